/*
 * Robolectric test for a user's fans list. Two accounts follow a third, with the second being the
 * one logged into the app. The test checks that the app user's own row has no follow button and
 * that the other fan's button can follow back. It then confirms the follow on the backend and
 * checks that tapping a row opens that fan's profile. The row helper is shared with
 * UserFollowsActivityTest.
 */
package com.quatara.footish.activity.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quatara.footish.activity.user.UserInfoActivityTest.tap;
import static com.quatara.footish.activity.user.UserInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A user's fans, with a follow button per row. */
@RunWith(RobolectricTestRunner.class)
public class UserFansActivityTest {

    /** The row of the list that shows this user's name. */
    static View row(RecyclerView list, String footLoveId) {
        // Rows are found by their title, which for users without a nickname is "user" followed by
        // their id. Only bound children are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (("user" + footLoveId).equals(text(list.getChildAt(i), R.id.tv_fans_item_title))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + footLoveId);
    }

    @Test
    public void listsTheFansAndFollowsOneOfThem() {
        // Login returns the account data; only the id is needed for the followed user.
        String star = Backend.login("13904000021").get("foot_love_id").getAsString();
        JsonObject fanUser = Backend.login("13904000022");
        String fan = fanUser.get("foot_love_id").getAsString();
        LoginEntitiy me = Backend.loginApp("13904000023");
        // Both the fan and the app user follow the star, giving the list its two rows.
        for (String session : new String[]{fanUser.get("sessionid").getAsString(), me.getSessionid()}) {
            Backend.call("UserFollowAction", "sessionid", session, "to_foot_love_id", star, "follow", "1");
        }

        UserFansActivity activity = Robolectric.buildActivity(UserFansActivity.class,
                new Intent().putExtra("foot_love_id", star)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_list);
        Backend.await(() -> list.getChildCount() == 2);
        assertEquals(activity.getString(R.string.user_fans), text(activity, R.id.common_title));

        // no follow button on my own row
        assertEquals(View.GONE, row(list, me.getFoot_love_id()).findViewById(R.id.civ_fans_follow_btn).getVisibility());
        ImageView button = row(list, fan).findViewById(R.id.civ_fans_follow_btn);
        // The app user does not follow this fan yet, so the row shows the plain follow icon.
        assertEquals(R.drawable.icon_fans_follow_selected, shadowOf(button.getDrawable()).getCreatedFromResId());
        tap(button);
        // The follow request is asynchronous, so the test waits until the icon changes to the
        // followed state.
        Backend.await(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.icon_fans_followed);
        // The backend's follower list for the app user now starts with the fan, confirming the
        // server was called.
        assertEquals(fan, Backend.call("UserFollowerList", "foot_love_id", me.getFoot_love_id()).getAsJsonArray("users").get(0)
                .getAsJsonObject().get("foot_love_id").getAsString());

        tap(row(list, fan));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fan, profile.getStringExtra("foot_love_id"));
    }
}
