/*
 * Opens HomeActivity on the My tab and checks the profile fields, counters and uploaded-works grid
 * against data set up on the test backend. It then checks which activity each header control
 * starts. The public static helpers are shared with other tests. openMyTab returns only once the
 * username matches, and myTab finds the tab through the fragment manager. started idles the main
 * looper before each tap and takes the intent that tap started.
 */
package com.quatara.footish.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;
import com.quatara.footish.activity.LoginActivity;
import com.quatara.footish.activity.PlayerActivity;
import com.quatara.footish.activity.mine.MyFansActivity;
import com.quatara.footish.activity.mine.MyFollowActivity;
import com.quatara.footish.activity.mine.MyModifyActivity;
import com.quatara.footish.activity.mine.MySettingActivity;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The My tab shows my profile and my works; its header buttons. */
@RunWith(RobolectricTestRunner.class)
public class TabMyFragmentTest {

    /** The My tab's own view (the home feed's author panel reuses some of its ids). */
    public static View myTab(HomeActivity home) {
        // Searching the fragments rather than the whole activity avoids matching the same id in
        // the author panel. An AssertionError means no TabMyFragment is attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no My tab");
    }

    public static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // not found under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static HomeActivity openMyTab(String nickname) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_my).performClick();
        // Waiting for the nickname shows the profile has loaded, so callers can read the other
        // fields straight away.
        Backend.await(() -> text(myTab(home), R.id.tv_my_username).equals(nickname));
        return home;
    }

    /** Taps a view of the tab (after the click debouncer's re-enable has run) and returns what it started. */
    public static Intent started(HomeActivity home, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        myTab(home).findViewById(id).performClick();
        // Returns null if the tap started nothing, and opened then fails with a
        // NullPointerException. Because each intent is handed out once, consecutive taps each see
        // only their own.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String opened(HomeActivity home, int id) {
        return started(home, id).getComponent().getClassName();
    }

    @Test
    public void showsMyProfileAndWorks() {
        LoginEntitiy me = Backend.loginApp("13905000001");
        // Gender 2 is expected to show the female icon below, and the birthday drives both the age
        // and the constellation checks.
        Backend.call("UserEditInfo", "sessionid", me.getSessionid(), "nickname", "Mia", "gender", "2",
                "birthday", "2000-1-1", "signature", "hello");
        String work = Backend.publishWork(me.getSessionid(), "mine");
        String fan = Backend.login("13905000002").get("sessionid").getAsString();
        Backend.call("UserFollowAction", "sessionid", fan, "to_foot_love_id", me.getFoot_love_id(), "follow", "1");
        // The follow and the like from the second account are why the fans and likes counters
        // below read 1.
        Backend.call("LikeWork", "sessionid", fan, "workid", work, "liked", "1");

        HomeActivity home = openMyTab("Mia");
        View tab = myTab(home);
        RecyclerView grid = tab.findViewById(R.id.rv_my_upload_works);
        Backend.await(() -> grid.getChildCount() == 1);
        assertEquals(home.getString(R.string.my_modify_id) + ": " + me.getFoot_love_id(), text(tab, R.id.tv_my_user_id));
        // The birthday falls on the first day of the year, so the plain difference between the
        // current year and 2000 is the age at any point in the year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000), text(tab, R.id.tv_my_age));
        // getCreatedFromResId gives the drawable resource the age tag's background was inflated
        // from.
        assertEquals(R.drawable.icon_my_female, shadowOf(tab.findViewById(R.id.tv_my_age).getBackground()).getCreatedFromResId());
        assertEquals("Capricorn", text(tab, R.id.tv_my_constellation));
        assertEquals("hello", text(tab, R.id.tv_my_signature));
        assertEquals("1", text(tab, R.id.tv_my_fabulous));
        assertEquals("1", text(tab, R.id.tv_my_fans));
        assertEquals("0", text(tab, R.id.tv_my_concern));
        // The fresh work has no watches yet, so its count reads 0, and its state marker is hidden.
        assertEquals("0", text(grid.getChildAt(0), R.id.iv_my_works_count));
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_my_works_state).getVisibility());

        // Tapping a grid cell should open the player on my works: type 2, the cell's position 0 as
        // data_int, and my id as data_string.
        grid.getChildAt(0).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("type", 0));
        assertEquals(0, player.getIntExtra("data_int", -1));
        assertEquals(me.getFoot_love_id(), player.getStringExtra("data_string"));
    }

    @Test
    public void headerButtonsOpenTheirScreens() {
        LoginEntitiy me = Backend.loginApp("13905000003");
        HomeActivity home = openMyTab(me.getNickname());
        // All six taps go to the same activity, and each assertion sees only the intent its own
        // tap started.
        assertEquals(MySettingActivity.class.getName(), opened(home, R.id.common_func_setting));
        // share always opens the login screen
        assertEquals(LoginActivity.class.getName(), opened(home, R.id.common_func_share));
        // Both the avatar and the signature open the edit screen.
        assertEquals(MyModifyActivity.class.getName(), opened(home, R.id.iv_my_head));
        assertEquals(MyModifyActivity.class.getName(), opened(home, R.id.tv_my_signature));
        assertEquals(MyFollowActivity.class.getName(), opened(home, R.id.ll_my_concern));
        assertEquals(MyFansActivity.class.getName(), opened(home, R.id.ll_my_fans));
    }
}
