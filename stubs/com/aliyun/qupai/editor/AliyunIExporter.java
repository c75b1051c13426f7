// Stand-in for the Aliyun short-video SDK's AliyunIExporter: exports the edited project.
package com.aliyun.qupai.editor;

import com.aliyun.svideo.sdk.external.struct.TailWatermark;

public interface AliyunIExporter {
    void setTailWatermark(String imagePath, float sizeX, float sizeY, float x, float y);

    void setTailWatermark(TailWatermark tailWatermark);

    void clearTailWatermark();

    int startCompose(String path, OnComposeCallback callback);

    void cancel();
}
