// Stand-in for the Aliyun short-video SDK's AliyunICompose: turns a project file into a video file.
package com.aliyun.qupai.editor;

import android.content.Context;

public interface AliyunICompose {
    int init(Context context);

    /** 0 or more when composing started; the callback then reports from the compose thread. */
    int compose(String projectPath, String outputPath, AliyunIComposeCallBack callback);

    void cancelCompose();

    void release();

    interface AliyunIComposeCallBack {
        void onComposeError(int errorCode);

        void onComposeProgress(int progress);

        void onComposeCompleted();
    }
}
