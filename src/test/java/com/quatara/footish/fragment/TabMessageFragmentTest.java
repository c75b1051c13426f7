/*
 * Runs HomeActivity under Robolectric against the test backend and checks what the Message tab
 * shows after a second account follows me, likes my work and comments on it. Each test first sets
 * up its data through Backend. It then calls openMessageTab, which fills the controller, home and
 * tab fields the assertions read. badge reads the number of the QBadgeView found next to a view.
 * Counts that load asynchronously are awaited first, and the rest are asserted directly.
 */
package com.quatara.footish.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;
import com.quatara.footish.activity.message.MessageFansActivity;
import com.quatara.footish.activity.message.MessageSelectFriendActivity;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Message tab's unread counts, opening a category, the friend picker. */
@RunWith(RobolectricTestRunner.class)
public class TabMessageFragmentTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private View tab;

    /** The number the badge bound to this view draws. */
    private static int badge(View target) {
        // Badges are looked for only among the target's siblings, and the first QBadgeView in
        // child order wins. A view whose parent holds no QBadgeView fails with an AssertionError
        // rather than giving a count.
        ViewGroup box = (ViewGroup) target.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof QBadgeView) {
                return ((QBadgeView) box.getChildAt(i)).getBadgeNumber();
            }
        }
        throw new AssertionError("no badge");
    }

    /** Starts HomeActivity (logged in) and switches to the Message tab. */
    private void openMessageTab() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Clicking the Message radio button switches tabs, and the fragment is looked up only
        // after that.
        home.findViewById(R.id.rb_message).performClick();
        // If no TabMessageFragment is attached, tab keeps its old value, which is null in a fresh
        // test. The later findViewById calls then fail with a NullPointerException.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabMessageFragment) {
                tab = fragment.getView();
            }
        }
    }

    @Test
    public void showsUnreadCountsOfWhatOthersDid() {
        LoginEntitiy me = Backend.loginApp("13903000201");
        String work = Backend.publishWork(me.getSessionid(), "beach");
        String fan = Backend.login("13903000202").get("sessionid").getAsString();
        Backend.call("UserFollowAction", "sessionid", fan, "to_foot_love_id", me.getFoot_love_id(), "follow", "1");
        Backend.call("LikeWork", "sessionid", fan, "workid", work, "liked", "1");
        // This one comment mentions my nickname, so it is expected to raise both the comment count
        // and the at-me count to 1.
        Backend.call("CommentPublishWork", "sessionid", fan, "work_id", work, "content", "nice @" + me.getNickname());

        openMessageTab();
        // Only the fans badge is awaited; once it shows 1, the other badges are asserted without
        // waiting.
        Backend.await(() -> badge(tab.findViewById(R.id.ll_message_tab_fans)) == 1);
        assertEquals(1, badge(tab.findViewById(R.id.ll_message_tab_zan)));
        assertEquals(1, badge(tab.findViewById(R.id.ll_message_tab_at_me)));
        assertEquals(1, badge(tab.findViewById(R.id.ll_message_tab_comment)));
        // The helper row's head carries a badge too, and the test expects it at -1 rather than a
        // count.
        assertEquals(-1, badge(tab.findViewById(R.id.iv_message_item_head)));
        assertEquals("Welcome to Footish!", ((TextView) tab.findViewById(R.id.tv_message_helper_content)).getText().toString());
        // The bottom bar badge is expected at 5, one more than the four category badges of 1 each
        // add up to.
        assertEquals(5, badge(home.findViewById(R.id.space_message)));
    }

    @Test
    public void openingACategoryMarksItRead() {
        LoginEntitiy me = Backend.loginApp("13903000211");
        String fan = Backend.login("13903000212").get("sessionid").getAsString();
        Backend.call("UserFollowAction", "sessionid", fan, "to_foot_love_id", me.getFoot_love_id(), "follow", "1");
        openMessageTab();
        final View fans = tab.findViewById(R.id.ll_message_tab_fans);
        Backend.await(() -> badge(fans) == 1);

        fans.performClick();
        // Robolectric hands out each started intent once, so this reads the intent of the fans tap
        // alone.
        assertEquals(MessageFansActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the fans screen must clear the server's unread fans count, which is checked
        // directly through MessageNewReadStatus.
        Backend.await(() -> Backend.call("MessageNewReadStatus", "sessionid", me.getSessionid()).get("fans_msg_num").getAsInt() == 0);

        // The badge is only expected to drop after the activity goes through pause and resume; the
        // test relies on the resume to refresh the tab's counts.
        controller.pause().resume();
        Backend.await(() -> badge(fans) == 0);
    }

    @Test
    public void friendPickerToastsTheTappedName() {
        Backend.loginApp("13903000221");
        openMessageTab();
        tab.findViewById(R.id.common_func_image).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageSelectFriendActivity.class.getName(), picker.getComponent().getClassName());

        // The picker is built from the very intent the tab started, so it gets whatever extras the
        // app put in.
        MessageSelectFriendActivity friends = Robolectric.buildActivity(MessageSelectFriendActivity.class, picker).setup().get();
        final RecyclerView recent = friends.findViewById(R.id.rv_friend_recent_list);
        // The recent list is expected to hold exactly three rows for this account; the tap below
        // goes to the middle one, at index 1.
        Backend.await(() -> recent.getChildCount() == 3);
        recent.getChildAt(1).performClick();
        assertEquals("阿姆斯特懒", ShadowToast.getTextOfLatestToast());
    }
}
