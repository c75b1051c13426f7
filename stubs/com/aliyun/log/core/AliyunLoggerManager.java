// Stand-in for the Aliyun short-video SDK's AliyunLoggerManager: one logger per SDK module name.
package com.aliyun.log.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliyunLoggerManager {
    private static final Map<String, AliyunLogger> LOGGERS = new ConcurrentHashMap<>();

    public static AliyunLogger createLogger(Context context, String name) {
        AliyunLogger logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new AliyunLogger();
            LOGGERS.put(name, logger);
        }
        return logger;
    }

    /**
     * Null when no logger was created under this name, which turns the caller's logging off.
     */
    public static AliyunLogger getLogger(String name) {
        return LOGGERS.get(name);
    }

    public static void destroyLogger(String name) {
        AliyunLogger logger = LOGGERS.remove(name);
        if (logger != null) {
            logger.getLogService().shutdown();
        }
    }
}
