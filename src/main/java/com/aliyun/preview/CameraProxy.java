/*
 * Wraps the legacy Camera API: it opens a camera by index, picks a preview size and frame-rate
 * range, sets the display orientation, and passes each preview frame to up to two listeners
 * through three rotating callback buffers. Flash, focus mode, exposure, zoom and a CameraParam can
 * be set before opening; they are kept in fields and replayed by openCam. After opening, setters
 * change the shared currentParams and push all of it with setParameters. openCam reads the surface
 * texture and rotation set beforehand, and closeCam releases the camera. manualFocus maps a tap
 * into focus-area coordinates through mFocusMatrix, which openCam builds from the chosen preview
 * size.
 */
package com.aliyun.preview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Surface;

import com.aliyun.common.logger.Logger;
import com.aliyun.struct.recorder.CameraParam;
import com.qu.preview.callback.OnFrameCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 相机封装
 */
@SuppressWarnings("deprecation")
public class CameraProxy implements Camera.PreviewCallback {
    /**
     * Reference sensor angle that openCam measures against when it computes mOrientationDiff.
     */
    public static final int BASE_CAMERA_ORIENTATION = 270;
    public static final String TAG = "CameraProxy";

    private SurfaceTexture surfaceTexture;
    private OnFrameCallBack mOnFrameCallBack;
    private OnFrameCallBackInternal mOnFrameCallBackInternal;

    private int cameraId;

    //surface的旋转角度,用于计算相机的预览角度
    private int rotation = 0;
    /**
     * Degrees passed to setDisplayOrientation, recomputed on every openCam from the sensor
     * orientation and the surface rotation.
     */
    private int rotationResult = 0;
    /**
     * Held while the camera is closed and applied near the end of openCam through setCameraParam.
     */
    private CameraParam cameraParam;
    /**
     * Filled by getCameraInfo in openCam, so it always describes the camera opened last; the same
     * object is handed to both frame listeners.
     */
    private Camera.CameraInfo info = new Camera.CameraInfo();
    /**
     * Null while closed; most setters branch on this to either store a value for later or apply it
     * at once.
     */
    Camera camera = null;

    private static final int CAMERA_FRONT = 1;
    private static final int CAMERA_BACK = 0;

    /**
     * Each buffer holds one preview frame of width*height*3/2 bytes, the size of the default NV21
     * format; onPreviewFrame cycles them.
     */
    private byte[] cameraBuffer1;
    private byte[] cameraBuffer2;
    private byte[] cameraBuffer3;

    /**
     * Boxed so that null means "not requested"; openCam replays only the non-null ones.
     */
    private Integer focusMode;
    private Float exposureCompensation;
    private String flashMode;

    /**
     * Set by choosePreviewSize and used for the buffer size and getAspect.
     */
    public Camera.Size chosenSize = null;

    private int previewWidth;
    private int previewHeight;

    /**
     * One Parameters object shared by every setter; each setParameters call resends all earlier
     * changes with it. Null after closeCam.
     */
    private Camera.Parameters currentParams;
    /**
     * Zoom ratio in 0..1 kept by setZoom and applied by openCam; it stays 0 (no zoom) until
     * setZoom is called.
     */
    private float scaleFactor;

    //期望帧率与预览大小期望值
    int preferFps;
    /**
     * Kept so switchCamera can reopen with the same request.
     */
    private int expectedWidth;
    private int expectedHeight;

    //相机方向与基准方向(270)的差值
    private int mOrientationDiff = 0;

    // 预览坐标到对焦坐标的转换矩阵,用于手动对焦
    private Matrix mFocusMatrix;
    /**
     * Set while an autoFocus run is pending; manualFocus ignores taps until the callback clears
     * it.
     */
    private boolean isDoingAutoFocus;// 是否正在自动对焦
    /**
     * Set from takePhoto until the picture callback runs, so overlapping shots are ignored.
     */
    private boolean mIsTakingPicture = false;


