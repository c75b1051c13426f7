/*
 * Tests the recorder's local-media path against the LocalMedia gallery, which is emptied before
 * each test. A chosen video goes through the crop screen, where a thumb drag shortens the range;
 * the cropped file is checked for its length, folder and media scan. Three chosen photos are
 * composed into one video of fixed size. A five-second video, and a selection cut back to two
 * photos, are each refused with a toast. The helpers open the chooser and wait for its lists to
 * fill, lay a list out so its rows exist, and take the next started intent while checking its
 * target screen.
 */
package com.quatara.footish.activity.recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quatara.footish.Backend;
import com.quatara.footish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local media instead of a recording, with the gallery listing and the media scan of the output. */
@RunWith(RobolectricTestRunner.class)
public class ChooseResourceActivityTest {

    /**
     * Android's decodeFile reads the file through decodeStream, which tells the picture's type;
     * Robolectric's own decodeFile leaves the type out, and the importer refuses a picture without one.
     */
    @Implements(BitmapFactory.class)
    public static class ShadowDecodeFile extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                // An unreadable or missing path gives null, the same result as a failed decode.
                return null;
            }
        }
    }

    @Before
    public void setUp() {
        // Without this, rows and provider registration from an earlier test would carry over.
        LocalMedia.install();
    }

    /**
     * Waits until the video list exists and both lists together hold the expected number of rows.
     * For example, one video plus three photos gives 4, whichever tab is showing.
     */
    private static ChooseResourceActivity open(Intent intent, int rows) {
        ChooseResourceActivity activity = (intent == null ? Robolectric.buildActivity(ChooseResourceActivity.class)
                : Robolectric.buildActivity(ChooseResourceActivity.class, intent)).setup().get();
        Backend.await(() -> activity.findViewById(R.id.cv_video) != null
                && list(activity, R.id.cv_video).getAdapter().getItemCount()
                + list(activity, R.id.cv_picture).getAdapter().getItemCount() == rows);
        return activity;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Row i of a list, as laid out on screen. */
    private static android.view.View row(Activity activity, int listId, int i) {
        RecyclerView list = list(activity, listId);
        // A RecyclerView binds no rows until it has been measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null. The 1080x1920 box is large enough to bind
        // the few rows these tests use.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void tap(Activity activity, int listId, int i) {
        row(activity, listId, i).performClick();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so each intent can be taken
        // once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void localVideoIsCroppedAndOpensThePreview() throws Exception {
        String video = LocalMedia.video("walk.mp4", 15000);
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        recorder.findViewById(R.id.ll_local).performClick();
        ChooseResourceActivity choose = open(next(recorder, ChooseResourceActivity.class), 1);
        // The 15000 ms duration from the gallery row is shown as minutes and seconds.
        assertEquals("0:15", ((TextView) row(choose, R.id.cv_video, 0).findViewById(R.id.tv_duration)).getText().toString());

        tap(choose, R.id.cv_video, 0);
        CropVideoActivity crop = Robolectric.buildActivity(CropVideoActivity.class, next(choose, CropVideoActivity.class)).setup().get();
        TextView selected = crop.findViewById(R.id.tv_time);
        assertEquals("Selected 15 s", selected.getText().toString());
        // the right thumb dragged to 70% of the bar
        View bar = crop.findViewById(R.id.seekBar_video);
        long now = SystemClock.uptimeMillis();
        // Pressing at the bar's last pixel grabs the right-hand thumb before it is moved left.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.7f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * 0.7f, 5, 0));
        // Keeps only the digits of the label: "Selected 10 s" gives 10.
        int seconds = Integer.parseInt(selected.getText().toString().replaceAll("\\D", ""));
        assertTrue(selected.getText().toString(), seconds < 15);
        crop.findViewById(R.id.btn_next).performClick();

        // The crop finishes on another thread, so the preview is only started later.
        Backend.await(() -> shadowOf(crop).peekNextStartedActivity() != null);
        String output = next(crop, RecordOverPreviewActivity.class).getStringExtra("video_path");
        // The cropped file is written under DCIM, named crop_ followed by a number.
        assertTrue(output, output.matches(".*/DCIM/crop_\\d+\\.mp4"));
        // the output lasts the selected range, to a frame (0.1 s) beyond the label's rounding
        assertEquals(seconds * 1000, LocalMedia.track(output)[0], 600);
        // The cropped file was handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output));
    }

    @Test
    @Config(shadows = ShadowDecodeFile.class)
    public void threePhotosAreComposedIntoAVideo() throws Exception {
        // Each photo is 60x80, so the output size comes from the composer, not from the pictures.
        LocalMedia.photo("a.jpg");
        LocalMedia.photo("b.jpg");
        LocalMedia.photo("c.jpg");
        ChooseResourceActivity activity = open(null, 3);
        // Switches the chooser to its picture tab before the grid rows are tapped.
        activity.findViewById(R.id.tv_picture).performClick();
        for (int i = 0; i < 3; i++) {
            tap(activity, R.id.cv_picture, i);
        }
        assertEquals(3, list(activity, R.id.cv_selPicture).getAdapter().getItemCount());
        activity.findViewById(R.id.btn_next).performClick();

        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String output = next(activity, RecordOverPreviewActivity.class).getStringExtra("video_path");
        // The composer writes to the chooser's own output path, and that same path is handed to
        // the preview.
        assertEquals(activity.getMOutputPath(), output);
        // each photo lasts 3.5 s, at the output size (540x720, the width rounded down to a multiple of 16)
        assertArrayEquals(new long[]{3 * 3500, 528, 720}, LocalMedia.track(output));
    }

    @Test
    public void tooShortVideoAndTooFewPhotosGoNowhere() {
        LocalMedia.video("short.mp4", 5000);
        LocalMedia.photo("a.jpg");
        LocalMedia.photo("b.jpg");
        LocalMedia.photo("c.jpg");
        // Four rows: the short video plus the three photos.
        ChooseResourceActivity activity = open(null, 4);
        tap(activity, R.id.cv_video, 0);
        // The five-second video is refused with a toast.
        assertEquals(activity.getString(R.string.video_too_sort), ShadowToast.getTextOfLatestToast());

        // three picked, then the second dropped from the strip: it stays in the grid unpicked, and
        // the third becomes number 2
        activity.findViewById(R.id.tv_picture).performClick();
        for (int i = 0; i < 3; i++) {
            tap(activity, R.id.cv_picture, i);
        }
        row(activity, R.id.cv_selPicture, 1).findViewById(R.id.iv_delete).performClick();
        assertEquals(2, list(activity, R.id.cv_selPicture).getAdapter().getItemCount());
        assertEquals(3, list(activity, R.id.cv_picture).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row(activity, R.id.cv_picture, 1).findViewById(R.id.tv_selTv).getVisibility());
        assertEquals("2", ((TextView) row(activity, R.id.cv_picture, 2).findViewById(R.id.tv_selTv)).getText().toString());

        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.image_count_not_enough), ShadowToast.getTextOfLatestToast());
        // The queue is empty, so neither the short-video tap nor Next started any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
