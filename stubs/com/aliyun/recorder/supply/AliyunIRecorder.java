// Stand-in for the Aliyun short-video SDK's AliyunIRecorder: camera preview plus clip recording.
package com.aliyun.recorder.supply;

import android.opengl.GLSurfaceView;

import com.aliyun.struct.effect.EffectBean;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.effect.EffectPaster;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

public interface AliyunIRecorder {
    void setDisplayView(GLSurfaceView glSurfaceView);

    AliyunIClipManager getClipManager();

    boolean isMute();

    void setMute(boolean mute);

    MediaInfo getMediaInfo();

    void setMediaInfo(MediaInfo mediaInfo);

    int getCameraCount();

    void setCamera(CameraType cameraType);

    void setBeautyLevel(int level);

    void setOnFrameCallback(OnFrameCallBack callback);

    void setRecordCallback(RecordCallback callback);

    void setOnTextureIdCallback(OnTextureIdCallBack callback);

    void setFaceTrackInternalMaxFaceCount(int maxFaceCount);

    void setOutputPath(String outputPath);

    void startRecording();

    void stopRecording();

    void cancelRecording();

    /** Stitches the kept parts into the output path; blocks, so call it off the main thread. */
    int finishRecording();

    void setRate(float rate);

    /** @return the id of the camera now open, comparable with CameraType.getType() */
    int switchCamera();

    int addPaster(EffectPaster paster);

    void removePaster(EffectPaster paster);

    void applyFilter(EffectFilter filter);

    void applyMv(EffectBean mv);

    void restartMv();

    void pauseMv();

    void resumeMv();

    void setMusic(String path, long startTime, long duration);

    float getZoom();

    void setZoom(float zoom);

    void startPreview();

    void stopPreview();

    void destroy();
}
