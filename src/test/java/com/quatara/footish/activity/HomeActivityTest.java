/*
 * Robolectric tests of HomeActivity against the in-process backend reached through Backend. Each
 * test builds a fresh activity with start and drives the bottom tabs by clicking their radio
 * buttons. The helpers page and checked read the pager page and the radio state. Logins go through
 * Backend.loginApp, which stores the session in SPUtil before the activity reads it. The
 * expired-session test logs the user out on the server first, then runs the main looper until the
 * app drops its stored login.
 */
package com.quatara.footish.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.magic.commonlib.utils.SPUtil;
import com.magic.commonlib.widget.sliding.SlidingMenu;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: its tabs and their login gates, a stored session the server no longer knows, back and the author panel. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The tabs after home, in order. The tab at index i leads to pager page i + 1 and, while
     * logged out, starts login with request code i + 1; for example, rb_message gives page 2 and
     * code 2.
     */
    private static final int[] TABS = {R.id.rb_focus, R.id.rb_message, R.id.rb_my};

    private HomeActivity home;

    private void start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private int page() {
        return ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem();
    }

    private boolean checked(int id) {
        return ((RadioButton) home.findViewById(id)).isChecked();
    }

    @Test
    public void tabsOpenTheLoginScreenUntilLoggedIn() {
        start();
        for (int i = 0; i < TABS.length; i++) {
            home.findViewById(TABS[i]).performClick();
            ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(i + 1, login.requestCode);
            // A cancelled login must return the pager to page 0 with home checked again.
            shadowOf(home).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
            assertEquals(0, page());
            assertTrue(checked(R.id.rb_home));
        }
        home.findViewById(R.id.rb_my).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // The login is stored before RESULT_OK is delivered, as LoginActivity would have done
        // before it returned.
        Backend.loginApp("13910000001");
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(3, page());
        assertTrue(checked(R.id.rb_my));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_bottomBg).getVisibility());
    }

    @Test
    public void loggedInTabsOpenAtOnce() {
        Backend.loginApp("13910000002");
        // Granted before start, so the activity already finds storage permission given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        for (int i = 0; i < TABS.length; i++) {
            home.findViewById(TABS[i]).performClick();
            assertEquals(i + 1, page());
            assertTrue(checked(TABS[i]));
            assertEquals(View.VISIBLE, home.findViewById(R.id.iv_bottomBg).getVisibility());
        }
        // While logged in, no tab click should have started login for a result.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        home.findViewById(R.id.rb_home).performClick();
        assertEquals(0, page());
        // The bottom background shows on every other tab but is hidden on home.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_bottomBg).getVisibility());
    }

    @Test
    public void expiredSessionClearsTheLoginAndOpensOneLoginScreen() throws InterruptedException {
        LoginEntitiy me = Backend.loginApp("13910000004");
        // After logging out on the server, the session still stored in the app is one the server
        // no longer knows.
        Backend.call("UserLogout", "sessionid", me.getSessionid());
        start();
        Thread.sleep(1000); // the start's requests (focus list, profile, unread count) all come back E_SESSION
        Backend.await(() -> !SPUtil.getInstance(home).isLoginState());
        assertNull(SPUtil.getInstance(home).getObject("login_entity", LoginEntitiy.class));
        ComponentName login = new ComponentName(home, LoginActivity.class);
        int logins = 0;
        // Counts every activity that was started. The several failed requests must not open the
        // login screen more than once.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            logins += login.equals(next.getComponent()) ? 1 : 0;
        }
        assertEquals(1, logins);
    }

    @Test
    public void backClosesTheAuthorPanelBeforeLeaving() {
        start();
        SlidingMenu panel = home.findViewById(R.id.slidingMenu);
        // Opens the panel without animation, so its showing state is set at once.
        panel.toggle(false);
        // The first back only closes the panel; the second back finishes the activity.
        home.onBackPressed();
        assertFalse(panel.isMenuShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
