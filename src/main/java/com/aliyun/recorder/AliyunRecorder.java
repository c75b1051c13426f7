/*
 * Fronts a camera preview, a media recorder and a renderer behind the AliyunIRecorder interface,
 * passing most calls straight to one of the three. The constructor registers this object as the
 * camera's native-ready listener, and onNativeReady hands the camera's native handle to both the
 * recorder and the render. Mute, zoom and media info are also cached here, so their getters answer
 * without asking the parts. A record callback has to be set before the handle arrives, or
 * onInitReady is never reported.
 */
package com.aliyun.recorder;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.aliyun.log.core.AliyunLoggerManager;
import com.aliyun.preview.AliyunRender;
import com.aliyun.recorder.audio.AudioPlayer;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.effect.EffectBean;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.effect.EffectPaster;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The recorder: AliyunCamera shows the preview, AliyunMediaRecorder records and stitches the
 * clips, and AliyunRender holds beauty, pasters, filters and MVs for the preview handle. Once the
 * preview handle exists it is wired to the recorder and the render, and onInitReady is reported.
 */
class AliyunRecorder implements AliyunIRecorder, OnNativeReady {
    private final AliyunCamera mCamera = new AliyunCamera();
    private final AliyunMediaRecorder mMediaRecorder;
    private final AliyunRender mRender = new AliyunRender();
    /**
     * Maps each paster object to the integer id the render knows it by. Lookups use EffectPaster's
     * equals and hashCode, so an equal paster reuses the same id.
     */
    private final Map<EffectPaster, Integer> mPasterIds = new HashMap<EffectPaster, Integer>();
    /**
     * Next id to hand out. It starts at 1 and only grows, so an id freed by removePaster is never
     * handed out again.
     */
    private int mNextPasterId = 1;
    /**
     * Kept here as well as in the media recorder, because onNativeReady reports onInitReady
     * through it.
     */
    private RecordCallback mRecordCallback;
    /**
     * Starts as a default MediaInfo, so getMediaInfo has a value before setMediaInfo is first
     * called.
     */
    private MediaInfo mMediaInfo = new MediaInfo();
    private boolean mMute;
    /**
     * Last zoom passed to setZoom, and 0 until then. getZoom returns this value, not one read back
     * from the camera.
     */
    private float mZoom;

    AliyunRecorder(Context context) {
        // The logger is keyed by this class name, and destroy removes the same key.
        AliyunLoggerManager.createLogger(context, AliyunRecorder.class.getName());
        mMediaRecorder = new AliyunMediaRecorder(context, new AudioPlayer());
        // Lets the camera call onNativeReady with its native handle. Until that happens, neither
        // the recorder nor the render has been given a handle.
        mCamera.setOnNativeReadyListener(this);
    }

    @Override
    public void onNativeReady(long handle) {
        // The recorder and the render share the one handle that comes from the camera.
        mMediaRecorder.source(handle);
        mRender.setHandle(handle);
        // onInitReady goes only to a callback already set at this moment; a callback set later
        // never receives it from here.
        if (mRecordCallback != null) {
            mRecordCallback.onInitReady();
        }
    }

    @Override
    public void setDisplayView(GLSurfaceView glSurfaceView) {
        mCamera.setDisplayView(glSurfaceView);
    }

    @Override
    public AliyunIClipManager getClipManager() {
        return mMediaRecorder.getClipManager();
    }

    @Override
    public boolean isMute() {
        return mMute;
    }

    /**
     * Only muting reaches the recorder; a recording cannot be unmuted.
     */
    @Override
    public void setMute(boolean mute) {
        mMute = mute;
        mMediaRecorder.mute(mute);
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    /**
     * The video size is used for both preview and output. With HW auto size it is rounded down to
     * multiples of 16, e.g. 540x960 becomes 528x960.
     */
    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        // The media recorder gets the object as passed, unrounded. Only the preview and output
        // sizes below use the possibly rounded width and height.
        mMediaInfo = mediaInfo;
        mMediaRecorder.setMediaInfo(mediaInfo);
        int width = mediaInfo.getVideoWidth();
        int height = mediaInfo.getVideoHeight();
        // Without HW auto size, the sizes pass through unchanged even when they are not multiples
        // of 16.
        if (mediaInfo.isHWAutoSize()) {
            width -= width % 16;
            height -= height % 16;
        }
        mCamera.setPreviewSize(width, height, mediaInfo.isHWAutoSize());
        mMediaRecorder.setOutputWidth(width);
        mMediaRecorder.setOutputHeight(height);
    }

