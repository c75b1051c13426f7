// Stand-in for the Aliyun short-video SDK's video codec choice (the type of MediaInfo.getVideoCodec
// and AliyunVideoParam.getVideoCodec; the app never names it).
package com.aliyun.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE,
    H264_SOFT_OPENH264,
    H264_SOFT_FFMPEG
}
