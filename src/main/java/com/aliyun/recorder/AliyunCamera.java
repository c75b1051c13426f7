/*
 * Drives camera preview on a GLSurfaceView by pairing a CameraProxy, created with the object, with
 * a CamView created on the first startPreview. Camera id, preview size and listeners are kept in
 * fields until that first call and then handed to the new CamView. Later startPreview calls reuse
 * the view and reopen the camera through the proxy. Flash state is mirrored locally as an int from
 * 0 to 3 so switchLight can cycle it. Methods that dereference mCamView, such as getNativeHandle,
 * setStartRecordTime, release, takePhoto and setFocus, need startPreview to have run first.
 */
package com.aliyun.recorder;

import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.aliyun.preview.CamView;
import com.aliyun.preview.CameraProxy;
import com.aliyun.preview.TakePictureCallback;
import com.aliyun.recorder.camera.AliyunICamera;
import com.aliyun.struct.recorder.CameraParam;
import com.aliyun.struct.recorder.FlashType;
import com.qu.preview.NativePreview;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.util.List;

/**
 * 相机适配类.
 * 用来控制相机的打开预览
 */
class AliyunCamera implements AliyunICamera {

    /**
     * Local flash codes in cycling order; switchLight relies on TORCH being the highest, and
     * getFlashType maps each code back to a FlashType.
     */
    private static final int FLASH_MODE_OFF = 0;
    private static final int FLASH_MODE_AUTO = 1;
    private static final int FLASH_MODE_ON = 2;
    private static final int FLASH_MODE_TORCH = 3;
    /**
     * 接入层相机
     */
    private CameraProxy mCameraProxy = new CameraProxy();
    /**
     * Given to the CamView on the first preview and to openCam on later ones; switchCamera
     * overwrites it with the id the proxy returns.
     */
    private int mCameraId;
    /**
     * 设置的预览宽度
     */
    private int mPreviewWidth;
    /**
     * 设置的预览高度
     */
    private int mPreviewHeight;
    /**
     * Must be set through setDisplayView before startPreview builds the CamView and before
     * setFocus(Point) reads its size.
     */
    private GLSurfaceView mGLSurfaceView;
    /**
     * 预览
     */
    private CamView mCamView;
    /**
     * These three listeners are only held until the CamView exists; startPreview hands them over
     * when it creates it.
     */
    private OnNativeReady mNativeInitedListener;
    private OnPictureCallBack mOnPictureCallBack;
    private OnTextureIdCallBack mOnTextureIdCallBack;
    /**
     * 当前的闪光灯模式
     */
    private int mCurrentFlashMode;

    @Override
    public void setDisplayView(GLSurfaceView glSurfaceView) {
        this.mGLSurfaceView = glSurfaceView;
    }

    @Override
    public void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    @Override
    public int setPreviewSize(int width, int height, boolean autoFix) {
        // Nonzero result returned when a dimension is not a multiple of 16 and autoFix is false; 0
        // means the size was accepted.
        int ret = 1073754179;
        // With autoFix the size is rounded down, e.g. 1080 becomes 1072 because 1080 % 16 is 8.
        if (width % 16 != 0) {
            if (autoFix) {
                width = width - width % 16;
            } else {
                Log.e("AliYunLog", "preview width is not 16 multiple");
                return ret;
            }
        }
        if (height % 16 != 0) {
            if (autoFix) {
                height = height - height % 16;
            } else {
                Log.e("AliYunLog", "preview height is not 16 multiple");
                return ret;
            }
        }
        // Only reached when both checks pass, so a rejected height leaves an already valid width
        // unstored too; the size takes effect at the next startPreview.
        mPreviewWidth = width;
        mPreviewHeight = height;
        return 0;
    }

    public void setFps(int fps) {
        mCameraProxy.setFps(fps);
    }