    public CameraProxy() {
        // Identity until openCam inverts the focus-to-preview matrix into it.
        mFocusMatrix = new Matrix();
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Read only when openCam calls setPreviewTexture, so a new texture reaches an open camera
        // only after it is reopened.
        this.surfaceTexture = surfaceTexture;
    }


    public void setOnFrameCallBack(OnFrameCallBack mOnFrameCallBack) {
        // Besides frames, this listener is told when opening fails and may pick the preview size
        // in choosePreviewSize.
        this.mOnFrameCallBack = mOnFrameCallBack;
    }

    public void setOnFrameCallBackInternal(OnFrameCallBackInternal mOnFrameCallBackInternal) {
        this.mOnFrameCallBackInternal = mOnFrameCallBackInternal;
    }


    public void setFps(int fps) {
        // Read only by chooseFrameRate during openCam, which then overwrites it with the midpoint
        // of the chosen range in fps.
        preferFps = fps;
    }

    /**
     * 闪光灯
     *
     * @param flashMode 闪光灯模式
     * @return 设置成功或相机未打开时已保存返回true
     */
    public boolean setFlashMode(String flashMode) {
        // While closed, the mode is stored and true is returned. While open, an unsupported mode
        // leaves the parameters as they are but still pushes them and returns false. A null mode
        // list (no flash) pushes nothing and also returns false.
        boolean res = false;
        if (this.camera == null) {
            this.flashMode = flashMode;
            res = true;
        } else {
            List<String> flashModes = currentParams.getSupportedFlashModes();
            if (flashModes != null) {
                if (flashModes.contains(flashMode)) {
                    currentParams.setFlashMode(flashMode);
                    res = true;
                }
                camera.setParameters(currentParams);
            }
        }
        return res;
    }


    //获取当前曝光补偿
    public float getCurrentExposureCompensationRatio() {
        // Maps the current compensation to 0..1. With min -12, max 12 and current 0 the result is
        // 0.5. A device without compensation (min and max both 0) gives 0.
        return currentParams != null && currentParams.getMaxExposureCompensation() != currentParams.getMinExposureCompensation() ? (float) (currentParams.getExposureCompensation() - currentParams.getMinExposureCompensation()) / (currentParams.getMaxExposureCompensation() - currentParams.getMinExposureCompensation()) : 0f;
    }

    /**
     * 获取相机支持的照片尺寸, 相机未打开时返回null
     */
    public List<Camera.Size> getSupportedPictureSize() {
        // Queries fresh parameters from the camera rather than currentParams.
        return camera != null ? camera.getParameters().getSupportedPictureSizes() : null;
    }


    /**
     * 设置照片尺寸
     *
     * @param size 照片尺寸, 必须是相机支持的尺寸
     * @return 0表示成功, 尺寸不支持或相机未打开时返回错误码
     */
    public int setPictureSize(Camera.Size size) {
        // contains works because Camera.Size equality compares width and height. A closed camera
        // or an unsupported size returns a fixed nonzero code, and nothing is changed.
        int res = 0;
        if (camera == null || !getSupportedPictureSize().contains(size)) {
            res = 1073754178;
        } else {
            if (currentParams != null) {
                currentParams.setPictureSize(size.width, size.height);
            }
            camera.setParameters(currentParams);
        }
        return res;
    }

