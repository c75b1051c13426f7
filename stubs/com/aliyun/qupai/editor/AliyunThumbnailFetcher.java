// Stand-in for the Aliyun short-video SDK's thumbnail fetcher. Frames come from
// android.media.MediaMetadataRetriever on a worker thread, are fitted to the requested size, and are
// delivered on the main thread.
package com.aliyun.qupai.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.struct.common.ScaleMode;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class AliyunThumbnailFetcher implements AliyunIThumbnailFetcher {
    static final int ERROR_NO_SOURCE = -20007001;
    static final int ERROR_NO_FRAME = -20007002;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AliyunThumbnailFetcher");
        t.setDaemon(true);
        return t;
    });
    /** Used on the worker thread only. */
    private MediaMetadataRetriever mRetriever;
    private String mPath;
    private long mStartTime;
    private long mTotalDuration;
    private int mWidth;
    private int mHeight;
    private ScaleMode mScaleMode = ScaleMode.LB;
    private volatile boolean mReleased;

    /**
     * The source runs from startTime to endTime (ms), cut at the end of the video.
     */
    @Override
    public int addVideoSource(String path, long startTime, long endTime) {
        mPath = path;
        mStartTime = startTime;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long videoDuration = duration == null ? 0 : Long.parseLong(duration);
            mTotalDuration = Math.max(0, Math.min(endTime, videoDuration) - startTime);
            return 0;
        } catch (RuntimeException e) {
            mTotalDuration = 0;
            return ERROR_NO_SOURCE;
        } finally {
            release(retriever);
        }
    }

    /**
     * Frames are fitted into width x height, centred: LB shows the whole frame on black, PS fills
     * and crops. The cache size is not used: every request reads its frame afresh.
     */
    @Override
    public int setParameters(int width, int height, CropMode cropMode, ScaleMode scaleMode, int cacheSize) {
        mWidth = width;
        mHeight = height;
        mScaleMode = scaleMode;
        return 0;
    }

    @Override
    public long getTotalDuration() {
        return mTotalDuration;
    }

    @Override
    public int requestThumbnailImage(long[] times, final OnThumbnailCompletion callback) {
        for (final long time : times) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fetch(time, callback);
                }
            });
        }
        return 0;
    }

    private void fetch(final long time, final OnThumbnailCompletion callback) {
        if (mReleased) {
            return;
        }
        Bitmap frame = null;
        try {
            if (mRetriever == null) {
                mRetriever = new MediaMetadataRetriever();
                mRetriever.setDataSource(mPath);
            }
            frame = mRetriever.getFrameAtTime((mStartTime + time) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            mRetriever = null;
        }
        final Bitmap result = frame == null ? null : fit(frame);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReleased) {
                    return;
                }
                if (result == null) {
                    callback.onError(ERROR_NO_FRAME);
                } else {
                    callback.onThumbnailReady(new ShareableBitmap(result), time);
                }
            }
        });
    }

    private Bitmap fit(Bitmap frame) {
        if (mWidth <= 0 || mHeight <= 0) {
            return frame;
        }
        float sx = (float) mWidth / frame.getWidth();
        float sy = (float) mHeight / frame.getHeight();
        float scale = mScaleMode == ScaleMode.PS ? Math.max(sx, sy) : Math.min(sx, sy);
        float w = frame.getWidth() * scale;
        float h = frame.getHeight() * scale;
        Bitmap out = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        RectF dst = new RectF((mWidth - w) / 2, (mHeight - h) / 2, (mWidth + w) / 2, (mHeight + h) / 2);
        canvas.drawBitmap(frame, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    public void release() {
        mReleased = true;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                release(mRetriever);
                mRetriever = null;
            }
        });
        mExecutor.shutdown();
    }

    private static void release(MediaMetadataRetriever retriever) {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException e) {
                // nothing left to free
            }
        }
    }
}
