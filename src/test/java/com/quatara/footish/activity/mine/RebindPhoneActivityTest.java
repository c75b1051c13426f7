/*
 * Drives the phone rebinding flow through Robolectric against the test Backend. The account screen
 * starts the check screen, where the old number's code is submitted; the rebind screen then sends
 * a code to the new number and takes it. The happy path checks the move four ways: the success
 * toast, the login entity saved in SPUtil, the server's user info, and a fresh login with the new
 * number. The failing path checks that a wrong code leaves the old phone in both places.
 */
package com.quatara.footish.activity.mine;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.magic.commonlib.utils.SPUtil;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Changing the bound phone, the old number's code first, then the new one's. */
@RunWith(RobolectricTestRunner.class)
public class RebindPhoneActivityTest {

    /**
     * Clears the toasts after the send, so that a later wait for any toast, or a check of the
     * latest one, sees only what comes after it.
     */
    private static void awaitCodeSent() {
        Backend.await(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /**
     * Builds the rebind screen without an intent, types the new number and asks for a code. The
     * send button turning into the "60s" countdown shows that the request went through.
     */
    private static RebindPhoneActivity openNewPhoneStep(String newPhone) {
        RebindPhoneActivity rebind = Robolectric.buildActivity(RebindPhoneActivity.class).setup().get();
        ((EditText) rebind.findViewById(R.id.et_edit_new_phone)).setText(newPhone);
        rebind.findViewById(R.id.cctv_send_checkcode).performClick();
        awaitCodeSent();
        assertEquals("60s", ((TextView) rebind.findViewById(R.id.cctv_send_checkcode)).getText().toString());
        return rebind;
    }

    private static void submit(android.app.Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_edit_checkcode)).setText(code);
        // Runs whatever the text change posted to the main thread before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.bt_submit).performClick();
    }

    @Test
    public void movesMyAccountToTheNewPhone() {
        LoginEntitiy me = Backend.loginApp("13905000070");
        MyAccountManageActivity account = Robolectric.buildActivity(MyAccountManageActivity.class).setup().get();
        account.findViewById(R.id.account_bind_phone).performClick();
        // The check screen is built from the intent the account screen started. It sends a code to
        // the current number as it opens, with no tap.
        RebindPhoneCheckActivity check = Robolectric.buildActivity(RebindPhoneCheckActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        awaitCodeSent();
        // The notice keeps the first three and last four digits: 13905000070 becomes 139****0070.
        assertEquals("A code was sent to 139****0070, please enter it",
                ((TextView) check.findViewById(R.id.tv_check_phone_notice)).getText().toString());
        // lastSmsCode gives the code the server last sent to that number, so this is the right
        // code.
        submit(check, Backend.SERVER.lastSmsCode("13905000070"));
        Backend.await(check::isFinishing);
        assertEquals(RebindPhoneActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());

        RebindPhoneActivity rebind = openNewPhoneStep("13905000071");
        submit(rebind, Backend.SERVER.lastSmsCode("13905000071"));
        Backend.await(rebind::isFinishing);

        assertEquals(rebind.getString(R.string.common_operator_success), ShadowToast.getTextOfLatestToast());
        assertEquals("86_13905000071", SPUtil.getInstance(rebind).getObject("login_entity", LoginEntitiy.class).getPhone());
        assertEquals("86_13905000071", Backend.call("UserCenterInfo", "sessionid", me.getSessionid()).get("phone").getAsString());
        // Logging in with the new number gives the same account id, so the account moved rather
        // than a new one being made.
        assertEquals(me.getFoot_love_id(), Backend.login("13905000071").get("foot_love_id").getAsString());
        // event 4: the account screen shows the new number
        assertEquals(account.getString(R.string.common_bind) + "   139****0071",
                ((TextView) account.findViewById(R.id.account_bind_state)).getText().toString());
    }

    @Test
    public void wrongCodeKeepsTheOldPhone() {
        LoginEntitiy me = Backend.loginApp("13905000072");
        RebindPhoneActivity rebind = openNewPhoneStep("13905000073");
        String right = Backend.SERVER.lastSmsCode("13905000073");
        // Picks a code that cannot be the one sent: 111111 if the sent code is 000000, otherwise
        // 000000.
        submit(rebind, right.equals("000000") ? "111111" : "000000");
        // This waits for the answer to the submit, because awaitCodeSent cleared the earlier
        // toast.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong or expired verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(rebind.isFinishing());
        assertEquals("86_13905000072", SPUtil.getInstance(rebind).getObject("login_entity", LoginEntitiy.class).getPhone());
        assertEquals("86_13905000072", Backend.call("UserCenterInfo", "sessionid", me.getSessionid()).get("phone").getAsString());
        // an empty number sends nothing and says what is missing
        ((EditText) rebind.findViewById(R.id.et_edit_new_phone)).setText("");
        submit(rebind, "123456");
        // With no number, the toast repeats the field's own hint.
        assertEquals(((EditText) rebind.findViewById(R.id.et_edit_new_phone)).getHint().toString(), ShadowToast.getTextOfLatestToast());
    }
}
