package com.quatara.footish.activity.recorder;

import android.content.Intent;
import android.os.Environment;

import com.quatara.footish.Backend;
import com.quatara.footish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 55: a crop the user backs out of. */
@RunWith(RobolectricTestRunner.class)
public class CropVideoActivityTest {

    private static boolean cropping() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("AliyunCrop"));
    }

    @Test
    public void backDuringTheCropCancelsIt() throws Exception {
        // The video is a pipe, so the crop engine waits on it until the test opens its other end.
        String video = LocalMedia.video("pipe.mp4", 12000);
        new File(video).delete();
        assertEquals(0, new ProcessBuilder("mkfifo", video).start().waitFor());
        ActivityController<CropVideoActivity> controller = Robolectric.buildActivity(CropVideoActivity.class,
                new Intent().putExtra("video_path", video)).setup();
        CropVideoActivity activity = controller.get();
        activity.findViewById(R.id.btn_next).performClick();
        Backend.await(CropVideoActivityTest::cropping);

        ShadowDialog.getLatestDialog().onBackPressed();
        Backend.await(activity::isFinishing);
        controller.pause().stop().destroy();
        new FileOutputStream(video).close();  // lets the engine open its input
        Backend.await(() -> !cropping());

        assertNull(shadowOf(activity).getNextStartedActivity());
        File[] crops = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM)
                .listFiles((dir, name) -> name.startsWith("crop_"));
        assertTrue(crops == null || crops.length == 0);
    }
}
