// Stand-in for the Aliyun short-video SDK's OnPreparedListener: the editor's player is ready.
package com.aliyun.qupai.editor;

public interface OnPreparedListener {
    void onPrepared();
}
