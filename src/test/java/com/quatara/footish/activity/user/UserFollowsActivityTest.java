package com.quatara.footish.activity.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quatara.footish.activity.user.UserFansActivityTest.row;
import static com.quatara.footish.activity.user.UserInfoActivityTest.tap;
import static com.quatara.footish.activity.user.UserInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list of whom a user follows. */
@RunWith(RobolectricTestRunner.class)
public class UserFollowsActivityTest {

    @Test
    public void listsWhomTheUserFollowsAndOpensOne() {
        // Three accounts are set up: the user whose follows are listed, a friend, and the app
        // user.
        JsonObject user = Backend.login("13904000024");
        JsonObject friend = Backend.login("13904000025");
        String friendId = friend.get("foot_love_id").getAsString();
        LoginEntitiy me = Backend.loginApp("13904000026");
        // The listed user follows only the friend, so the list has one row.
        Backend.call("UserFollowAction", "sessionid", user.get("sessionid").getAsString(), "to_foot_love_id", friendId, "follow", "1");
        // The friend and the app user follow each other, which sets the row's icon for the app
        // user.
        Backend.call("UserFollowAction", "sessionid", friend.get("sessionid").getAsString(), "to_foot_love_id", me.getFoot_love_id(), "follow", "1");
        Backend.call("UserFollowAction", "sessionid", me.getSessionid(), "to_foot_love_id", friendId, "follow", "1");

        UserFollowsActivity activity = Robolectric.buildActivity(UserFollowsActivity.class,
                new Intent().putExtra("foot_love_id", user.get("foot_love_id").getAsString())).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_list);
        Backend.await(() -> list.getChildCount() == 1);
        assertEquals(activity.getString(R.string.user_follows), text(activity, R.id.common_title));
        // the friend and I follow each other
        ImageView button = row(list, friendId).findViewById(R.id.civ_fans_follow_btn);
        assertEquals(R.drawable.icon_fans_follow_each_other, shadowOf(button.getDrawable()).getCreatedFromResId());

        tap(row(list, friendId));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friendId, profile.getStringExtra("foot_love_id"));
        // The leading icon of the title bar closes the screen.
        tap(activity.findViewById(R.id.iv_leading_icon));
        assertTrue(activity.isFinishing());
    }
}