    /**
     * 相机参数
     */
    public void setCameraParam(CameraParam cameraParam) {
        // While closed, only the object is stored. While open, it applies exposure, then zoom,
        // focus mode and flash, and always pushes currentParams at the end, even when cameraParam
        // is null.
        if (camera == null) {
            this.cameraParam = cameraParam;
        } else {

            if (currentParams == null) {
                currentParams = camera.getParameters();
            }

            if (cameraParam != null) {
                setExposureCompensationRatio(cameraParam.getExposureCompensationRatio());

                int maxZoom = currentParams.getMaxZoom();
                // Zoom ratio scales the device maximum; with maxZoom 60 and ratio 0.5 the zoom
                // index is 30.
                currentParams.setZoom((int) (maxZoom * cameraParam.getZoomRatio()));
                int cameraFocusMode = cameraParam.getFocusMode();
                // Codes other than 1 and 0 leave an empty mode, which is never in the supported
                // list, so focus stays unchanged.
                String focusMode = "";
                if (cameraFocusMode == 1) {
                    focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                } else if (cameraFocusMode == 0) {
                    focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                }
                List<String> supportedFocusModes = currentParams.getSupportedFocusModes();
                if (supportedFocusModes.contains(focusMode)) {
                    currentParams.setFocusMode(focusMode);
                }
                String flashType = cameraParam.getFlashType();
                List<String> supportedFlashModes = currentParams.getSupportedFlashModes();
                if (supportedFlashModes != null && supportedFlashModes.contains(flashType)) {
                    currentParams.setFlashMode(flashType);
                }
            }
            camera.setParameters(currentParams);
        }
    }


    /**
     * Returns the camera index on success, a fixed positive code for an index past the camera
     * count, and negative codes when opening or starting the preview throws. It is synchronized
     * with closeCam, so the two never interleave.
     */
    public synchronized int openCam(int expectedWidth, int expectedHeight, int cameraId) {
        try {
            // An already open camera is fully released before opening another one. The three
            // buffers are dropped because the new size may differ, and a focus run or picture
            // still pending on it never calls back.
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.setZoomChangeListener(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                cameraBuffer1 = cameraBuffer2 = cameraBuffer3 = null;
                isDoingAutoFocus = mIsTakingPicture = false;
            }

            int numberOfCameras = Camera.getNumberOfCameras();
            // 检查相机是否存在
            if (cameraId >= numberOfCameras) {
                return 1073754176;
            }

            // Stored before opening so switchCamera can reuse them even if this attempt fails
            // later.
            this.expectedWidth = expectedWidth;
            this.expectedHeight = expectedHeight;
            this.cameraId = cameraId;


            camera = Camera.open(cameraId);


            // Fresh parameters for the new camera; the size, fps and replayed settings below all
            // write into this object.
            currentParams = camera.getParameters();
            choosePreviewSize(currentParams, expectedWidth, expectedHeight);

            // 手动对焦矩阵
            Matrix matrix = new Matrix();
            // With a preview width of 1280, focus x of -1000 maps to -640 and then 0, and 1000
            // maps to 640 and then 1280. The inverse therefore maps preview pixels back to
            // -1000..1000.
            matrix.postScale(previewWidth / 2000F, previewHeight / 2000F);// 对焦坐标系(-1000~1000)缩放到预览尺寸
            matrix.postTranslate(previewWidth / 2, previewHeight / 2);// 预览坐标系原点在左上角
            matrix.invert(mFocusMatrix); // 取逆矩阵,将预览坐标映射到对焦坐标系

            chooseFrameRate(currentParams, preferFps);
            int maxZoom = currentParams.getMaxZoom();

            // The camera is now non-null, so these setters apply the stored values directly and
            // each pushes currentParams.
            if (this.flashMode != null) {
                setFlashMode(flashMode);
            }
            if (this.focusMode != null) {
                setFocusMode(focusMode);
            }
            if (this.exposureCompensation != null) {
                setExposureCompensationRatio(exposureCompensation);
            }


            // The size, frame rate and zoom reach the camera at the latest through the
            // setParameters call inside setCameraParam below.
            currentParams.setZoom((int) (maxZoom * scaleFactor));


            Camera.getCameraInfo(cameraId, info);
            int orientation = 0;
            // Turns the Surface rotation constant into degrees; any other value leaves 0.
            switch (this.rotation) {
                case Surface.ROTATION_0:
                    orientation = 0;
                    break;
                case Surface.ROTATION_90:
                    orientation = 90;
                    break;
                case Surface.ROTATION_180:
                    orientation = 180;
                    break;
                case Surface.ROTATION_270:
                    orientation = 270;
                    break;
                default:
                    break;
            }

            // Front example: sensor 270 with ROTATION_0 gives diff 0, then rotationResult 270,
            // mirrored to 90. Back example: sensor 90 with ROTATION_0 gives diff (270+90+360)%360
            // = 0 and rotationResult 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mOrientationDiff = (BASE_CAMERA_ORIENTATION - info.orientation + 360) % 360;
                rotationResult = (info.orientation + orientation) % 360;
                rotationResult = (360 - rotationResult) % 360; // 因为画面做了镜像也得同时处理
                Log.d(TAG, "facing front info.orientation is " + info.orientation);
            } else {
                mOrientationDiff = (BASE_CAMERA_ORIENTATION + info.orientation + 360) % 360;
                rotationResult = (info.orientation - orientation + 360) % 360;
                Log.d(TAG, "facing back info.orientation is " + info.orientation);
            }

            Log.d(TAG, "rotationResult is .." + rotationResult);
            camera.setDisplayOrientation(rotationResult);

            // Called with a non-null camera, so it applies any stored CameraParam and pushes every
            // parameter gathered above.
            setCameraParam(cameraParam);

            // With a buffered callback, frames arrive only in arrays queued by addCallbackBuffer;
            // the first one is queued after the buffers are allocated below.
            camera.setPreviewCallbackWithBuffer(this);
            camera.setPreviewTexture(this.surfaceTexture);
        } catch (Exception e) {
            if (mOnFrameCallBack != null) {
                mOnFrameCallBack.openFailed();
            }
            Log.e("AliYunLog", "Open Camera failed", e);
            return -300003;
        }

