// Stand-in for the Aliyun short-video SDK's CommonUtil: free space on the shared storage.
package com.aliyun.common.utils;

import android.os.Environment;

public class CommonUtil {
    /**
     * Bytes the app may still write to the external storage directory.
     */
    public static long SDFreeSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