    /**
     * The local mode changes before the proxy call and stays changed even if the proxy returns
     * false; switchLight restores it in that case.
     */
    public boolean setFlashMode(FlashType flashMode) {
        switch (flashMode) {
            case AUTO:
                mCurrentFlashMode = FLASH_MODE_AUTO;
                break;
            case OFF:
                mCurrentFlashMode = FLASH_MODE_OFF;
                break;
            case ON:
                mCurrentFlashMode = FLASH_MODE_ON;
                break;
            case TORCH:
                mCurrentFlashMode = FLASH_MODE_TORCH;
                break;
        }
        return mCameraProxy.setFlashMode(flashMode.toString());
    }

    public void setRotation(int orientation) {
        mCameraProxy.setRotation(orientation);
    }


    /**
     * Before the CamView exists the listener is kept and applied by startPreview; afterwards it
     * goes straight to the view.
     */
    public void setOnNativeReadyListener(OnNativeReady listener) {
        if (mCamView != null) {
            mCamView.setOnNativeReadyListener(listener);
        } else {
            mNativeInitedListener = listener;
        }
    }

    public long getNativeHandle() {
        return mCamView.getNativeHandle();
    }

    public void setStartRecordTime(long startTime) {
        mCamView.setStartRecordTime(startTime);
    }

    @Override
    public void startPreview() {
        // The first call builds the view from the stored size, camera id, proxy and listeners.
        if (mCamView == null) {
            mCamView = new CamView(
                    mGLSurfaceView, mPreviewWidth, mPreviewHeight);
            mCamView.setOnNativeReadyListener(mNativeInitedListener);
            mCamView.setCameraProxy(mCameraProxy);
            mCamView.setDefaultCameraId(mCameraId);
            mCamView.setOnTextureIdCallback(mOnTextureIdCallBack);
            mCamView.setOnPictureCallBack(mOnPictureCallBack);
        } else {
            // On later calls, such as after stopPreview closed the camera, the current size is
            // pushed to the view and the camera is reopened onto the existing view's
            // SurfaceTexture.
            mCamView.setPreviewSize(mPreviewWidth, mPreviewHeight);
            mCameraProxy.setSurfaceTexture(mCamView.getSurfaceTexture());
            mCameraProxy.openCam(mPreviewWidth, mPreviewHeight, mCameraId);
        }
    }

    @Override
    public int switchCamera() {
        // Keeps the id returned by the proxy so a later startPreview reopens the same camera.
        mCameraId = mCameraProxy.switchCamera();
        return mCameraId;
    }

    @Override
    public FlashType switchLight() {
        // Cycles OFF, AUTO, ON, TORCH, then back to OFF. If the proxy rejects the new mode, it
        // goes back to the previous mode.
        int previousFlashMode = mCurrentFlashMode;
        // Any value at or above TORCH wraps to OFF, e.g. TORCH (3) goes to OFF (0), while AUTO (1)
        // goes to ON (2).
        if (mCurrentFlashMode >= FLASH_MODE_TORCH) {
            mCurrentFlashMode = FLASH_MODE_OFF;
        } else {
            mCurrentFlashMode++;
        }
        FlashType flashType = getFlashType();
        if (!setFlashMode(flashType)) {
            mCurrentFlashMode = previousFlashMode;
            flashType = getFlashType();
        }
        return flashType;
    }

    /**
     * Does nothing; flash changes go through setFlashMode or switchLight.
     */
    @Override
    public void setLight(FlashType type) {
        //do nothing
    }

    @Override
    public void setZoom(float value) {
        mCameraProxy.setZoom(value);
    }

    @Override
    public int getCameraCount() {
        return mCameraProxy.getCameraCount();
    }

    /**
     * Ignores its parameter and returns 0 without switching.
     */
    @Override
    public int switchCamera(CameraParam cameraParam) {
        return 0;
    }

    @Override
    public void setCameraParam(CameraParam cameraParam) {
        mCameraProxy.setCameraParam(cameraParam);
    }

    @Override
    public void setFocus(Point point) {
        // Turns a pixel point into fractions of the view size, e.g. (540, 960) on a 1080x1920 view
        // gives (0.5, 0.5); a zero size, such as an unlaid view, skips focusing.
        int width = mGLSurfaceView.getWidth();
        int height = mGLSurfaceView.getHeight();
        if (width > 0 && height > 0) {
            float x = (1.0f * point.x) / width;
            float y = (1.0f * point.y) / height;
            setFocus(x, y);
        }
    }

