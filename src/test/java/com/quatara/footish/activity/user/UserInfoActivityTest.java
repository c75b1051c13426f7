/*
 * Robolectric tests for another user's profile against the test backend. The tests build accounts,
 * works, likes and follows through backend calls, then open the profile by id and wait for the
 * network results to reach the views. They check the counters, the works grid, and how its cells
 * open the player. They also check follow and unfollow, the events a follow raises, and how an
 * anonymous viewer and an unknown id are handled. The static helpers here are shared with the fans
 * and follows tests.
 */
package com.quatara.footish.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.LoginActivity;
import com.quatara.footish.activity.PlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile, works and follow button. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Collects the events raised during each test, checked after the follow test.
     */
    @Rule
    public final Backend.Events events = new Backend.Events();

    public static UserInfoActivity open(String footLoveId) {
        Intent intent = new Intent().putExtra("foot_love_id", footLoveId);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    public static void tap(View view) {
        view.performClick();
        // Idling the main looper after every click is what lets a second tap on the same view
        // register.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        // Searches the whole window, so ids from the title bar can be found as well as those in
        // the content.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void showsTheProfileAndWorksAndOpensThem() {
        JsonObject author = Backend.login("13904000001");
        String id = author.get("foot_love_id").getAsString();
        Backend.publishWork(author.get("sessionid").getAsString(), "first");
        String second = Backend.publishWork(author.get("sessionid").getAsString(), "second");
        String fan = Backend.login("13904000002").get("sessionid").getAsString();
        // The fan likes the second work and follows the author, which gives the author one like
        // and one fan.
        Backend.call("LikeWork", "sessionid", fan, "workid", second, "liked", "1");
        Backend.call("UserFollowAction", "sessionid", fan, "to_foot_love_id", id, "follow", "1");
        // A third account is logged into the app, so the follow button is shown to a viewer who is
        // not the author.
        Backend.loginApp("13904000003");

        final UserInfoActivity activity = open(id);
        final RecyclerView works = activity.findViewById(R.id.rv_works_list);
        // Waits for both works and for the profile name, since they arrive through separate
        // requests.
        Backend.await(() -> works.getChildCount() == 2 && !text(activity, R.id.tv_name).isEmpty());

        assertEquals("user" + id, text(activity, R.id.tv_name));
        assertEquals(activity.getString(R.string.my_modify_id) + ": " + id, text(activity, R.id.tv_id));
        // The first three counters are likes received, users followed and fans: 1, 0 and 1.
        assertEquals("1", text(activity, R.id.tv_fabulous));
        assertEquals("0", text(activity, R.id.tv_concern));
        assertEquals("1", text(activity, R.id.tv_fan));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_concern).getVisibility());
        // newest first, each cell with its like count
        assertEquals("1", text(works.getChildAt(0), R.id.iv_my_works_count));
        assertEquals("0", text(works.getChildAt(1), R.id.iv_my_works_count));

        // The second cell is the older work, "first", at position 1.
        tap(works.getChildAt(1));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets type 2, the tapped position 1, and the full list of both works.
        assertEquals(2, player.getIntExtra("type", 0));
        assertEquals(1, player.getIntExtra("data_int", -1));
        assertEquals(2, player.getParcelableArrayListExtra("data_video_list").size());

        tap(activity.findViewById(R.id.layout_fans));
        Intent fans = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(id, fans.getStringExtra("foot_love_id"));
        tap(activity.findViewById(R.id.layout_follow));
        Intent follows = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserFollowsActivity.class.getName(), follows.getComponent().getClassName());
        assertEquals(id, follows.getStringExtra("foot_love_id"));
    }

    @Test
    public void followsThenUnfollowsFromTheProfile() {
        String id = Backend.login("13904000011").get("foot_love_id").getAsString();
        // The app user is a different account from the profile's owner, so following is allowed.
        String me = Backend.loginApp("13904000012").getFoot_love_id();
        final UserInfoActivity activity = open(id);
        ImageView concern = activity.findViewById(R.id.iv_concern);
        Backend.await(() -> concern.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.icon_my_concern_normal, shadowOf(concern.getDrawable()).getCreatedFromResId());

        tap(concern);
        // The fan count rises to 1 after the follow reaches the server.
        Backend.await(() -> "1".equals(text(activity, R.id.tv_fan)));
        assertEquals(R.drawable.icon_my_concern_selected, shadowOf(concern.getDrawable()).getCreatedFromResId());
        assertEquals(me, Backend.call("UserFansList", "foot_love_id", id).getAsJsonArray("users").get(0)
                .getAsJsonObject().get("foot_love_id").getAsString());

        tap(concern);
        Backend.await(() -> "0".equals(text(activity, R.id.tv_fan)));
        assertEquals(R.drawable.icon_my_concern_normal, shadowOf(concern.getDrawable()).getCreatedFromResId());
        // After the second tap the backend lists no fans.
        assertEquals(0, Backend.call("UserFansList", "foot_love_id", id).getAsJsonArray("users").size());
        // event 6 (followed) only for the follow
        assertEquals(Collections.singletonList(6), events.seen);
    }

    @Test
    public void anAnonymousViewerIsSentToLogInToFollowAndSeesNoLikes() {
        // No app login here, so the profile is viewed anonymously.
        String id = Backend.login("13904000013").get("foot_love_id").getAsString();
        final UserInfoActivity activity = open(id);
        Backend.await(() -> ("user" + id).equals(text(activity, R.id.tv_name)));

        tap(activity.findViewById(R.id.iv_concern));
        // Tapping follow while anonymous opens the login screen instead of following.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity.findViewById(R.id.layout_fabulous));
        // Tapping the likes area shows no AlertDialog for an anonymous viewer.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(0, Backend.call("UserFansList", "foot_love_id", id).getAsJsonArray("users").size());
    }

    @Test
    public void anUnknownUserShowsTheServersErrorAndNoActions() {
        Backend.loginApp("13904000014");
        // An id that no account has, so the server answers with an error message.
        final UserInfoActivity activity = open("999999");
        Backend.await(() -> "The user doesn't exist".equals(ShadowToast.getTextOfLatestToast()));
        // The looper is idled so any view updates after the toast have run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", text(activity, R.id.tv_name));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_concern).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_works_list)).getChildCount());
        // Taps on the hidden follow button and on the likes area neither start an activity nor
        // show an AlertDialog.
        tap(activity.findViewById(R.id.iv_concern));
        tap(activity.findViewById(R.id.layout_fabulous));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
