// Stand-in for the Aliyun short-video SDK's OnAudioCallBack: a copy of each recorded PCM chunk.
package com.qu.preview.callback;

public interface OnAudioCallBack {
    void onAudioDataBack(byte[] data, int length);
}
