// Stand-in for the Aliyun short-video SDK's AliyunICrop: the video crop engine.
package com.aliyun.crop.supply;

import com.aliyun.crop.struct.CropParam;

public interface AliyunICrop {
    void setCropCallback(CropCallback callback);

    /** Duration of the video in µs; throws when the file has none. */
    long getVideoDuration(String path);

    void setCropParam(CropParam param);

    /** 0 when the crop started, negative otherwise. */
    int startCrop();

    void cancel();
}
