// Stand-in for the Aliyun short-video SDK's AliyunICamera: the recorder's camera and preview control.
package com.aliyun.recorder.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.aliyun.preview.TakePictureCallback;
import com.aliyun.struct.recorder.CameraParam;
import com.aliyun.struct.recorder.FlashType;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.util.List;

public interface AliyunICamera {
    void setDisplayView(GLSurfaceView glSurfaceView);

    void setCameraId(int cameraId);

    int setPreviewSize(int width, int height, boolean autoFix);

    void startPreview();

    int switchCamera();

    FlashType switchLight();

    void setLight(FlashType type);

    void setZoom(float value);

    int getCameraCount();

    int switchCamera(CameraParam cameraParam);

    void setCameraParam(CameraParam cameraParam);

    void setFocus(Point point);

    void setFocus(float x, float y);

    void setFocusMode(int focusMode);

    void setExposureCompensationRatio(float value);

    void stopPreview();

    void release();

    void takePhoto();

    void setOnFrameCallback(OnFrameCallBack onFrameCallBack);

    void setOnTextureIdCallback(OnTextureIdCallBack callBack);

    void setOnPictureCallback(OnPictureCallBack onPictureCallBack);

    float getCurrentExposureCompensationRatio();

    int getOrientationDiff();

    void takePicture(TakePictureCallback callback);

    List<Camera.Size> getSupportedPictureSize();

    int setPictureSize(Camera.Size size);
}
