/*
 * Drives the Home feed of HomeActivity under Robolectric against the test backend. It covers
 * liking by heart and by double tap, following the author, the comment dialog, opening the
 * author's profile, the author side panel and watch counting. show finds a work's position in the
 * backend's HotWorks list and waits until the pager has that page. It then jumps there and checks
 * the title, so later taps hit the intended video. feedWork and watches re-read the backend to
 * confirm what the server stored. setUp makes every media source prepare at once, and idleFor and
 * player come from TabHomeFragmentTest.
 */
package com.quatara.footish.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.magic.commonlib.widget.sliding.SlidingMenu;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.api.ApiParams;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.quatara.footish.widget.LikeView;
import com.quatara.footish.widget.VerticalViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static com.quatara.footish.fragment.TabHomeFragmentTest.idleFor;
import static com.quatara.footish.fragment.TabHomeFragmentTest.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user does on a video of the Home feed: like, follow, comments, the author's profile and side panel
 *  (with the likes the author received), and the watch count. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    /**
     * A rule field, so each test gets a fresh instance; its seen set is awaited in the side panel
     * test.
     */
    @Rule
    public final Backend.Events events = new Backend.Events();

    @Before
    public void setUp() {
        // Every media source reports a 60000 ms length with no preparation delay, so the feed's
        // players can prepare without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The work as the feed shows it to this viewer (null: not logged in). */
    static JsonObject feedWork(String session, String workId) {
        // Asks for up to 100 works so the work is found even past the 20 that show loads; a
        // missing work fails with an AssertionError.
        for (Object w : Backend.call("HotWorks", "sessionid", session, "count", "100").getAsJsonArray("works")) {
            if (((JsonObject) w).get("work_id").getAsString().equals(workId)) {
                return (JsonObject) w;
            }
        }
        throw new AssertionError("work " + workId + " not in the feed");
    }

    /** Opens Home and swipes the feed to the given work; returns its page, playing. */
    static View show(HomeActivity home, String session, String workId) {
        // The index in this 20-work list is taken as the page index in the app's feed. That holds
        // only if the app loads the same works in the same order, which the title check below
        // confirms.
        JsonArray works = Backend.call("HotWorks", "sessionid", session, "count", "20").getAsJsonArray("works");
        int index = 0;
        // A work not among these 20 runs index past the end and fails in JsonArray.get.
        while (!works.get(index).getAsJsonObject().get("work_id").getAsString().equals(workId)) {
            index++;
        }
        final int at = index;
        VerticalViewPager pager = home.findViewById(R.id.vertical_viewPager);
        // For a work at index 2, this waits until the pager holds at least three pages, so the
        // target page exists before the jump.
        Backend.await(() -> TabHomeFragmentTest.feedSize(pager) > at);
        // Passing false switches without smooth scrolling, so the page is current straight away.
        pager.setCurrentItem(at, false);
        View page = TabHomeFragmentTest.playingPage();
        assertEquals(works.get(at).getAsJsonObject().get("work_title").getAsString(),
                ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        return page;
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void doubleTap(View view) {
        // All four events share the down time t and the same point, at times t, t+60, t+120 and
        // t+180. They therefore read as two quick taps in one spot.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], 100, 200, 0));
        }
    }

    @Test
    public void heartLikesAndUnlikesAndDoubleTapOnlyLikes() {
        String work = Backend.publishWork(Backend.login("13907000011").get("sessionid").getAsString(), "like me");
        String me = Backend.loginApp("13907000012").getSessionid();
        HomeActivity home = home();
        View page = show(home, me, work);
        TextView count = page.findViewById(R.id.tv_like);

        // The count text changes right after the tap; the stored like on the server is awaited
        // separately.
        page.findViewById(R.id.iv_like).performClick();
        assertEquals("1", count.getText().toString());
        Backend.await(() -> feedWork(me, work).get("like_count").getAsInt() == 1);
        page.findViewById(R.id.iv_like).performClick();
        assertEquals("0", count.getText().toString());
        Backend.await(() -> !feedWork(me, work).get("is_liked").getAsBoolean());

        // Two double taps 100 ms apart must leave the count at 1. A double tap only likes, unlike
        // the heart button, which toggles.
        doubleTap(home.findViewById(R.id.vertical_viewPager));
        idleFor(100);
        doubleTap(home.findViewById(R.id.vertical_viewPager));
        // The like view gains a child for the drawn heart.
        assertTrue(((LikeView) home.findViewById(R.id.like_view)).getChildCount() > 0);
        assertEquals("1", count.getText().toString());
        Backend.await(() -> feedWork(me, work).get("like_count").getAsInt() == 1);
        // The taps must not be taken as a pause of the playing video.
        assertFalse(player().isPaused());
    }

    @Test
    public void doubleTapOnAnEmptyFeedOnlyDrawsTheHeart() {
        Backend.loginApp("13907000013");
        // BASE_URL is a static field, so it is saved here and restored in finally; otherwise the
        // dead address would stay in place for later tests in the same JVM.
        String api = ApiParams.BASE_URL;
        ApiParams.BASE_URL = "http://127.0.0.1:1/v2/"; // nothing answers there: the feed stays empty
        try {
            HomeActivity home = home();
            // The visible retry prompt shows the feed request has failed before the double tap is
            // sent.
            Backend.await(() -> home.findViewById(R.id.tv_clickRequest).getVisibility() == View.VISIBLE);
            doubleTap(home.findViewById(R.id.vertical_viewPager));
            // With no work to like, the heart is still drawn.
            assertTrue(((LikeView) home.findViewById(R.id.like_view)).getChildCount() > 0);
        } finally {
            ApiParams.BASE_URL = api;
        }
    }

    @Test
    public void plusFollowsTheAuthorAndLeavesAllTheirVideos() {
        JsonObject author = Backend.login("13907000021");
        String first = Backend.publishWork(author.get("sessionid").getAsString(), "plus one");
        String second = Backend.publishWork(author.get("sessionid").getAsString(), "plus two");
        String me = Backend.loginApp("13907000022").getSessionid();
        HomeActivity home = home();
        View page = show(home, me, first);

        // The button hides as soon as it is tapped; the toast and the server's followed flag are
        // checked after.
        page.findViewById(R.id.iv_focus).performClick();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_focus).getVisibility());
        Backend.await(() -> home.getString(R.string.focus_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Backend.call("UserCenterInfo", "sessionid", me, "foot_love_id",
                author.get("foot_love_id").getAsString()).get("followed").getAsInt());
        // The author's other work, swiped to after the follow, also has its button hidden.
        assertEquals(View.INVISIBLE, show(home, me, second).findViewById(R.id.iv_focus).getVisibility());
    }

    @Test
    public void commentDialogRepliesToACommentAndLikesIt() {
        String work = Backend.publishWork(Backend.login("13907000031").get("sessionid").getAsString(), "talk");
        JsonObject other = Backend.login("13907000032");
        Backend.call("CommentPublishWork", "sessionid", other.get("sessionid").getAsString(), "work_id", work, "content", "first!");
        String me = Backend.loginApp("13907000033").getSessionid();
        HomeActivity home = home();
        TextView count = show(home, me, work).findViewById(R.id.tv_comment);
        // The other account's comment makes the page's comment count 1 before the dialog opens.
        assertEquals("1", count.getText().toString());

        count.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_comment_detail_list);
        Backend.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick(); // reply to it
        ((EditText) dialog.findViewById(R.id.et_comment_content)).setText("thanks");
        dialog.findViewById(R.id.comment_send).performClick();
        // Sending adds a second row; both the page count and the dialog title are expected to go
        // to 2.
        Backend.await(() -> list.getChildCount() == 2);
        assertEquals(home.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        assertEquals("2", count.getText().toString());
        assertEquals("2" + home.getString(R.string.comment_number),
                ((TextView) dialog.findViewById(R.id.common_title)).getText().toString());
        // The test expects CommentWorkList to list the new reply first, so index 0 is my reply and
        // index 1 is the original comment.
        JsonObject reply = Backend.call("CommentWorkList", "work_id", work).getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals("thanks", reply.get("comment_content").getAsString());
        assertEquals(other.get("nickname").getAsString(), reply.get("reply_nickname").getAsString());
        // In the dialog too, the reply is row 0, and it shows the parent comment it answers.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.layout_reply_parent).getVisibility());

        // Row 1 is the original comment; its like count should reach 1 both in the view and on the
        // server.
        TextView like = list.getChildAt(1).findViewById(R.id.ctv_fabulous_check);
        like.performClick();
        Backend.await(() -> "1".equals(like.getText().toString()));
        assertEquals(1, Backend.call("CommentWorkList", "work_id", work).getAsJsonArray("comments")
                .get(1).getAsJsonObject().get("like_count").getAsInt());
    }

    @Test
    public void authorNameOpensTheirProfile() {
        JsonObject author = Backend.login("13907000041");
        String work = Backend.publishWork(author.get("sessionid").getAsString(), "whose");
        HomeActivity home = home();
        // A null session reads the feed without logging in; the author's name should still open
        // their profile with their id as an extra.
        show(home, null, work).findViewById(R.id.tv_name).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(author.get("foot_love_id").getAsString(), started.getStringExtra("foot_love_id"));
    }

    @Test
    public void sidePanelShowsTheAuthorAndTheirWorksAndFollowsThem() {
        JsonObject author = Backend.login("13907000051");
        String work = Backend.publishWork(author.get("sessionid").getAsString(), "panel one");
        Backend.publishWork(author.get("sessionid").getAsString(), "panel two");
        LoginEntitiy me = Backend.loginApp("13907000052");
        // My like on one of the author's works is why the panel's likes counter below reads 1.
        Backend.call("LikeWork", "sessionid", me.getSessionid(), "workid", work, "liked", "1");
        HomeActivity home = home();
        show(home, me.getSessionid(), work);
        SlidingMenu menu = home.findViewById(R.id.slidingMenu);

        // Opening the panel should pause the video; the 500 ms idle lets the opening finish before
        // it is checked.
        menu.toggle();
        idleFor(500);
        assertTrue(menu.isMenuShowing());
        assertTrue(player().isPaused());
        TextView name = home.findViewById(R.id.tv_my_username);
        Backend.await(() -> author.get("nickname").getAsString().equals(name.getText().toString()));
        RecyclerView works = home.findViewById(R.id.rv_my_works_list);
        // Both of the author's works should be listed; the adapter count is awaited because the
        // list fills asynchronously.
        Backend.await(() -> works.getAdapter().getItemCount() == 2);
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_my_fabulous)).getText().toString());

        // The likes dialog should name the author in its title and show their likes count as its
        // message.
        home.findViewById(R.id.ll_show_fabulous).performClick();
        Dialog likes = ShadowDialog.getLatestDialog();
        assertEquals(author.get("nickname").getAsString(), ((TextView) likes.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("1", ((TextView) likes.findViewById(android.R.id.message)).getText().toString());
        likes.dismiss();
        home.findViewById(R.id.iv_my_concern_btn).performClick();
        // The follow is awaited through event 6 on the rule, then confirmed on the server.
        Backend.await(() -> events.seen.contains(6));
        assertEquals(1, Backend.call("UserCenterInfo", "sessionid", me.getSessionid(), "foot_love_id",
                author.get("foot_love_id").getAsString()).get("followed").getAsInt());

        Backend.await(() -> works.getChildCount() == 2);
        works.getChildAt(1).performClick(); // the author's works, as a list of the author's
        Intent list = shadowOf(home).getNextStartedActivity();
        // The player intent should carry type 2, the tapped position 1 and the author's id.
        assertEquals(2, list.getIntExtra("type", 0));
        assertEquals(1, list.getIntExtra("data_int", -1));
        assertEquals(author.get("foot_love_id").getAsString(), list.getStringExtra("data_string"));

        // Going back should close the panel and let the paused video play again.
        home.findViewById(R.id.common_back).performClick();
        idleFor(500);
        assertFalse(menu.isMenuShowing());
        assertFalse(player().isPaused());
    }

    @Test
    public void everyVideoThatStartsCountsAWatch() {
        JsonObject author = Backend.login("13907000061");
        String first = Backend.publishWork(author.get("sessionid").getAsString(), "watch one");
        String second = Backend.publishWork(author.get("sessionid").getAsString(), "watch two");
        HomeActivity home = home();
        show(home, null, first); // counted once, whether it autoplayed or was swiped to
        Backend.await(() -> watches(author, first) == 1);
        // The second work's count is read before the swipe, and the swipe is expected to add
        // exactly one to it.
        int before = watches(author, second);
        show(home, null, second);
        Backend.await(() -> watches(author, second) == before + 1);
        // Moving to the second video must not add to the first one's count.
        assertEquals(1, watches(author, first));
    }

    private static int watches(JsonObject author, String workId) {
        // Reads watch counts from the author's work list, which is fetched without a session; a
        // missing work fails with an AssertionError.
        for (Object w : Backend.call("UserWorkList", "foot_love_id", author.get("foot_love_id").getAsString()).getAsJsonArray("works")) {
            if (((JsonObject) w).get("work_id").getAsString().equals(workId)) {
                return ((JsonObject) w).get("watch_count").getAsInt();
            }
        }
        throw new AssertionError("no work " + workId);
    }
}
