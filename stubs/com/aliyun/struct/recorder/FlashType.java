// Stand-in for the Aliyun short-video SDK's FlashType; toString gives the Camera.Parameters flash mode.
package com.aliyun.struct.recorder;

import android.hardware.Camera;

public enum FlashType {
    OFF(Camera.Parameters.FLASH_MODE_OFF),
    AUTO(Camera.Parameters.FLASH_MODE_AUTO),
    ON(Camera.Parameters.FLASH_MODE_ON),
    TORCH(Camera.Parameters.FLASH_MODE_TORCH);

    private final String mode;

    FlashType(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return mode;
    }
}
