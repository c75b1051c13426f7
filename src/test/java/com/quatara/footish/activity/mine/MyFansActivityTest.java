package com.quatara.footish.activity.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My fans, following one back from the list. */
@RunWith(RobolectricTestRunner.class)
public class MyFansActivityTest {

    /** The row of the list that shows this nickname. */
    static View row(RecyclerView list, String nickname) {
        // Only the list's attached children are searched, so the row must already be laid out. A
        // missing nickname fails the test with that nickname in the message.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (nickname.equals(((TextView) row.findViewById(R.id.tv_fans_item_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + nickname);
    }

    /** The drawable resource the row's follow button shows. */
    static int followIcon(View row) {
        // Robolectric records which resource a drawable was created from, so icons are compared by
        // resource id rather than by pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.civ_fans_follow_btn)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends UserFollowAction straight to the fake server under the given session, bypassing the
     * app; these tests pass "1" to follow.
     */
    static void follow(String session, String whom, String follow) {
        Backend.call("UserFollowAction", "sessionid", session, "to_foot_love_id", whom, "follow", follow);
    }

    @Test
    public void listsMyFansAndFollowsOneBack() {
        LoginEntitiy me = Backend.loginApp("13905000020");
        JsonObject ann = Backend.login("13905000021");
        JsonObject bob = Backend.login("13905000022");
        follow(ann.get("sessionid").getAsString(), me.getFoot_love_id(), "1");
        follow(bob.get("sessionid").getAsString(), me.getFoot_love_id(), "1");
        follow(me.getSessionid(), bob.get("foot_love_id").getAsString(), "1");

        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        RecyclerView list = fans.findViewById(R.id.rv_list);
        // The list loads asynchronously; waiting for exactly two children also shows that no other
        // fans appear.
        Backend.await(() -> list.getChildCount() == 2);
        View annRow = row(list, ann.get("nickname").getAsString());
        assertEquals(R.drawable.icon_fans_follow_selected, followIcon(annRow));
        assertEquals(R.drawable.icon_fans_follow_each_other, followIcon(row(list, bob.get("nickname").getAsString())));

        annRow.findViewById(R.id.civ_fans_follow_btn).performClick();
        // The icon changes only after the server replies, so the test waits for it before asking
        // the server.
        Backend.await(() -> followIcon(annRow) == R.drawable.icon_fans_follow_each_other);
        // followed equal to 1 in my view of Ann's profile shows that the follow-back reached the
        // server.
        assertEquals(1, Backend.call("UserCenterInfo", "sessionid", me.getSessionid(),
                "foot_love_id", ann.get("foot_love_id").getAsString()).get("followed").getAsInt());

        annRow.performClick();
        Intent profile = shadowOf(fans).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the fan's id under the foot_love_id extra.
        assertEquals(ann.get("foot_love_id").getAsString(), profile.getStringExtra("foot_love_id"));
    }

    @Test
    public void noFansShowsTheEmptyPage() {
        // A fresh user has no fans, so the list stays empty and the empty layout must appear in
        // its place.
        Backend.loginApp("13905000023");
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        View empty = fans.findViewById(R.id.empty_layout);
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(fans.getString(R.string.empty_no_fans), ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.GONE, fans.findViewById(R.id.rv_list).getVisibility());
    }
}
