/*
 * Tests blocking and unblocking a user from a profile's more-menu against the test backend. One
 * account's id is opened as a profile while a second account's session reads the server's blocked
 * flag. After each tap the test checks two things: the menu item's label, read from a freshly
 * reopened menu, and the flag the server reports. The second check always waits for the profile to
 * reload, because the label only turns once the new state has arrived.
 */
package com.quatara.footish.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.user.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quatara.footish.activity.user.UserInfoActivityTest.open;
import static com.quatara.footish.activity.user.UserInfoActivityTest.tap;
import static com.quatara.footish.activity.user.UserInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Blocking a user from the profile's (hidden) more-menu; the menu's label follows the state. */
@RunWith(RobolectricTestRunner.class)
public class MyShowMoreDialogTest {

    /**
     * Set by the test before blockItem is called, since blockItem clicks a view found on it.
     */
    private UserInfoActivity activity;

    /** Opens the more-menu and returns its block item. */
    private TextView blockItem() {
        activity.findViewById(R.id.layout_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog(); // before an answer can show the progress dialog
        shadowOf(Looper.getMainLooper()).idle();
        // The item is looked up on the menu captured before idling, not on whichever dialog is
        // latest after the looper ran.
        return menu.findViewById(R.id.more_pull_black);
    }

    /**
     * Asks the server, as the given session, about the account with the given id; the assertions
     * read 1 as blocked and 0 as not blocked.
     */
    private int blockedOnServer(String session, String id) {
        return Backend.call("UserCenterInfo", "sessionid", session, "foot_love_id", id).get("blocked").getAsInt();
    }

    @Test
    public void blocksThenUnblocksWithTheLabelFollowing() {
        String id = Backend.login("13904000031").get("foot_love_id").getAsString();
        String session = Backend.loginApp("13904000032").getSessionid();
        activity = open(id);
        Backend.await(() -> !text(activity, R.id.tv_name).isEmpty());
        // The more button stays GONE after the profile loads, yet performClick still fires on a
        // hidden view, so the menu can be opened.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_more).getVisibility());

        TextView block = blockItem();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.my_pull_black), block.getText().toString());
        tap(block);
        // The menu closes on the tap itself, before any server answer arrives.
        assertFalse(menu.isShowing());
        Backend.await(() -> activity.getString(R.string.common_operator_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, blockedOnServer(session, id));
        // the profile reloads after the toast: the label turns once the new state has arrived
        Backend.await(() -> activity.getString(R.string.pull_black_cancel).equals(blockItem().getText().toString()));

        // The same item now unblocks, since its label reads the cancel text.
        tap(blockItem());
        Backend.await(() -> activity.getString(R.string.my_pull_black).equals(blockItem().getText().toString()));
        assertEquals(0, blockedOnServer(session, id));
    }
}
