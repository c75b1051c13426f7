// Stand-in for the Aliyun short-video SDK's AliyunCropCreator: hands out the one crop engine.
package com.aliyun.crop;

import android.content.Context;

import com.aliyun.crop.supply.AliyunICrop;

public class AliyunCropCreator {
    private static AliyunCrop sInstance;

    public static synchronized AliyunICrop getCropInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliyunCrop();
        }
        return sInstance;
    }

    /**
     * Cancels a running crop and drops the engine.
     */
    public static synchronized void destroyCropInstance() {
        if (sInstance != null) {
            sInstance.cancel();
            sInstance = null;
        }
    }
}
