/*
 * startFetchmedias picks queryVideos, queryPhotos or both by the sort mode; each goes through
 * query, which turns cursor rows into MediaInfo objects. The merged list is sorted, then appended
 * to mMedias on the main thread and passed to the listener. The sort mode and duration range are
 * read by the worker thread, so they must be set before the fetch starts. cancelTask both stops
 * the cursor loop and suppresses delivery through one flag, and saveCurrentDirToCache writes
 * mMedias out as JSON.
 */
package com.quatara.footish.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.aliyun.jasonparse.JSONSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the device's videos and photos through MediaStore on a worker thread and hands the list to
 * the listener on the main thread, newest first.
 */
public class MediaStorage {
    private static final String TAG = "MediaStorage";
    private static final String CACHE_FILE = "media_cache.json";

    public static final int SORT_MODE_VIDEO = 0;
    public static final int SORT_MODE_PHOTO = 1;
    public static final int SORT_MODE_MERGE = 2;

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_PHOTO = 1;

    private final Context mContext;
    private final JSONSupport mJSONSupport;
    /**
     * Bound to the main looper, so results reach mMedias and the listener on the UI thread
     * whichever thread creates this object.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delivered results, appended one batch at a time; only the main-thread runnable changes it,
     * so reading it on the main thread sees whole batches.
     */
    private final List<MediaInfo> mMedias = new ArrayList<>();
    private int mSortMode = SORT_MODE_MERGE;
    private int mMinDuration = 0;
    /**
     * With these defaults every duration from 0 up passes, so without setVideoDurationRange no
     * video is left out for its length.
     */
    private int mMaxDuration = Integer.MAX_VALUE;
    private OnMediaDataUpdate mListener;
    private Thread mFetchThread;
    /**
     * Volatile because the worker's cursor loop and the main-thread delivery read it while
     * cancelTask and startFetchmedias write it from the caller's thread.
     */
    private volatile boolean mCancelled;

    public MediaStorage(Context context, JSONSupport jsonSupport) {
        mContext = context.getApplicationContext();
        mJSONSupport = jsonSupport;
    }

    /**
     * SORT_MODE_VIDEO, SORT_MODE_PHOTO, or SORT_MODE_MERGE for both in one list.
     */
    public void setSortMode(int sortMode) {
        mSortMode = sortMode;
    }

    /**
     * Only videos from minMs to maxMs long are listed.
     */
    public void setVideoDurationRange(int minMs, int maxMs) {
        mMinDuration = minMs;
        mMaxDuration = maxMs;
    }

    public void setOnMediaDataUpdateListener(OnMediaDataUpdate listener) {
        mListener = listener;
    }

    public void startFetchmedias() {
        // Reset so that a fetch started after cancelTask is delivered again.
        mCancelled = false;
        mFetchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaInfo> medias = new ArrayList<>();
                // The two checks select by exclusion: SORT_MODE_VIDEO skips photos,
                // SORT_MODE_PHOTO skips videos, and SORT_MODE_MERGE or any other value queries
                // both.
                if (mSortMode != SORT_MODE_PHOTO) {
                    medias.addAll(queryVideos());
                }
                if (mSortMode != SORT_MODE_VIDEO) {
                    medias.addAll(queryPhotos());
                }
                Collections.sort(medias, new Comparator<MediaInfo>() {
                    @Override
                    public int compare(MediaInfo a, MediaInfo b) {
                        // Arguments are reversed for descending order: with a added at 100 and b
                        // at 200 the result is positive, so b comes first.
                        return Long.compare(b.addTime, a.addTime);
                    }
                });
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread because cancelTask may run after the worker
                        // has finished but before this runnable runs; a cancelled batch is dropped
                        // whole and never reaches mMedias.
                        if (mCancelled) {
                            return;
                        }
                        mMedias.addAll(medias);
                        if (mListener != null) {
                            mListener.onDataUpdate(medias);
                        }
                    }
                });
            }
        }, TAG);
        mFetchThread.start();
    }

    private List<MediaInfo> queryVideos() {
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_ADDED};
        // Both bounds are inclusive: with the range 3000 to 60000 a 3000 ms clip is kept and a
        // 60001 ms clip is not.
        String selection = MediaStore.Video.Media.DURATION + " >= ? AND " + MediaStore.Video.Media.DURATION + " <= ?";
        String[] args = {String.valueOf(mMinDuration), String.valueOf(mMaxDuration)};
        return query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, args, TYPE_VIDEO);
    }

    private List<MediaInfo> queryPhotos() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATE_ADDED};
        return query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, TYPE_PHOTO);
    }

    /**
     * Rows whose file is missing are skipped. Thumbnails are loaded from the file itself.
     */
    private List<MediaInfo> query(Uri uri, String[] projection, String selection, String[] args, int type) {
        List<MediaInfo> medias = new ArrayList<>();
        ContentResolver resolver = mContext.getContentResolver();
        // try-with-resources closes the cursor on every path, including the early return and a
        // thrown exception.
        try (Cursor cursor = resolver.query(uri, projection, selection, args, null)) {
            if (cursor == null) {
                return medias;
            }
            // mCancelled is tested once per row, so cancelling keeps the rows read so far; that
            // partial list is still sorted and posted, then dropped by the delivery check.
            while (cursor.moveToNext() && !mCancelled) {
                MediaInfo info = new MediaInfo();
                info.type = type;
                info.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                info.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                info.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
                info.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
                info.addTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
                if (type == TYPE_VIDEO) {
                    // Only the video projection includes DURATION, so reading it from a photo
                    // cursor would make getColumnIndexOrThrow throw.
                    info.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                }
                info.thumbnailPath = info.filePath;
                if (info.filePath != null && info.mimeType != null && new File(info.filePath).exists()) {
                    medias.add(info);
                }
            }
        } catch (RuntimeException e) {
            // A provider failure or missing column ends the query with the rows collected so far
            // instead of ending the worker thread with an exception.
            Log.e(TAG, "media query failed: " + uri, e);
        }
        return medias;
    }

    /**
     * Writes what was listed, as one "all media" directory, to the cache folder as JSON.
     */
    public void saveCurrentDirToCache() {
        MediaCache cache = new MediaCache();
        cache.dir = new MediaDir();
        cache.dir.type = mSortMode;
        cache.dir.dirName = "all";
        cache.dir.fileCount = mMedias.size();
        // mMedias is sorted newest first, so the directory shows the newest item's picture; it is
        // null when nothing was listed.
        cache.dir.thumbnailUrl = mMedias.isEmpty() ? null : mMedias.get(0).thumbnailPath;
        cache.list = mMedias;
        // Each call overwrites the same file in the app's cache folder.
        try (OutputStream out = new FileOutputStream(new File(mContext.getCacheDir(), CACHE_FILE))) {
            out.write(mJSONSupport.writeValue(cache).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "media cache not saved", e);
        }
    }

    /**
     * Stops a running fetch; its result is not delivered.
     */
    public void cancelTask() {
        mCancelled = true;
        if (mFetchThread != null) {
            mFetchThread.interrupt();
        }
    }

    public interface OnMediaDataUpdate {
        void onDataUpdate(List<? extends MediaInfo> list);
    }
}
