/*
 * Checks the app's start path and its API host probe. The first test starts the splash from the
 * launch intent, waits for it to finish and builds the HomeActivity it started. It then answers
 * that screen's storage permission request with a denial. The second test runs a
 * ConnectUtil.ConnectTask with an overridden connect-time probe, then restores the footish.api
 * property and ApiParams.BASE_URL, because both are global state that other tests read.
 */
package com.quatara.footish.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.api.ApiParams;
import com.quatara.footish.utils.ConnectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's full-screen splash opens the home screen on its home tab after three seconds. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Extra in which Android's permission request intent carries the requested permission names;
     * the result intent uses the same key.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    @Test
    public void startReachesTheHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the splash with the package's launcher intent, the way it is opened from the home
        // screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The window flags must include FLAG_FULLSCREEN.
        assertNotEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The splash finishes once its delay has passed, and await waits that delay out.
        Backend.await(splash::isFinishing);
        // The home screen was started for a result, so it is read from the for-result queue rather
        // than the plain one.
        Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((RadioButton) home.findViewById(R.id.rb_home)).isChecked());

        // the storage permission is asked for once; a refusal only shows a toast
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        // A second read returns null, which shows the permission was requested only once.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        String[] asked = ask.intent.getStringArrayExtra(NAMES);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // Delivers the request's result the way the system would, with the single permission
        // denied.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra(NAMES, asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals(home.getString(R.string.give_storage_permission), ShadowToast.getTextOfLatestToast());
        // A refusal leaves the home screen open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void hostProbeTakesTheHostThatAnswersWhenTheOtherFails() {
        String api = System.getProperty("footish.api"), before = ApiParams.BASE_URL;
        System.clearProperty("footish.api"); // the setting would keep the URL whatever the probe finds
        try {
            // The two candidate hosts and a timeout of 2000; getConnectTime is overridden so no
            // network is touched.
            new ConnectUtil.ConnectTask("https://a.example/v2/", "https://b.example/v2/", 2000) {
                @Override
                public long getConnectTime(String desUrl) {
                    // The first host answers in 40, and 0 is returned for the second.
                    return desUrl.contains("a.example") ? 40 : 0; // b's probe fails
                }
            }.run();
            // A probe time of 0 counts as a failure, so the host that answered becomes BASE_URL.
            assertEquals("https://a.example/v2/", ApiParams.BASE_URL);
        } finally {
            // Restoring in finally keeps the global property and BASE_URL as they were for later
            // tests, even when the assertion fails.
            System.setProperty("footish.api", api);
            ApiParams.BASE_URL = before;
        }
    }
}
