package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.recorder.supply.AliyunIRecorder;

/**
 * Hands out the one recorder. Call it on the main thread: the recorder's music player binds to
 * the calling thread's Looper.
 */
public class AliyunRecorderCreator {
    private static AliyunRecorder sInstance;

    public static synchronized AliyunIRecorder getRecorderInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliyunRecorder(context);
        }
        return sInstance;
    }

    /**
     * Forgets the recorder; its owner destroys it first.
     */
    public static synchronized void destroyRecorderInstance() {
        sInstance = null;
    }
}
