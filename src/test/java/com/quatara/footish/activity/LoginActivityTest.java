/*
 * Drives the login screen against the shared test backend: each test builds a fresh LoginActivity,
 * types a phone number and clicks send, then waits for the send-success toast before typing a code
 * and clicking submit. Backend.await polls until a condition holds. Backend.SERVER hands back the
 * last code it issued for a number, so a test can enter the right code or a deliberately wrong
 * one. Outcomes are read from toasts, the activity result, the events rule and the login state
 * SPUtil keeps.
 */
package com.quatara.footish.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.magic.commonlib.utils.SPUtil;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with a phone number and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Rule that collects the values the app reports while a test runs; the successful login checks
     * that 1 is among them.
     */
    @Rule
    public final Backend.Events events = new Backend.Events();
    private LoginActivity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so its views exist and their
        // click listeners are attached before any helper touches them.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills the phone field and clicks send without waiting; the request completes later, so
     * callers await the success toast before reading the button.
     */
    private void sendCode(String phone) {
        ((EditText) activity.findViewById(R.id.login_edit_phone)).setText(phone);
        activity.findViewById(R.id.cctv_login_send_checkcode).performClick();
    }

    /**
     * Types the code and clicks submit without waiting, so callers await whatever outcome they
     * check.
     */
    private void submit(String code) {
        ((EditText) activity.findViewById(R.id.et_login_edit_checkcode)).setText(code);
        activity.findViewById(R.id.bt_login_submit).performClick();
    }

    @Test
    public void logsInWithTheSmsCode() {
        sendCode("13800000001");
        Backend.await(() -> activity.getString(R.string.login_send_success).equals(ShadowToast.getTextOfLatestToast()));
        // Right after the success toast, the send button shows the first countdown value instead
        // of its send text.
        assertEquals("60s", ((TextView) activity.findViewById(R.id.cctv_login_send_checkcode)).getText().toString());

        // Reads back the code the backend issued for this number, so no real SMS is involved.
        submit(Backend.SERVER.lastSmsCode("13800000001"));
        // A successful login finishes the activity, and that is the moment the wait keys on.
        Backend.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(SPUtil.getInstance(activity).isLoginState());
        LoginEntitiy stored = SPUtil.getInstance(activity).getObject("login_entity", LoginEntitiy.class);
        // The stored phone carries an 86_ prefix in front of the number that was typed.
        assertEquals("86_13800000001", stored.getPhone());
        assertEquals(activity.getFootLoveId(), stored.getFoot_love_id());
        assertTrue(events.seen.contains(1));
    }

    @Test
    public void emptyPhoneShowsItsHintAndSendsNothing() {
        sendCode("");
        // An empty number is rejected on the spot with the check-phone toast; no wait is needed
        // because no request is made.
        assertEquals(activity.getString(R.string.login_check_phone), ShadowToast.getTextOfLatestToast());
        // no countdown: the send text stays and submitting still asks for the SMS first
        submit("123456");
        // Without a sent code, submit shows the send-SMS prompt instead of attempting a login.
        assertEquals(activity.getString(R.string.login_send_sms), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeShowsTheServersErrorAndStays() {
        sendCode("13800000002");
        Backend.await(() -> activity.getString(R.string.login_send_success).equals(ShadowToast.getTextOfLatestToast()));
        String right = Backend.SERVER.lastSmsCode("13800000002");
        // Picks a code that must differ from the issued one: 111111 when the issued code happens
        // to be 000000, otherwise 000000.
        submit(right.equals("000000") ? "111111" : "000000");
        // Waits for any toast other than the send-success one, which is the server's answer to the
        // wrong code.
        Backend.await(() -> !activity.getString(R.string.login_send_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Wrong or expired verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(SPUtil.getInstance(activity).isLoginState());
        // Nothing is saved under login_entity, so getObject returns null.
        assertNull(SPUtil.getInstance(activity).getObject("login_entity", LoginEntitiy.class));
    }

    @Test
    public void countdownGoesOnWhenTheButtonIsDetachedAndAttachedAgain() {
        sendCode("13800000003");
        Backend.await(() -> activity.getString(R.string.login_send_success).equals(ShadowToast.getTextOfLatestToast()));
        TextView button = activity.findViewById(R.id.cctv_login_send_checkcode);
        ViewGroup parent = (ViewGroup) button.getParent();
        int index = parent.indexOfChild(button);
        // Removing the button and re-adding it at its old index detaches and reattaches it while
        // the countdown runs.
        parent.removeView(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tick while detached
        parent.addView(button, index);
        // After 60 more seconds of main-looper time (61 in all since the send), the countdown must
        // be over and the button must offer to resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(activity.getString(R.string.login_resend_checkcode), button.getText().toString());
    }
}
