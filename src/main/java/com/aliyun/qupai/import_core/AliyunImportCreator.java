package com.aliyun.qupai.import_core;

import android.content.Context;

/**
 * Hands out a fresh importer each time; the previous one is released.
 */
public class AliyunImportCreator {
    private static AliyunImport sInstance;

    public static synchronized AliyunIImport getImportInstance(Context context) {
        if (sInstance != null) {
            sInstance.release();
        }
        sInstance = new AliyunImport(context);
        return sInstance;
    }
}
