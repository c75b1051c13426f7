// Stand-in for the Aliyun short-video SDK's native transcoder (JNI). There is no encoder here, so
// start() refuses (-1) and callers fall back to the untranscoded file.
package com.duanqu.transcode;

public class NativeTranscode {

    public interface TranscodeCallback {
        void onExit(long result);

        void onRender();

        void onPartComplete(int part);

        void onProgress(int progress);

        void onError(int errorCode);
    }

    public void setExtraParam(int key, int value) {
    }

    public void setElementParam(String path, long startUs, long endUs, int a, int b, int c, int d, int e, int f) {
    }

    public void init(int a, int b, int c, int d, String output, String cacheDir) {
    }

    public void setCallback(TranscodeCallback callback) {
    }

    /** Negative: not started, and no callback follows. */
    public int start() {
        return -1;
    }

    public void release() {
    }

    public void dispose() {
    }
}