        int[] fpsRange = new int[2];
        camera.getParameters().getPreviewFpsRange(fpsRange);
        // For 1280x720 this is 1280*720*3/2 = 1382400 bytes per buffer.
        int bufferSize = chosenSize.width * chosenSize.height * 3 / 2;
        cameraBuffer1 = new byte[bufferSize];
        cameraBuffer2 = new byte[bufferSize];
        cameraBuffer3 = new byte[bufferSize];

        // Only the first buffer is queued here; the other two enter the cycle from onPreviewFrame.
        camera.addCallbackBuffer(cameraBuffer1);
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            if (mOnFrameCallBack != null) {
                mOnFrameCallBack.openFailed();
            }
            Log.e("AliYunLog", "Start Preview failed!", e);
            return -300002;
        }
        return cameraId;
    }

    /**
     * 拍照, 拍摄完成前不会重复拍照
     */
    public void takePhoto(final TakePictureCallback callback) {
        // The camera must be open, since currentParams and camera are used directly. The JPEG
        // rotation is set to the sensor orientation for this shot only.
        if (!mIsTakingPicture) {
            mIsTakingPicture = true;
            currentParams.setRotation(info.orientation);
            camera.setParameters(currentParams);
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                    if (callback != null) {
                        callback.onShutter();
                    }
                }
            }, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // Clears the flag first so a new shot can start. The preview restarts because
                    // the camera stops it after a capture, and the JPEG bytes are then handed on.
                    mIsTakingPicture = false;
                    camera.startPreview();
                    if (callback != null) {
                        callback.onPictureAvailable(data);
                    }
                    // This is the same object as currentParams, so resetting the rotation to 0
                    // also resets it for later setParameters calls.
                    Camera.Parameters parameters = currentParams;
                    parameters.setRotation(0);
                    camera.setParameters(parameters);
                }
            });
        }
    }

    /**
     * 必须要与surface方向一致
     *
     * @param rotation
     */
    public void setRotation(int rotation) {
        // Read only by openCam, so a new rotation changes the display orientation at the next
        // open.
        this.rotation = rotation;
    }


    /**
     * 自动、持续对焦
     *
     * @param focusMode
     */
    public void setFocusMode(int focusMode) {
        // While closed, the value is stored for openCam. While open, 1 maps to auto and 0 to
        // continuous video; other values or unsupported modes change nothing, but the parameters
        // are still pushed.
        if (camera == null) {
            this.focusMode = focusMode;
        } else {
            String mode = "";
            if (focusMode == 1) {
                mode = Camera.Parameters.FOCUS_MODE_AUTO;
            } else if (focusMode == 0) {
                mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            }

            List<String> supportedFocusModes = currentParams.getSupportedFocusModes();
            if (!mode.isEmpty() && supportedFocusModes.contains(mode)) {
                currentParams.setFocusMode(mode);
            }

            camera.setParameters(currentParams);
        }
    }

    /**
     * 手动对焦
     *
     * @param x 手点击的位置与Preview的宽度的比; previews x / PreviewWidth.
     * @param y 手点击的位置与Preview的高度的比; previews y / PreviewHeight
     */
    public void manualFocus(float x, float y) {
        // Taps are ignored while closed or while an earlier focus run is still pending.
        if (camera == null || isDoingAutoFocus) {
            return;
        }

        Log.d("CAMERA_FOCUS", "preview ratio x : " + x + " preview y : " + y);



        // 对焦区域80, 测光区域120
        int focusArea = 80;
        int meterArea = 120;
        // The ratios become preview pixels, e.g. 0.5 on a 1280-wide preview gives x = 640.
        x *= previewWidth;
        y *= previewHeight;
        Log.d("CAMERA_FOCUS", "preview x : " + x + " preview y : " + y);

        Rect focusRect = new Rect();
        Rect meterRect = new Rect();
        RectF matrixRect;
        int left;
        int top;

        // Keeps the 80-pixel square inside the preview. With width 1280 and x = 1267, left = 1227
        // is clamped to 1200. Through mFocusMatrix, 1200..1280 becomes 875..1000.
        left = clamp( (int) (x - focusArea / 2), 0, previewWidth - focusArea);
        top = clamp( (int) (y - focusArea / 2), 0, previewHeight - focusArea);
        matrixRect = new RectF(left, top, left + focusArea, top + focusArea);
        // The rectangle is mapped through the inverted matrix, so it is now in the camera's
        // -1000..1000 area space.
        mFocusMatrix.mapRect(matrixRect);
        focusRect.left = (int) matrixRect.left;
        focusRect.right =  (int) matrixRect.right;
        focusRect.top =  (int) matrixRect.top;
        focusRect.bottom = (int) matrixRect.bottom;


        // Same steps with the larger 120-pixel metering square, centred on the same tap.
        left = clamp( (int) (x - meterArea / 2), 0, previewWidth - meterArea);
        top = clamp( (int) (y - meterArea / 2), 0, previewHeight - meterArea);
        matrixRect = new RectF(left, top, left + meterArea, top + meterArea);
        mFocusMatrix.mapRect(matrixRect);
        meterRect.left = (int) matrixRect.left;
        meterRect.right =  (int) matrixRect.right;
        meterRect.top =  (int) matrixRect.top;
        meterRect.bottom = (int) matrixRect.bottom;


        Log.d("CAMERA_FOCUS", "focus area : left" + focusRect.left + " top " + focusRect.top + " right " + focusRect.right + " bottom " + focusRect.bottom);

        Camera.Parameters params = camera.getParameters();

        // The tap is skipped when there is no focus mode, when the mode contains none of auto,
        // continuous video or continuous picture, or when the device accepts no focus areas.
        if (params.getFocusMode() == null || (!params.getFocusMode().contains(Camera.Parameters.FOCUS_MODE_AUTO) && !params.getFocusMode().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) &&
                !params.getFocusMode().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) || params.getMaxNumFocusAreas() < 1)) {
            Log.d("CAMERA_FOCUS", "focus mode not support");
        } else {



            List<Camera.Area> focusAreas = null;
            int maxFocusAreas = camera.getParameters().getMaxNumFocusAreas();
            if (maxFocusAreas > 0) {
                if (focusRect.width() > 0 && focusRect.height() > 0) {
                    // An empty mapped rectangle leaves the list null, which clears any focus areas
                    // instead of setting a zero-size one.
                    focusAreas = Arrays.asList(new Camera.Area(focusRect, 800));
                }
                params.setFocusAreas(focusAreas);
            }

            // 测光区域设置
            if (params.getMaxNumMeteringAreas() > 0){
                List<Camera.Area> meteringAreas = new ArrayList<>();

                // Area weights range from 1 to 1000; 800 is the given weight.
                meteringAreas.add(new Camera.Area(meterRect, 800)); // set weight to 80%
                params.setMeteringAreas(meteringAreas);
            } else {
                Log.i(TAG,"metering areas not supported");
            }

            // 锁定曝光和白平衡
            if (params.isAutoExposureLockSupported()) {
                // Exposure and white balance are locked during the focus run and unlocked again in
                // the autoFocus callback.
                params.setAutoExposureLock(true);
            }
            if (params.isAutoWhiteBalanceLockSupported()) {
                params.setAutoWhiteBalanceLock(true);
            }

            try{
                camera.setParameters(params);
                // The callback cancels focus, unlocks exposure and white balance, pushes those
                // changes and clears the flag whether or not focus succeeded.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        camera.cancelAutoFocus();

                        Camera.Parameters params = camera.getParameters();

                        if (params.isAutoExposureLockSupported()) {
                            params.setAutoExposureLock(false);
                        }
                        if (params.isAutoWhiteBalanceLockSupported()) {
                            params.setAutoWhiteBalanceLock(false);
                        }
                        camera.setParameters(params);

                        isDoingAutoFocus = false;
                    }
                });
                // Set only after autoFocus returns; if setParameters or autoFocus throws, the
                // catch below leaves the flag cleared.
                isDoingAutoFocus = true;
            } catch (Exception e){
                isDoingAutoFocus = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * The max test runs first, so when max is below min (a preview smaller than the square) any y
     * above max returns max.
     */
    private int clamp(int y, int min, int max) {
        if (y > max) {
            return max;
        }
        if (y < min) {
            return min;
        }
        return y;
    }

    /**
     * Buffers are dropped even if release throws, and so are a pending focus run and picture,
     * whose callbacks never come from a released camera.
     */
    public synchronized void closeCam() {
        // Exceptions from release are logged, not thrown; currentParams is cleared only when the
        // release steps finish.
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.setZoomChangeListener(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                currentParams = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "close camera failed");
        }
        cameraBuffer1 = cameraBuffer2 = cameraBuffer3 = null;
        isDoingAutoFocus = mIsTakingPicture = false;
    }

    public float getAspect() {
        // Width over height of the chosen size: 1280x720 gives about 1.78. Returns 0 before any
        // size has been chosen.
        return chosenSize == null ? 0 : (float) chosenSize.width
                / chosenSize.height;
    }

    public int switchCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        // Cycles through indices, e.g. with two cameras 0 goes to 1 and 1 goes back to 0, then
        // reopens with the last requested size. It returns whatever openCam returns.
        if (cameraId >= numberOfCameras - 1) {
            cameraId = 0;
        } else {
            cameraId++;
        }
        return openCam(expectedWidth, expectedHeight, cameraId);
    }

    /**
     * 设置镜头缩放大小
     *
     * @param factor 取值范围-->[ 0 - 1 ],最大镜头缩放
     */
    public void setZoom(float factor) {
        // Out-of-range factors are clamped. The factor is kept for the next openCam and applied
        // now if open: maxZoom 99 with factor 0.5 gives index 49 after truncation.
        if (factor > 1.0f) {
            factor = 1.0f;
        }
        if (factor < 0.0f) {
            factor = 0.0f;
        }
        this.scaleFactor = factor;
        if (camera != null) {
            int maxZoom = currentParams.getMaxZoom();
            currentParams.setZoom((int) (maxZoom * factor));
            camera.setParameters(currentParams);
        }
    }


    /**
     * 设置曝光补偿
     *
     * @param value 曝光补偿参数 取值范围 -->[ 0 - 1 ] 不能直接赋予曝光补偿值
     */
    public void setExposureCompensationRatio(float value) {
        // While closed, the ratio is stored. While open, it maps linearly onto min..max: with min
        // -12, max 12 and value 0.25 the result is -12 + 24*0.25 = -6. A device reporting 0 for
        // both gets nothing set. The value is not clamped here.
        if (camera == null) {
            this.exposureCompensation = value;
        } else {
            int max = currentParams.getMaxExposureCompensation();
            int min = currentParams.getMinExposureCompensation();
            if (max == 0 && min == 0) {
                Log.d("AliYunLog", "exposure compensation is supported");
            } else {
                int compensationValue = (int) (min + (max - min) * value);
                currentParams.setExposureCompensation(compensationValue);
                camera.setParameters(currentParams);
            }
        }
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /** 返回相机传感器的方向角度 */
    public int getCameraRotation() {
        // Reflects the camera opened last, since info is refilled on each openCam.
        return info.orientation;
    }

    public Camera.CameraInfo getCameraInfo() {
        return info;
    }

    /**
     * 选择最接近期望帧率的预览帧率范围
     */
    private void chooseFrameRate(Camera.Parameters parameters, int expFps) {
        // Ranges are in fps*1000, so expFps 30 becomes 30000. A range is taken as best only when
        // neither bound is farther from the target than the best so far; ties go to the later
        // range.
        int[] temp = new int[] { 0, 0 };
        // Start values act as an upper bound on the deviation, so the first listed range is
        // normally accepted.
        int[] minDiff = new int[] { 800000, 800000 }; // 偏差
        int[] setFps = new int[2];
        int expMF = expFps * 1000;

        String frames = "Supported Preview Framerate: ";
        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        for (Iterator<int[]> rangeIterator = fpsRanges.iterator(); rangeIterator
                .hasNext(); ) {
            int[] range = rangeIterator.next();
            frames += range[0] / 1000 + "-" + range[1] / 1000
                    + "fps" + (rangeIterator.hasNext() ? ", " : "");
            int diff0 = Math.abs(range[0] - expMF);
            int diff1 = Math.abs(range[1] - expMF);
            // A range that is closer on one bound but farther on the other is skipped.
            if (diff1 > minDiff[1] || diff0 > minDiff[0]) {
                continue;
            }
            minDiff[0] = diff0;// 记录当前最小的差值
            minDiff[1] = diff1;
            temp[0] = range[0];// temp设置为当前的帧率范围
            temp[1] = range[1];
            // With ranges [15000,30000] and [30000,30000], both win in turn, but only the first
            // has distinct bounds, so 15000..30000 is applied.
            if (temp[0] != temp[1]) {
                setFps[0] = temp[0]; // 只保留上下限不同的帧率范围
                setFps[1] = temp[1];
            }
        }

        Log.d("AliYunLog", frames);

        // If no winning range had distinct bounds, the parameters keep their current fps range.
        if (setFps[0] != 0 && setFps[1] != 0) {
            parameters.setPreviewFpsRange(setFps[0], setFps[1]);
        }
        parameters.setPreviewFrameRate(30);
        parameters.getPreviewFpsRange(temp);
        // The midpoint of the range now in the parameters, in whole fps: 15000..30000 gives 22.
        preferFps = (temp[0] + temp[1]) / 2000;
    }

    private void choosePreviewSize(Camera.Parameters parms, int w_exp, int h_exp) {
        // The default result is the device's preferred size for video, which may be null.
        Camera.Size size = parms.getPreferredPreviewSizeForVideo();
        if (size != null) {
            Logger.getDefaultLogger().d("Camera preferred preview size for video is " +
                    size.width + "x" + size.height);
        }

        Camera.Size minSize = null;
        /*
         * 列出相机支持的比期望值大的尺寸, 过滤掉宽高比小于4/3的尺寸,
         * 保留放大倍数最小的尺寸
         */
        List<Camera.Size> fit_length_list = new ArrayList<Camera.Size>();// 将符合的expectedSize保存
        float curK = Float.MAX_VALUE;// 无限大的浮点数
        List<Camera.Size> sizeList = parms.getSupportedPreviewSizes(); // 获取所有支持的预览尺寸

        Camera.Size selectedSize= null;
        if (mOnFrameCallBack != null) {
            // A size chosen by the listener is used only if it is at least the expected width and
            // height; otherwise the search below runs.
            selectedSize = mOnFrameCallBack.onChoosePreviewSize(sizeList, size);
        }
        if (selectedSize != null && selectedSize.width >= expectedWidth && selectedSize.height >= expectedHeight) {
            size = selectedSize;
        } else {
            // minSize follows each size that is larger in both dimensions than the current one; it
            // is the fallback when nothing fits.
            for (Camera.Size s : sizeList) {
                if (minSize == null)
                    minSize = s;
                if (minSize.width < s.width && minSize.height < s.height) {
                    minSize = s;// 记录最大的尺寸
                }
                // Size width is tested against the expected height and size height against the
                // expected width. For an expected 720x1280, 1920x1080 passes with a scale of 1.5,
                // and 1280x720 passes with 1.0.
                if (s.width >= h_exp && s.height >= w_exp) { // Size宽和高必须大于期望值
                    // Sizes narrower than 4:3, such as a square size, are dropped.
                    if ((float) s.width / s.height < 4f / 3f) {
                        continue;
                    }
                    float k = Math.min((float) (s.width) / h_exp,
                            (float) (s.height) / w_exp);// 取宽高放大倍数中较小的
                    // 每次都取小的, 直到循环完成得到差值最小的
                    if (k < 1.0f)
                        continue;// 实际长度要大于期望长度
                    // Keeps only the sizes with the smallest scale; with the example above,
                    // 1280x720 replaces 1920x1080.
                    if (k < curK) {
                        curK = k;
                        fit_length_list.clear();
                        fit_length_list.add(s);
                    } else if (k == curK) // 大致都是一个倍数的长度
                        fit_length_list.add(s);
                }
            }
            curK = Float.MAX_VALUE;
            // Among sizes with the same scale, the one with the smallest area wins.
            for (Camera.Size s : fit_length_list) {
                float k = s.width * s.height;
                if (k < curK) {
                    curK = k;
                    size = s;
                }
            }

            // With no fitting size, the fallback from the scan is used.
            size = fit_length_list.size() > 0 ? size : minSize;
        }


        // Written only into the parameters; the camera receives it when openCam later pushes them.
        parms.setPreviewSize(size.width, size.height);// 设置最好的size
        previewWidth = size.width;
        previewHeight = size.height;
        Log.d(TAG, "Preview size: final " + size.width + "," + size.height);
        chosenSize = size;
    }

    /**
     * Queues the next buffer in the cycle 1 to 2 to 3 to 1. An array is queued again only when the
     * frame after next arrives, so listeners must finish with the data before then. Any array
     * other than the first two queues the first.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // 循环使用3个buffer
        if (data == cameraBuffer1) {
            camera.addCallbackBuffer(cameraBuffer2);
        } else if (data == cameraBuffer2) {
            camera.addCallbackBuffer(cameraBuffer3);
        } else {
            camera.addCallbackBuffer(cameraBuffer1);
        }

        if (mOnFrameCallBack != null) {
            // Both listeners receive the same array, with the preview size and the camera info of
            // the last open.
            mOnFrameCallBack.onFrameBack(data, previewWidth, previewHeight, info);
        }

        if (mOnFrameCallBackInternal != null) {
            mOnFrameCallBackInternal.onFrameBack(data, previewWidth, previewHeight, info);
        }
    }


    public int getOrientationDiff() {
        // Set by openCam from the sensor orientation and the facing; it stays 0 until a camera has
        // been opened.
        return mOrientationDiff;
    }

    public interface OnFrameCallBackInternal {
        /**
         * Second listener called after the public one for each frame, with the same arguments.
         */
        void onFrameBack(byte[] bytes, int width, int height, Camera.CameraInfo cameraInfo);
    }


    public synchronized Camera.Size getPreviewSize() {
        // Reads the size from currentParams, so it is null after closeCam.
        return currentParams != null ? currentParams.getPreviewSize() : null;
    }



}
