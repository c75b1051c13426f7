// Stand-in for the Aliyun short-video SDK's OnPlayCallback: editor playback events.
package com.aliyun.qupai.editor;

public interface OnPlayCallback {
    int onTextureIDCallback(int txtID, int txtWidth, int txtHeight);

    void onPlayStarted();

    void onError(int errorCode);

    void onSeekDone();

    void onPlayCompleted();
}
