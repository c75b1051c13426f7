// Stand-in for the Aliyun short-video SDK's AliyunIEditor: previews a project on a SurfaceView.
package com.aliyun.qupai.editor;

import android.view.SurfaceView;

public interface AliyunIEditor {
    /** 0 on success, negative when the project can't be loaded. */
    int init(SurfaceView surfaceView);

    /** Null until init has loaded the project. */
    AliyunIPlayer createAliyunPlayer();

    void onResume();

    void onPause();

    void onDestroy();
}
