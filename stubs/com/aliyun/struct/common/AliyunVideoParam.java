// Stand-in for the Aliyun short-video SDK's AliyunVideoParam: output settings of an import/compose.
// HW auto size is on, so sizes are rounded down to multiples of 16 instead of refused.
package com.aliyun.struct.common;

import com.aliyun.struct.encoder.VideoCodecs;

public class AliyunVideoParam {
    private int frameRate;
    private int gop;
    private int bitrate;
    private VideoQuality videoQuality = VideoQuality.HD;
    private ScaleMode scaleMode = ScaleMode.LB;
    private int outputWidth;
    private int outputHeight;
    private boolean hwAutoSize = true;
    private VideoCodecs videoCodec = VideoCodecs.H264_HARDWARE;

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public boolean isHWAutoSize() {
        return hwAutoSize;
    }

    public int getGop() {
        return gop;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public VideoCodecs getVideoCodec() {
        return videoCodec;
    }

    public static class Builder {
        private final AliyunVideoParam param = new AliyunVideoParam();

        public Builder frameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder gop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder bitrate(int bitrate) {
            param.bitrate = bitrate;
            return this;
        }

        public Builder videoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder scaleMode(ScaleMode scaleMode) {
            param.scaleMode = scaleMode;
            return this;
        }

        public Builder outputWidth(int outputWidth) {
            param.outputWidth = outputWidth;
            return this;
        }

        public Builder outputHeight(int outputHeight) {
            param.outputHeight = outputHeight;
            return this;
        }

        public AliyunVideoParam build() {
            return param;
        }
    }
}
