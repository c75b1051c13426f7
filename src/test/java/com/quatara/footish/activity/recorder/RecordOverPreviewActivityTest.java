/*
 * Robolectric tests for the screen shown after recording. The first test finds the screen's
 * MediaPlayer by reflection once the surface exists, checks that it restarts after completion, and
 * checks that Next hands the video and a saved cover to publishing. The second test opens the
 * frame picker from this screen and taps the thumbnail strip. It registers a frame for the tapped
 * time, then checks that the cover picture and selection marker move and that confirming also
 * reaches publishing. Both tests end on the same two checks, shared through the helpers below.
 */
package com.quatara.footish.activity.recorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.quatara.footish.Backend;
import com.quatara.footish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The finished video plays, and it goes on to publishing with its first or a chosen frame. */
@RunWith(RobolectricTestRunner.class)
public class RecordOverPreviewActivityTest {

    /**
     * Takes the next started activity from the shadow, asserts its target class, and returns the
     * intent so its extras can be checked. This consumes the intent, so each call checks a
     * different launch in order.
     */
    private static Intent next(android.app.Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The cover the publish screen is given: a picture saved on the device. */
    private static void assertCover(Intent publish) {
        // The file must exist and be non-empty; the path itself is the assertion message, so a
        // failure shows which file was missing.
        String cover = publish.getStringExtra("photo_path");
        assertTrue(cover, cover != null && new File(cover).length() > 0);
    }

    @Test
    public void previewLoopsAndNextPublishesWithTheFirstFrame() throws Exception {
        // The second argument is the video's length in milliseconds.
        String video = LocalMedia.video("result.mp4", 12000);
        RecordOverPreviewActivity activity = Robolectric.buildActivity(RecordOverPreviewActivity.class,
                new Intent().putExtra("video_path", video)).setup().get();
        // Robolectric gives a SurfaceView a fake holder that never creates a real surface. Each
        // registered callback is fired by hand so the activity's surfaceCreated code, which sets
        // up playback, actually runs.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The player is private, so reflection reads it; renaming the field breaks this test.
        Field field = RecordOverPreviewActivity.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(activity);
        // Playback starts asynchronously, so the test polls until the player reports playing.
        Backend.await(player::isPlaying);
        // at the end it starts over
        shadowOf(player).invokeCompletionListener();
        // Right after the completion callback the player is stopped; the second await shows that
        // it starts again on its own.
        assertFalse(player.isPlaying());
        Backend.await(player::isPlaying);

        activity.findViewById(R.id.btn_next).performClick();
        Intent publish = next(activity, PublishVideoActivity.class);
        assertEquals(video, publish.getStringExtra("video_path"));
        assertCover(publish);
    }

    @Test
    public void aChosenFrameBecomesTheCover() {
        // A 16000 ms video, so the frame times below come out in whole milliseconds.
        String video = LocalMedia.video("result.mp4", 16000);
        RecordOverPreviewActivity preview = Robolectric.buildActivity(RecordOverPreviewActivity.class,
                new Intent().putExtra("video_path", video)).setup().get();
        preview.findViewById(R.id.tv_chooseBg).performClick();
        ChooseVideoBgActivity activity = Robolectric.buildActivity(ChooseVideoBgActivity.class,
                next(preview, ChooseVideoBgActivity.class)).setup().get();
        LinearLayout strip = activity.findViewById(R.id.ll_cover);
        // The strip is ready once it holds 8 thumbnail cells and the big cover view carries a tag,
        // meaning a first picture has been shown.
        Backend.await(() -> strip.getChildCount() == 8 && activity.findViewById(R.id.iv_cover).getTag() != null);

        // a tap at 70% of the strip asks for the frame at 70% of the video (11.2 s, in the sixth
        // cell); the big picture changes only if that frame exists
        float x = strip.getWidth() * 0.7f;
        // Maps the tap position to a time: 16000 × 0.7 = 11200 ms.
        long time = (long) (16000L * x / strip.getWidth());
        // The retriever shadow is keyed in microseconds, so 11200 ms becomes 11200000 µs; only
        // this frame exists, so a wrong mapping would leave the cover unchanged.
        ShadowMediaMetadataRetriever.addFrame(video, time * 1000, Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888));
        // The current tag is kept to detect a change by identity rather than by value.
        Object shown = activity.findViewById(R.id.iv_cover).getTag();
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, at y = 10 inside the strip; a down event is not needed for
        // the strip to react.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        Backend.await(() -> activity.findViewById(R.id.iv_cover).getTag() != shown);
        View marker = activity.findViewById(R.id.iv_selected);
        // With 8 cells, 0.7 × 8 = 5.6 falls in cell index 5. The marker is one cell wide, so its
        // left margin must be exactly 5 marker widths.
        assertEquals(5 * marker.getLayoutParams().width, ((ConstraintLayout.LayoutParams) marker.getLayoutParams()).leftMargin);

        activity.findViewById(R.id.tv_sure).performClick();
        Intent publish = next(activity, PublishVideoActivity.class);
        assertEquals(video, publish.getStringExtra("video_path"));
        assertCover(publish);
    }
}
