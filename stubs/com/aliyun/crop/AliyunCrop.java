// Stand-in for the Aliyun short-video SDK's crop engine. It cuts the input MP4 to the CropParam's time
// range with mp4parser: every track keeps its samples from the start to the end time, the start moved
// back to the video's sync sample at or before it, so the cut decodes. The output size, crop rectangle,
// scale mode and rotation need a renderer and are not applied. It works on a worker thread and reports
// progress and completion through the CropCallback from that thread, as the SDK does.
package com.aliyun.crop;

import android.media.MediaMetadataRetriever;

import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AliyunCrop implements AliyunICrop {
    static final int ERROR_IO = -20004001;

    private CropCallback mCallback;
    private CropParam mParam;
    private volatile boolean mCancelled;

    @Override
    public void setCropCallback(CropCallback callback) {
        mCallback = callback;
    }

    @Override
    public long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // nothing left to free
            }
        }
    }

    @Override
    public void setCropParam(CropParam param) {
        mParam = param;
    }

    @Override
    public int startCrop() {
        final CropParam param = mParam;
        final CropCallback callback = mCallback;
        mCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                crop(param, callback);
            }
        }, "AliyunCrop").start();
        return 0;
    }

    private void crop(CropParam param, CropCallback callback) {
        long begin = System.currentTimeMillis();
        File out = new File(param.getOutputPath());
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try {
            Movie movie = MovieCreator.build(param.getInputPath());
            double start = param.getStartTime() / 1e6;
            double end = param.getEndTime() / 1e6;
            for (Track track : movie.getTracks()) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    start = syncTimeBefore(track, start);
                }
            }
            List<Track> tracks = movie.getTracks();
            movie.setTracks(new ArrayList<Track>());
            for (Track track : tracks) {
                movie.addTrack(new ClippedTrack(track, firstSampleFrom(track, start), firstSampleFrom(track, end)));
            }
            if (!mCancelled) {
                Container container = new DefaultMp4Builder().build(movie);
                try (FileOutputStream os = new FileOutputStream(out)) {
                    container.writeContainer(os.getChannel());
                }
            }
        } catch (IOException | RuntimeException e) {
            out.delete();
            if (callback != null) {
                callback.onError(ERROR_IO);
            }
            return;
        }
        if (mCancelled) {
            out.delete();
            if (callback != null) {
                callback.onCancelComplete();
            }
        } else if (callback != null) {
            callback.onProgress(100);
            callback.onComplete(System.currentTimeMillis() - begin);
        }
    }

    /**
     * The start time, in seconds, of the track's last sync sample at or before the given time.
     */
    private static double syncTimeBefore(Track track, double seconds) {
        long[] durations = track.getSampleDurations();
        long[] syncSamples = track.getSyncSamples();
        double timescale = track.getTrackMetaData().getTimescale();
        double time = 0;
        double found = 0;
        for (int i = 0; i < durations.length && time <= seconds; i++) {
            if (Arrays.binarySearch(syncSamples, i + 1) >= 0) {
                found = time;
            }
            time += durations[i] / timescale;
        }
        return found;
    }

    /**
     * The index of the track's first sample that starts at or after the given time in seconds; the
     * sample count when none does.
     */
    private static long firstSampleFrom(Track track, double seconds) {
        long[] durations = track.getSampleDurations();
        double timescale = track.getTrackMetaData().getTimescale();
        double time = 0;
        int i = 0;
        while (i < durations.length && time < seconds) {
            time += durations[i++] / timescale;
        }
        return i;
    }

    @Override
    public void cancel() {
        mCancelled = true;
    }
}
