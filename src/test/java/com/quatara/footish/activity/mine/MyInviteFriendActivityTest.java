/*
 * Checks two small screens without logging in. The invite page must show its title and close from
 * its back button. The notifications page is checked only for its title.
 */
package com.quatara.footish.activity.mine;

import android.widget.TextView;

import com.quatara.footish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The static invite page and the notification settings page. */
@RunWith(RobolectricTestRunner.class)
public class MyInviteFriendActivityTest {

    @Test
    public void invitePageShowsItsTitleAndCloses() {
        MyInviteFriendActivity invite = Robolectric.buildActivity(MyInviteFriendActivity.class).setup().get();
        assertEquals(invite.getString(R.string.my_invite_friend), ((TextView) invite.findViewById(R.id.common_title)).getText());
        // The back button finishes the page rather than starting another screen.
        invite.findViewById(R.id.common_back_btn).performClick();
        assertTrue(invite.isFinishing());
    }

    @Test
    public void notificationsPageShowsOnlyItsTitle() {
        MyNotifyManageActivity notify = Robolectric.buildActivity(MyNotifyManageActivity.class).setup().get();
        assertEquals(notify.getString(R.string.my_setting_notify), ((TextView) notify.findViewById(R.id.common_title)).getText());
    }
}
