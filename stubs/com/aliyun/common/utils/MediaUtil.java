// Stand-in for the Aliyun short-video SDK's MediaUtil: the frame rate of a video file.
package com.aliyun.common.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class MediaUtil {
    /**
     * Frame rate of the first video track, or 0 when it can't be read.
     */
    public static int getFrameRate(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    return format.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            }
        } catch (Exception e) {
            // unreadable file: no frame rate
        } finally {
            extractor.release();
        }
        return 0;
    }
}
