package com.aliyun.preview;

/**
 * Results of CameraProxy.takePhoto: the shutter moment, then the JPEG data.
 */
public interface TakePictureCallback {
    void onShutter();

    void onPictureAvailable(byte[] data);
}
