/*
 * Logs in with a known phone number and checks that the account screen shows the bind label
 * followed by the phone with its middle digits masked. It then checks that tapping the phone row
 * starts the rebind check screen.
 */
package com.quatara.footish.activity.mine;

import android.widget.TextView;

import com.quatara.footish.Backend;
import com.quatara.footish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account screen shows the bound phone, masked. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountManageActivityTest {

    @Test
    public void showsTheMaskedBoundPhone() {
        Backend.loginApp("13905000060");
        MyAccountManageActivity account = Robolectric.buildActivity(MyAccountManageActivity.class).setup().get();
        // Worked example: 13905000060 keeps its first three and last four digits, giving
        // 139****0060, placed after the label and three spaces.
        assertEquals(account.getString(R.string.common_bind) + "   139****0060",
                ((TextView) account.findViewById(R.id.account_bind_state)).getText().toString());
        account.findViewById(R.id.account_bind_phone).performClick();
        assertEquals(RebindPhoneCheckActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }
}
