// Stand-in for the private com.magic.commonlib library's LogUtil: logcat info lines.
package com.magic.commonlib.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
