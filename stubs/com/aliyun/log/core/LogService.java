// Stand-in for the Aliyun short-video SDK's LogService: runs log tasks on one background thread.
package com.aliyun.log.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogService {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AliyunLogService");
        t.setDaemon(true);
        return t;
    });

    public void execute(Runnable task) {
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    void shutdown() {
        executor.shutdown();
    }
}
