// Stand-in for the Aliyun short-video SDK's OnFrameCallBack: camera preview size choice and frames.
package com.qu.preview.callback;

import android.hardware.Camera;

import java.util.List;

public interface OnFrameCallBack {
    /** A size to use instead of the SDK's choice, or null. */
    Camera.Size onChoosePreviewSize(List<Camera.Size> supportedPreviewSizes, Camera.Size preferredPreviewSizeForVideo);

    void onFrameBack(byte[] bytes, int width, int height, Camera.CameraInfo info);

    void openFailed();
}
