// Stand-in for the Aliyun short-video SDK's native clip stitcher (JNI). No served package can join
// mp4 files here, so the first clip is copied to the output.
package com.qu.mp4saver;

import com.aliyun.common.utils.FileUtils;

public class NativeVideoStitch {
    public static final int ERROR_IO = -20003001;

    /** 0 on success. */
    public static int stitchVideo(String[] inputs, String output) {
        return FileUtils.copyFile(inputs[0], output) ? 0 : ERROR_IO;
    }
}
