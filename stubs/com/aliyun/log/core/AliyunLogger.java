// Stand-in for the Aliyun short-video SDK's AliyunLogger. The SDK uploads these events; with no log
// server here they go to logcat, tagged with the current request id.
package com.aliyun.log.core;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AliyunLogger {
    private final LogService logService = new LogService();
    private volatile String requestID = UUID.randomUUID().toString();

    public LogService getLogService() {
        return logService;
    }

    public void pushLog(Map<String, String> args, String level, String product, String module, int eventId) {
        Log.d("AliYunLog", level + " " + product + "/" + module + " event " + eventId
                + " request " + requestID + (args == null ? "" : " " + args));
    }

    public void updateRequestID() {
        requestID = UUID.randomUUID().toString();
    }

    public String getRequestID() {
        return requestID;
    }
}
