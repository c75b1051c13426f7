// Stand-in for the Aliyun short-video SDK's recorder MediaInfo: output size and encoder settings.
package com.aliyun.struct.recorder;

import com.aliyun.struct.encoder.VideoCodecs;

public class MediaInfo {
    private int videoWidth;
    private int videoHeight;
    private boolean hwAutoSize;
    private VideoCodecs videoCodec = VideoCodecs.H264_HARDWARE;
    private int crf = 23;
    private int encoderFps = 30;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public boolean isHWAutoSize() {
        return hwAutoSize;
    }

    public void setHWAutoSize(boolean hwAutoSize) {
        this.hwAutoSize = hwAutoSize;
    }

    public VideoCodecs getVideoCodec() {
        return videoCodec;
    }

    public int getCrf() {
        return crf;
    }

    public int getEncoderFps() {
        return encoderFps;
    }
}
