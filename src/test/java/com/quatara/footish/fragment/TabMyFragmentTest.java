package com.quatara.footish.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;
import com.quatara.footish.activity.PlayerActivity;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 39: the My tab shows my profile and my works. */
@RunWith(RobolectricTestRunner.class)
public class TabMyFragmentTest {

    /** The My tab's own view (the home feed's author panel reuses some of its ids). */
    public static View myTab(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no My tab");
    }

    public static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMyProfileAndWorks() {
        LoginEntitiy me = Backend.loginApp("13905000001");
        Backend.call("UserEditInfo", "sessionid", me.getSessionid(), "nickname", "Mia", "gender", "2",
                "birthday", "2000-1-1", "signature", "hello");
        String work = Backend.publishWork(me.getSessionid(), "mine");
        String fan = Backend.login("13905000002").get("sessionid").getAsString();
        Backend.call("UserFollowAction", "sessionid", fan, "to_foot_love_id", me.getFoot_love_id(), "follow", "1");
        Backend.call("LikeWork", "sessionid", fan, "workid", work, "liked", "1");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_my).performClick();
        View tab = myTab(home);
        RecyclerView grid = tab.findViewById(R.id.rv_my_upload_works);
        Backend.await(() -> "Mia".equals(text(tab, R.id.tv_my_username)) && grid.getChildCount() == 1);

        System.out.println("ID " + text(tab, R.id.tv_my_user_id) + " AGE " + text(tab, R.id.tv_my_age)
                + " CONST " + text(tab, R.id.tv_my_constellation) + " SIG " + text(tab, R.id.tv_my_signature)
                + " LIKES " + text(tab, R.id.tv_my_fabulous) + " FANS " + text(tab, R.id.tv_my_fans)
                + " CONCERN " + text(tab, R.id.tv_my_concern) + " W " + text(grid.getChildAt(0), R.id.iv_my_works_count)
                + " ST " + grid.getChildAt(0).findViewById(R.id.iv_my_works_state).getVisibility());
        grid.getChildAt(0).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("type", 0));
    }
}
