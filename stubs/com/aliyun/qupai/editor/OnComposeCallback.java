// Stand-in for the Aliyun short-video SDK's OnComposeCallback: export progress, called on the
// compose thread.
package com.aliyun.qupai.editor;

public interface OnComposeCallback {
    void onComposeError(int errorCode);

    void onComposeProgress(int progress);

    void onComposeCompleted();
}
