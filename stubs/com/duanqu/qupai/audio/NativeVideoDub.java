// Stand-in for the Aliyun short-video SDK's native dubber (JNI), which lays music under a video. No
// served package can mux audio here, so the video is copied to the output unchanged.
package com.duanqu.qupai.audio;

import com.aliyun.common.utils.FileUtils;

public class NativeVideoDub {
    public static final int ERROR_IO = -20003002;
    private String mVideoPath;

    public void setVideoSource(String path) {
        mVideoPath = path;
    }

    public void setDubSource(String path, long startTime, long duration, boolean loop) {
    }

    /** 0 on success. */
    public int start(String output) {
        return FileUtils.copyFile(mVideoPath, output) ? 0 : ERROR_IO;
    }

    public void Dispose() {
    }
}
