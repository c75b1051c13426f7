// Stand-in for the Aliyun short-video SDK's NativeStruct: the int-valued keys and values passed to
// the native recorder and transcoder.
package com.struct;

public class NativeStruct {

    public enum QuQualityValue {
        Super, High, Meidan, Low, Poor, ExtraPoor;

        public int getValue() {
            return ordinal();
        }
    }

    public enum QuRecorderKey {
        AudioCodecIdKey, VideoCodecIdKey, VideoCrfKey, VideoGopSizeKey, VideoBpsKey, VideoQualityKey,
        VideoRotateKey, VideoFpsKey;

        public int getValue() {
            return ordinal();
        }
    }

    public enum QuAudioCodecIdValue {
        SoftAAC, HardwareAAC;

        public int getValue() {
            return ordinal();
        }
    }

    public enum QuVideoCodecIdValue {
        ALIVC_CODEC_H264_HARDWARE, ALIVC_CODEC_H264_OPENH264, ALIVC_CODEC_H264_FFMPEG;

        public int getValue() {
            return ordinal();
        }
    }
}
