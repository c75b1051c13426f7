/*
 * Tests the settings screen. Logging out goes through a dialog: cancel keeps the stored login,
 * while confirm clears it, ends the server session and posts event 2. After that, Home switches to
 * its Home tab with a blank My header. Other tests tap each row and check what it starts, and
 * check that the update check shows a progress dialog until the server answers.
 */
package com.quatara.footish.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.magic.commonlib.utils.SPUtil;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.quatara.footish.fragment.TabMyFragmentTest.myTab;
import static com.quatara.footish.fragment.TabMyFragmentTest.openMyTab;
import static com.quatara.footish.fragment.TabMyFragmentTest.started;
import static com.quatara.footish.fragment.TabMyFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and its rows, log out, check for update. */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    @Rule
    public final Backend.Events events = new Backend.Events();

    private static MySettingActivity open() {
        // Builds the screen without an intent, since the hub tests need no caller.
        return Robolectric.buildActivity(MySettingActivity.class).setup().get();
    }

    /** Taps a row (after the click debouncer's re-enable has run) and returns what it started. */
    static Intent opened(android.app.Activity from, int row) {
        // Without the idle, a second row tapped in the same test could be ignored. A click that
        // starts nothing makes this return null, which the notifications row relies on; the About
        // test reuses this helper.
        shadowOf(Looper.getMainLooper()).idle();
        from.findViewById(row).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void logsOutAfterConfirming() {
        LoginEntitiy me = Backend.loginApp("13905000010");
        HomeActivity home = openMyTab(me.getNickname());
        View tab = myTab(home);
        // Started from the My tab's settings button, so the home activity that must react to event
        // 2 is alive.
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class, started(home, R.id.common_func_setting)).setup().get();

        settings.findViewById(R.id.btn_setting_quit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.common_logout), shadowOf(confirm).getMessage().toString());
        // Cancelling must leave the screen open and the login state stored.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(settings.isFinishing());
        assertTrue(SPUtil.getInstance(settings).isLoginState());

        // Idling before the second tap lets the debounced button accept it again.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.btn_setting_quit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(settings::isFinishing);

        assertEquals(settings.getString(R.string.common_operator_success), ShadowToast.getTextOfLatestToast());
        assertTrue(events.seen.contains(2));
        assertFalse(SPUtil.getInstance(settings).isLoginState());
        assertNull(SPUtil.getInstance(settings).getObject("login_entity", LoginEntitiy.class));
        // The old session is sent straight to the server through handle, without the app;
        // E_SESSION in retval shows that the session no longer works.
        assertEquals("E_SESSION", JsonParser.parseString(Backend.SERVER.handle("UserCenterInfo",
                Collections.singletonMap("sessionid", me.getSessionid()))).getAsJsonObject().get("retval").getAsString());
        // event 2: back on the Home tab, the My header blanked
        assertTrue(((RadioButton) home.findViewById(R.id.rb_home)).isChecked());
        // The username is blank, and the id line keeps only its label and ": ".
        assertEquals("", text(tab, R.id.tv_my_username));
        assertEquals(home.getString(R.string.my_modify_id) + ": ", text(tab, R.id.tv_my_user_id));
    }

    @Test
    public void hubShowsTheVersionAndOpensItsRows() {
        Backend.loginApp("13905000011");
        MySettingActivity settings = open();
        assertEquals(settings.getString(R.string.my_setting), ((TextView) settings.findViewById(R.id.common_title)).getText());
        // Settings shows "V1.0" with a capital letter, unlike the "1.0" and "v1.0" of the About
        // screens.
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.tv_setting_version)).getText());

        assertEquals(MyAccountManageActivity.class.getName(), opened(settings, R.id.fl_setting_account_manage).getComponent().getClassName());
        assertEquals(MyFeedbackActivity.class.getName(), opened(settings, R.id.fl_setting_feedback).getComponent().getClassName());
        assertEquals(MyAboutUsAvtivity.class.getName(), opened(settings, R.id.fl_setting_about_us).getComponent().getClassName());
        // the notifications row opens nothing
        assertNull(opened(settings, R.id.fl_my_notify_manage));
        // Idling before each remaining tap lets the debouncer accept it.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.fl_setting_clear_cache).performClick();
        // Clearing the cache only shows a toast here; nothing is started.
        assertEquals(settings.getString(R.string.common_clear_cache), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.iv_common_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void checkForUpdateShowsProgressUntilAnswered() {
        Backend.loginApp("13905000012");
        MySettingActivity settings = open();
        settings.findViewById(R.id.fl_setting_update).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The dialog closes once the server answers, and the screen stays open afterwards.
        Backend.await(() -> !progress.isShowing());
        assertFalse(settings.isFinishing());
    }
}
