/*
 * Tests the share sheet's save-picture action on a video playing in the home feed. Each test
 * publishes a work, shows it in the feed, opens its sheet and taps save, then waits for the sheet
 * to close. The frame comes from Robolectric's media-metadata shadow. When a bitmap is registered
 * for the video's URL at the player's current position, the save succeeds and one non-empty file
 * appears. When no bitmap is registered, a failure toast shows and no file is written.
 */
package com.quatara.footish.fragment;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The share sheet saves the current frame of a video with the watermarks. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {

    @Before
    public void everyVideoPlays() {
        // Every source the player shadow sees reports a duration of 60000 ms and no preparation
        // delay, so the feed's video can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Shows the work in the feed and taps "share" in its sheet; returns the closed sheet's screen. */
    private static HomeActivity share(String phone, boolean frameReadable) {
        String work = Backend.publishWork(Backend.login(phone).get("sessionid").getAsString(), "share " + phone);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The feed test's helper brings this work's page up in the feed; its share button then
        // opens the sheet.
        View page = VideoFragmentTest.show(home, null, work);
        page.findViewById(R.id.tv_share).performClick();
        // A short idle lets the fragment transaction run, so the sheet can be found by its "share"
        // tag.
        TabHomeFragmentTest.idleFor(100);
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("share");
        if (frameReadable) { // the frame where the video is now
            JsonObject shown = VideoFragmentTest.feedWork(null, work);
            // The shadow matches frames by URL and by time in microseconds, so the player's
            // position is multiplied by 1000 to reach that unit.
            ShadowMediaMetadataRetriever.addFrame(shown.get("play_url").getAsString(), new HashMap<String, String>(),
                    TabHomeFragmentTest.player().getCurrentPosition() * 1000, Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        }
        sheet.getDialog().findViewById(R.id.tv_share).performClick();
        // The sheet removes itself once the save has finished, so the toast is read only after
        // this.
        Backend.await(() -> !sheet.isAdded());
        return home;
    }

    private static File[] saved(HomeActivity home) {
        // Only files whose names start with fade_ count. listFiles returns null when the directory
        // is absent, which the failure test allows for.
        return home.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, name) -> name.startsWith("fade_"));
    }

    @Test
    public void savesThePictureOfTheCurrentFrame() {
        HomeActivity home = share("13907000071", true);
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> saved(home).length == 1 && saved(home)[0].length() > 0);
    }

    @Test
    public void unreadableFrameSaysSoAndSavesNothing() {
        HomeActivity home = share("13907000072", false);
        assertEquals("Could not save image", ShadowToast.getTextOfLatestToast());
        assertTrue(saved(home) == null || saved(home).length == 0);
    }
}
