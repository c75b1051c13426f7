package com.quatara.footish.activity.recorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.quatara.footish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A crop the user backs out of. */
@RunWith(RobolectricTestRunner.class)
public class CropVideoActivityTest {

    @Test
    public void backOnTheCropDialogClosesTheScreen() {
        String video = LocalMedia.video("walk.mp4", 12000);
        ActivityController<CropVideoActivity> controller = Robolectric.buildActivity(CropVideoActivity.class,
                new Intent().putExtra("video_path", video)).setup();
        CropVideoActivity activity = controller.get();
        activity.findViewById(R.id.btn_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // back on the progress dialog goes on to the screen's back handling, which closes the screen
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();  // the screen's end lets the crop engine go
    }
}
