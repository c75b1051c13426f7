package com.quatara.footish.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quatara.footish.activity.mine.MyFansActivityTest.follow;
import static com.quatara.footish.activity.mine.MyFansActivityTest.followIcon;
import static com.quatara.footish.activity.mine.MyFansActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The users I follow, unfollowing one from the list. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest {

    @Test
    public void listsWhomIFollowAndUnfollowsOne() {
        LoginEntitiy me = Backend.loginApp("13905000025");
        JsonObject ann = Backend.login("13905000026");
        JsonObject bob = Backend.login("13905000027");
        follow(me.getSessionid(), ann.get("foot_love_id").getAsString(), "1");
        follow(me.getSessionid(), bob.get("foot_love_id").getAsString(), "1");
        // Only Bob follows back, which makes his relation mutual.
        follow(bob.get("sessionid").getAsString(), me.getFoot_love_id(), "1");

        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        RecyclerView list = follows.findViewById(R.id.rv_list);
        Backend.await(() -> list.getChildCount() == 2);
        View annRow = row(list, ann.get("nickname").getAsString());
        assertEquals(R.drawable.icon_fans_followed, followIcon(annRow));
        assertEquals(R.drawable.icon_fans_follow_each_other, followIcon(row(list, bob.get("nickname").getAsString())));

        annRow.findViewById(R.id.civ_fans_follow_btn).performClick();
        Backend.await(() -> followIcon(annRow) == R.drawable.icon_fans_follow_selected);
        // followed equal to 0 shows that the unfollow reached the server.
        assertEquals(0, Backend.call("UserCenterInfo", "sessionid", me.getSessionid(),
                "foot_love_id", ann.get("foot_love_id").getAsString()).get("followed").getAsInt());

        annRow.performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(follows).getNextStartedActivity().getComponent().getClassName());
    }
}