    @Override
    public void setFocus(float x, float y) {
        // The mapped coordinates are read back from the same array after the native call, so it
        // maps them in place.
        float pointF[] = new float[]{x, y};
        NativePreview.mapScreenToOriginalPreview(mCamView.getNativeHandle(), pointF);
        mCameraProxy.manualFocus(pointF[0], pointF[1]);
    }

    @Override
    public void setFocusMode(int focusMode) {
        mCameraProxy.setFocusMode(focusMode);
    }

    @Override
    public void setExposureCompensationRatio(float value) {
        mCameraProxy.setExposureCompensationRatio(value);
    }

    public int getOutputWidth() {
        // Returns 0 until startPreview has created the view.
        return mCamView != null ? mCamView.getOutputWidth() : 0;
    }

    public int getOutputHeight() {
        return mCamView != null ? mCamView.getOutputHeight() : 0;
    }

    @Override
    public void stopPreview() {
        // Only closes the camera and keeps the CamView, so the next startPreview takes the reopen
        // branch.
        mCameraProxy.closeCam();
    }

    @Override
    public void release() {
        // Listeners are cleared before the view is released.
        mCamView.setOnNativeReadyListener(null);
        mCamView.setOnPictureCallBack(null);
        mCamView.setOnTextureIdCallback(null);
        mCamView.release();
    }

    @Override
    public void takePhoto() {
        // Goes through the CamView, whose result reaches the OnPictureCallBack set earlier, while
        // takePicture calls the proxy with its own callback.
        mCamView.takePicture();
    }

    @Override
    public void setOnFrameCallback(OnFrameCallBack onFrameCallBack) {
        mCameraProxy.setOnFrameCallBack(onFrameCallBack);
    }

    public void setOnFrameCallbackInternal(CameraProxy.OnFrameCallBackInternal callback){
        mCameraProxy.setOnFrameCallBackInternal(callback);
    }

    public Camera.CameraInfo getCameraInfo() {
        return mCameraProxy.getCameraInfo();
    }

    @Override
    public void setOnTextureIdCallback(OnTextureIdCallBack callBack) {
        if (mCamView != null) {
            mCamView.setOnTextureIdCallback(callBack);
        } else {
            mOnTextureIdCallBack = callBack;
        }
    }

    @Override
    public void setOnPictureCallback(OnPictureCallBack onPictureCallBack) {
        if (mCamView == null) {
            mOnPictureCallBack = onPictureCallBack;
        } else {
            mCamView.setOnPictureCallBack(onPictureCallBack);
        }
    }

    @Override
    public float getCurrentExposureCompensationRatio() {
        return mCameraProxy.getCurrentExposureCompensationRatio();
    }

    @Override
    public int getOrientationDiff() {
        return mCameraProxy.getOrientationDiff();
    }

    @Override
    public void takePicture(final TakePictureCallback callback) {
        mCameraProxy.takePhoto(callback);
    }


    /**
     * 闪光灯对应的透传值
     *
     * @return 当前闪光灯模式对应的FlashType
     */
    private FlashType getFlashType() {
        // Any code outside 0 to 3 falls back to OFF.
        FlashType flashType = FlashType.OFF;
        switch (mCurrentFlashMode) {
            case FLASH_MODE_OFF:
                flashType = FlashType.OFF;
                break;
            case FLASH_MODE_AUTO:
                flashType = FlashType.AUTO;
                break;
            case FLASH_MODE_ON:
                flashType = FlashType.ON;
                break;
            case FLASH_MODE_TORCH:
                flashType = FlashType.TORCH;
                break;
        }
        return flashType;
    }

    @Override
    public List<Camera.Size> getSupportedPictureSize() {
        return mCameraProxy.getSupportedPictureSize();
    }

    @Override
    public int setPictureSize(Camera.Size size) {
        return mCameraProxy.setPictureSize(size);
    }
}
