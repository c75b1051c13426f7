package com.quatara.footish.activity.recorder;

import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() {
        Backend.loginApp("13908000009");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("PROBE1 " + shadowOf(home).getLastRequestedPermission() + " " + shadowOf(home).peekNextStartedActivityForResult());
        home.findViewById(R.id.iv_home_publish).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(home).getLastRequestedPermission();
        System.out.println("PROBE2 " + (r == null ? null : java.util.Arrays.toString(r.requestedPermissions) + " " + r.requestCode));
        org.robolectric.shadows.ShadowActivity.IntentForResult i = shadowOf(home).peekNextStartedActivityForResult();
        System.out.println("PROBE3 " + (i == null ? null : i.intent + " " + i.requestCode));
        String[] names = i.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        System.out.println("PROBE4 " + java.util.Arrays.toString(names));
        shadowOf(home).receiveResult(i.intent, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("PROBE5 " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + shadowOf(home).peekNextStartedActivity());
    }
}
