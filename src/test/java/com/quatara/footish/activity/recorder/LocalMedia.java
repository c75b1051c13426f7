/*
 * Stands in for the device gallery in the recorder tests. video and photo write real files under
 * external storage, add a row to a shared static list, and register the metadata, frames and
 * playback info that Robolectric's retriever and player shadows serve. The provider's query then
 * lists those rows for MediaStore image or video URIs. install must run first in each test,
 * because it empties the list and registers the provider under MediaStore's authority. track reads
 * back the first track of an MP4 the app writes.
 */
package com.quatara.footish.activity.recorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MediaHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The device's gallery for the recorder tests: real files under the external storage, listed by a
 * MediaStore provider, with the metadata, frames and playback that Robolectric's media retriever
 * and player give for a video (they don't decode files). Videos are real H.264 MP4s, 10 frames a
 * second, and the MP4s that the app writes are read back with mp4parser.
 */
public class LocalMedia extends ContentProvider {
    /**
     * Shared by the static helpers and by query. Rows stay in the order they were added.
     */
    private static final List<ContentValues> ROWS = new ArrayList<>();

    /** Empties the gallery and serves it under MediaStore's authority. */
    static void install() {
        ROWS.clear();
        Robolectric.setupContentProvider(LocalMedia.class, MediaStore.AUTHORITY);
    }

    /** A video file of durationMs with a retriever frame each second, listed in the gallery. */
    static String video(String name, int durationMs) {
        File file = file(name);
        try (SeekableByteChannel out = NIOUtils.writableChannel(file)) {
            SequenceEncoder encoder = SequenceEncoder.createWithFps(out, new Rational(10, 1));
            // One frame per 100 ms at 10 fps: 15000 ms gives 150 frames, or 15 s.
            for (int i = 0; i < durationMs / 100; i++) {
                encoder.encodeNativeFrame(Picture.create(32, 32, ColorSpace.RGB));
            }
            encoder.finish();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        String path = file.getAbsolutePath();
        // The retriever reports a size of 540x960, whatever size the encoded 32x32 pictures are.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "540");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "960");
        Bitmap frame = Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888);
        // Adds a frame at every whole second, both ends included, so 15000 ms gives 16 frames.
        // addFrame takes microseconds, hence ms * 1000.
        for (long ms = 0; ms <= durationMs; ms += 1000) {
            ShadowMediaMetadataRetriever.addFrame(path, ms * 1000, frame);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ContentValues row = row(path, "video/mp4");
        // The row was already added to ROWS, and the list holds this same object, so the duration
        // still reaches the listing.
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        return path;
    }

    /** A JPEG picture, listed in the gallery. */
    static String photo(String name) {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        try {
            // A blank 60x80 picture, encoded as JPEG in memory before it is written to the gallery
            // folder.
            ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        String path = write(name, jpeg.toByteArray());
        row(path, "image/jpeg");
        return path;
    }

    /** The duration in ms, width and height of an MP4's first track. */
    static long[] track(String path) throws IOException {
        try (IsoFile mp4 = new IsoFile(path)) {
            TrackBox track = mp4.getMovieBox().getBoxes(TrackBox.class).get(0);
            MediaHeaderBox header = track.getMediaBox().getMediaHeaderBox();
            // The media header counts duration in timescale units. For example, 105 units at a
            // timescale of 10 give 10500 ms. Width and height are truncated to whole pixels.
            return new long[]{header.getDuration() * 1000 / header.getTimescale(),
                    (long) track.getTrackHeaderBox().getWidth(), (long) track.getTrackHeaderBox().getHeight()};
        }
    }

    private static File file(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        // Creates DCIM/Camera if it is missing, so the write or encoder can open the file.
        file.getParentFile().mkdirs();
        return file;
    }

    private static String write(String name, byte[] data) {
        File file = file(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }

    private static ContentValues row(String path, String mimeType) {
        ContentValues row = new ContentValues();
        // The id and date added both count up from 1, so rows sort by date in the order they were
        // made.
        row.put(MediaStore.MediaColumns._ID, ROWS.size() + 1);
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        row.put(MediaStore.MediaColumns.TITLE, new File(path).getName());
        row.put(MediaStore.MediaColumns.DATE_ADDED, ROWS.size() + 1);
        ROWS.add(row);
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // MediaStore URIs have the form external/video/media or external/images/media, so the
        // second path segment chooses videos or pictures. Anything else is treated as pictures.
        String type = uri.getPathSegments().get(1).equals("video") ? "video/" : "image/";
        MatrixCursor cursor = new MatrixCursor(projection);
        // Selection, its arguments and the sort order are ignored. Every row with a matching MIME
        // type is returned.
        for (ContentValues row : ROWS) {
            if (row.getAsString(MediaStore.MediaColumns.MIME_TYPE).startsWith(type)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column that the row lacks comes back as null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
