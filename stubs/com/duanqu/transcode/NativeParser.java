// Stand-in for the Aliyun short-video SDK's native media parser (JNI), reading through
// android.media.MediaMetadataRetriever.
package com.duanqu.transcode;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class NativeParser {
    public static final int VIDEO_DURATION = 3;
    public static final int VIDEO_ROTATION = 14;

    private MediaMetadataRetriever mRetriever;

    public void init(String path) {
        mRetriever = new MediaMetadataRetriever();
        mRetriever.setDataSource(path);
    }

    /**
     * VIDEO_DURATION in µs, VIDEO_ROTATION in degrees; null when the file lacks it.
     */
    public String getValue(int key) {
        if (key == VIDEO_DURATION) {
            String ms = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? null : String.valueOf(Long.parseLong(ms) * 1000);
        } else if (key == VIDEO_ROTATION) {
            return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        }
        return null;
    }

    public void release() {
        if (mRetriever != null) {
            try {
                mRetriever.release();
            } catch (IOException e) {
                // nothing left to free
            }
            mRetriever = null;
        }
    }

    public void dispose() {
    }
}
