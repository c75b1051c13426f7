package com.quatara.footish.media;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs thumbnail work for the local media picker off the main thread. The picker's rows load
 * their pictures through Glide, so no task is queued here yet; cancelAllTask stops the worker.
 */
public class ThumbnailGenerator {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public ThumbnailGenerator(Context context) {
    }

    public void cancelAllTask() {
        mExecutor.shutdownNow();
    }
}
