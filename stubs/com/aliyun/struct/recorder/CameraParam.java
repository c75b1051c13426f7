// Stand-in for the Aliyun short-video SDK's CameraParam: camera settings applied when it opens.
package com.aliyun.struct.recorder;

import android.hardware.Camera;

public class CameraParam {
    private float exposureCompensationRatio = 0.5f;
    private float zoomRatio;
    /** 1 = auto focus, 0 = continuous video focus. */
    private int focusMode;
    private String flashType = Camera.Parameters.FLASH_MODE_OFF;

    public float getExposureCompensationRatio() {
        return exposureCompensationRatio;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public int getFocusMode() {
        return focusMode;
    }

    public String getFlashType() {
        return flashType;
    }
}
