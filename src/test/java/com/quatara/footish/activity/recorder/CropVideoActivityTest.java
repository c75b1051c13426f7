package com.quatara.footish.activity.recorder;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.crop.supply.AliyunICrop;
import com.quatara.footish.Backend;
import com.quatara.footish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A crop tapped twice, backed out of or refused by the engine, and one whose range outlives a new player. */
@RunWith(RobolectricTestRunner.class)
public class CropVideoActivityTest {

    private static ActivityController<CropVideoActivity> open() {
        String video = LocalMedia.video("walk.mp4", 12000);
        ActivityController<CropVideoActivity> controller = Robolectric.buildActivity(CropVideoActivity.class,
                new Intent().putExtra("video_path", video)).setup();
        // the player reports the video's size, which selects the whole video
        controller.get().onVideoSizeChanged(new MediaPlayer(), 640, 360);
        return controller;
    }

    /** Puts in a crop engine that starts nothing and answers startCrop with code; it counts the calls by name. */
    private static Map<String, Integer> engine(CropVideoActivity activity, int code) throws Exception {
        Map<String, Integer> calls = new HashMap<>();
        Field crop = CropVideoActivity.class.getDeclaredField("mVideoCrop");
        crop.setAccessible(true);
        crop.set(activity, Proxy.newProxyInstance(AliyunICrop.class.getClassLoader(), new Class<?>[]{AliyunICrop.class},
                (proxy, method, args) -> {
                    calls.merge(method.getName(), 1, Integer::sum);
                    return method.getName().equals("startCrop") ? code : null;
                }));
        return calls;
    }

    @Test
    public void aDoubleTapCropsOnceAndBackCancelsTheCrop() throws Exception {
        ActivityController<CropVideoActivity> controller = open();
        CropVideoActivity activity = controller.get();
        Map<String, Integer> calls = engine(activity, 0);
        activity.findViewById(R.id.btn_next).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // back (which the progress dialog hands on to the screen) cancels the crop and stays
        activity.onBackPressed();
        assertEquals(Integer.valueOf(1), calls.get("startCrop"));
        assertEquals(Integer.valueOf(1), calls.get("cancel"));
        assertFalse(activity.isFinishing());
        // once the engine has cancelled, back closes the screen
        activity.onCancelComplete();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();  // the screen's end lets the crop engine go
    }

    @Test
    public void aCropTheEngineRefusesClosesItsDialog() throws Exception {
        CropVideoActivity activity = open().get();
        engine(activity, -1);
        activity.findViewById(R.id.btn_next).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("错误码 ：-1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenRangeIsCroppedAfterANewPlayer() throws Exception {
        CropVideoActivity activity = open().get();
        // the right thumb dragged to half the bar
        View bar = activity.findViewById(R.id.seekBar_video);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.5f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * 0.5f, 5, 0));
        int seconds = Integer.parseInt(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().replaceAll("\\D", ""));
        assertTrue(seconds < 12);
        // the screen comes back with a new player, which reports the video's size again
        activity.onVideoSizeChanged(new MediaPlayer(), 640, 360);

        activity.findViewById(R.id.btn_next).performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String output = shadowOf(activity).getNextStartedActivity().getStringExtra("video_path");
        assertEquals(seconds * 1000, LocalMedia.track(output)[0], 600);
    }
}
