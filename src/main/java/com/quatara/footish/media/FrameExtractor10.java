package com.quatara.footish.media;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;

/**
 * Reads the frames of one video file through MediaMetadataRetriever.
 */
public class FrameExtractor10 {
    private static final String TAG = "FrameExtractor10";
    private String mPath;

    /**
     * Takes the file whose frames are read. Returns false, and keeps no source, when it isn't a
     * readable video.
     */
    public boolean setDataSource(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            mPath = path;
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "can't read " + path, e);
            mPath = null;
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // nothing left to free
            }
        }
    }
}
