package com.quatara.footish.widget.player;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    /**
     * Every message from this class shares this one logcat tag.
     */
    private static final String TAG = "NiceVideoPlayer";

    /**
     * debug 日志
     *
     * @param msg 日志消息
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * info 日志
     *
     * @param msg 日志消息
     */
    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * error 日志
     *
     * @param msg 日志消息
     * @param tr  异常错误
     */
    public static void e(String msg, Throwable tr) {
        // The throwable's stack trace is logged after the message.
        Log.e(TAG, msg, tr);
    }
}
