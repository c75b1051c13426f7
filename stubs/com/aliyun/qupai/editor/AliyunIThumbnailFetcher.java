// Stand-in for the Aliyun short-video SDK's AliyunIThumbnailFetcher: frames of a video as bitmaps.
// Times are in ms from the source's start.
package com.aliyun.qupai.editor;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.struct.common.ScaleMode;

public interface AliyunIThumbnailFetcher {
    int addVideoSource(String path, long startTime, long endTime);

    int setParameters(int width, int height, CropMode cropMode, ScaleMode scaleMode, int cacheSize);

    long getTotalDuration();

    int requestThumbnailImage(long[] times, OnThumbnailCompletion callback);

    void release();

    /** Where a crop is taken from the frame; Mediate keeps it centred. */
    enum CropMode {
        Mediate
    }

    /** Called on the main thread. */
    interface OnThumbnailCompletion {
        void onThumbnailReady(ShareableBitmap frame, long time);

        void onError(int errorCode);
    }
}
