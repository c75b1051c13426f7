/*
 * Robolectric tests for reaching and using the recorder. The publish helper taps the home button,
 * finds the permission request the activity started, and feeds back a result with every permission
 * set to one answer. The recording test adds two cameras, switches between them, and presses
 * record; the SDK refuses at once and logs the error. It then checks that the recorder UI resets
 * and that stitching an empty part list opens no preview. The last test backs out of an empty
 * recorder, which closes it without a dialog.
 */
package com.quatara.footish.activity.recorder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.preview.CameraProxyTest;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open the recorder, switch cameras and record (stopped by the SDK's licence), discard. */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {
    /**
     * Extra keys that Android's permission request intent carries, both for the names asked and
     * for the returned grant results.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /**
     * Sends a single touch event at (10, 10) inside the view, enough for the record button's touch
     * listener.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Taps publish and answers the system's question for camera, location and microphone. */
    private static void publish(HomeActivity home, int answer) {
        home.findViewById(R.id.iv_home_publish).performClick();
        // Peeking leaves the request queued, and this request is the one the result must be
        // matched to.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        // One result per requested name, so the arrays line up however many permissions the
        // activity asks for.
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        // The result is delivered through the main looper, so it must be idled before the toast or
        // next activity can be checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void publishButtonOpensTheRecorderOnceAllowed() {
        // A logged-in user is needed before the publish button goes on to the permission request.
        Backend.loginApp("13908000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        publish(home, PackageManager.PERMISSION_DENIED);
        assertEquals(home.getString(R.string.give_camera_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).peekNextStartedActivity().getComponent());  // only the system's question

        // The same button is tapped again; with every permission granted, the next queued activity
        // is the recorder.
        publish(home, PackageManager.PERMISSION_GRANTED);
        assertEquals(RecorderActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordingStopsAtTheLicenceRefusal() throws Exception {
        // Registers a back and a front camera with the camera shadow so switching has two cameras
        // to choose from.
        CameraProxyTest.addBackAndFrontCameras();
        RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        // each switch opens the other camera (the preview's first opening needs GL, which doesn't run here)
        Field cameraType = RecorderActivity.class.getDeclaredField("mCameraType");
        cameraType.setAccessible(true);
        activity.findViewById(R.id.iv_mirror).performClick();
        Object switched = cameraType.get(activity);
        activity.findViewById(R.id.iv_mirror).performClick();
        assertNotEquals(switched, cameraType.get(activity));

        View record = activity.findViewById(R.id.view_record);
        touch(record, MotionEvent.ACTION_DOWN);
        // the SDK refuses at once (-600002): the button is reset and no part is kept
        assertTrue(ShadowLog.getLogsForTag("RecorderActivity").stream().anyMatch(log -> log.msg.endsWith("-600002")));
        // The button is not left activated after the refusal.
        assertFalse(record.isActivated());
        // Lifting the finger after the refusal must not bring up the delete control, because no
        // part was saved; the local media entry stays visible.
        touch(record, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_local).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_delete).getVisibility());

        // next stitches the empty part list: the overlay comes and goes, no preview opens
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_compose).getVisibility());
        // Stitching is asynchronous, so the test waits for the overlay to hide before checking
        // that no activity was started.
        Backend.await(() -> activity.findViewById(R.id.fl_compose).getVisibility() != View.VISIBLE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backWithNothingRecordedClosesTheRecorder() {
        ActivityController<RecorderActivity> controller = Robolectric.buildActivity(RecorderActivity.class).setup();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // The controller is taken through the rest of its lifecycle so the activity's teardown
        // code also runs.
        controller.pause().stop().destroy();
    }
}