    @Override
    public int getCameraCount() {
        return mCamera.getCameraCount();
    }

    @Override
    public void setCamera(CameraType cameraType) {
        mCamera.setCameraId(cameraType.getType());
    }

    @Override
    public void setBeautyLevel(int level) {
        mRender.setBeautyLevel(level);
    }

    @Override
    public void setOnFrameCallback(OnFrameCallBack callback) {
        mCamera.setOnFrameCallback(callback);
    }

    @Override
    public void setRecordCallback(RecordCallback callback) {
        mRecordCallback = callback;
        mMediaRecorder.setRecordCallback(callback);
    }

    @Override
    public void setOnTextureIdCallback(OnTextureIdCallBack callback) {
        mCamera.setOnTextureIdCallback(callback);
    }

    /**
     * Face tracking runs in the native renderer, which is not part of this build.
     */
    @Override
    public void setFaceTrackInternalMaxFaceCount(int maxFaceCount) {
    }

    @Override
    public void setOutputPath(String outputPath) {
        mMediaRecorder.setOutputPath(outputPath);
    }

    @Override
    public void startRecording() {
        mMediaRecorder.start();
    }

    @Override
    public void stopRecording() {
        mMediaRecorder.stop();
    }

    @Override
    public void cancelRecording() {
        mMediaRecorder.cancel();
    }

    @Override
    public int finishRecording() {
        return mMediaRecorder.finish();
    }

    @Override
    public void setRate(float rate) {
        mMediaRecorder.setRate(rate);
    }

    @Override
    public int switchCamera() {
        return mCamera.switchCamera();
    }

    @Override
    public int addPaster(EffectPaster paster) {
        // Adding a paster that is already mapped reuses its id. For example, add A gets 1, add B
        // gets 2, remove A, then add A again gets 3.
        Integer id = mPasterIds.get(paster);
        if (id == null) {
            id = mNextPasterId++;
            mPasterIds.put(paster, id);
        }
        // Returns the render's result, not the id. The remaining arguments are the same constants
        // for every paster.
        return mRender.addPaster(id, paster.getPath(), paster.getDuration(), 0.5f, 0.5f, 0.5f, 0.5f, 0f, false);
    }

    @Override
    public void removePaster(EffectPaster paster) {
        // The mapping is removed first, so a second remove of the same paster finds no id and does
        // nothing.
        Integer id = mPasterIds.remove(paster);
        if (id != null) {
            mRender.deletePaster(id);
        }
    }

    @Override
    public void applyFilter(EffectFilter filter) {
        mRender.switchEff(filter.getPath());
    }

    @Override
    public void applyMv(EffectBean mv) {
        mRender.switchMv(mv.getPath(), false);
    }

    @Override
    public void restartMv() {
        mRender.restartMv();
    }

    @Override
    public void pauseMv() {
        mRender.pauseMv();
    }

    @Override
    public void resumeMv() {
        mRender.resumeMv();
    }

    @Override
    public void setMusic(String path, long startTime, long duration) {
        mMediaRecorder.setMusic(path, startTime, duration, false);
    }

    @Override
    public float getZoom() {
        return mZoom;
    }

    @Override
    public void setZoom(float zoom) {
        // Cached first; getZoom returns the value exactly as given, whatever the camera does with
        // it.
        mZoom = zoom;
        mCamera.setZoom(zoom);
    }

    @Override
    public void startPreview() {
        mCamera.startPreview();
    }

    @Override
    public void stopPreview() {
        mCamera.stopPreview();
    }

    @Override
    public void destroy() {
        // Releases the camera, then the recorder, then the logger created in the constructor.
        // AliyunRecorderCreator still holds this object until destroyRecorderInstance runs.
        mCamera.release();
        mMediaRecorder.release();
        AliyunLoggerManager.destroyLogger(AliyunRecorder.class.getName());
    }
}
