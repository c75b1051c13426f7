/*
 * Opens PlayerActivity through intents whose type extra selects what it plays: 1 with one video in
 * data_video, 2 with an author id in data_string, and 3 with a list in data_video_list and a start
 * index in data_int. Videos come from the shared backend as JSON and are turned into
 * VideoDetailEntity objects with Gson. The tests post through the comment bar, open the author
 * panel of the SlidingMenu and page a nearby list. They wait on backend replies with Backend.await
 * and idle the main looper so the panel finishes opening.
 */
package com.quatara.footish.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.magic.commonlib.widget.sliding.SlidingMenu;
import com.google.gson.reflect.TypeToken;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.entity.video.VideoDetailEntity;
import com.quatara.footish.fragment.HomeNearbyFragmentTest;
import com.quatara.footish.widget.VerticalViewPager;
import com.quatara.footish.widget.player.NiceVideoPlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen player of a given video or list, and its comment bar. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void everyVideoPlays() {
        // Every media source is reported as a 60000 ms video with no preparation delay, so the
        // player's MediaPlayer shadow can prepare any URL the tests feed it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static ArrayList<VideoDetailEntity> videos(JsonArray works) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds an ArrayList of
        // VideoDetailEntity instead of a list of maps.
        return new Gson().fromJson(works, new TypeToken<ArrayList<VideoDetailEntity>>() { }.getType());
    }

    /** The player opened on one work, as a search result opens it. */
    private static PlayerActivity play(String workId, String authorId) {
        // Lists the author's works and picks the one whose work_id matches, because the player
        // needs the whole entity, not just the id.
        for (VideoDetailEntity video : videos(Backend.call("UserWorkList", "foot_love_id", authorId).getAsJsonArray("works"))) {
            if (String.valueOf(video.getWork_id()).equals(workId)) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                        .putExtra("type", 1).putExtra("data_video", video);
                return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
            }
        }
        // Fails the test when the author's list does not contain the work.
        throw new AssertionError("no work " + workId);
    }

    /**
     * Types into the comment field and clicks send, without waiting for the reply.
     */
    private static void say(PlayerActivity player, String text) {
        ((EditText) player.findViewById(R.id.et_say)).setText(text);
        player.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void barCommentIsPostedAndCountedThenBackCloses() {
        // The author's session comes from Backend.login, while loginApp signs in a second user, so
        // the comment is posted by someone other than the author.
        String author = Backend.login("13907000091").get("sessionid").getAsString();
        String work = Backend.publishWork(author, "bar");
        Backend.loginApp("13907000092");
        PlayerActivity player = play(work, Backend.call("UserCenterInfo", "sessionid", author).get("foot_love_id").getAsString());

        say(player, " nice one ");
        // The input is cleared as soon as send is clicked, before the server replies.
        assertEquals("", ((EditText) player.findViewById(R.id.et_say)).getText().toString());
        // The comment count on the bar becomes 1 once the server accepts the comment.
        Backend.await(() -> "1".equals(((TextView) player.findViewById(R.id.tv_comment)).getText().toString()));
        assertEquals(player.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        // The backend stores the text trimmed; the spaces typed around it are gone.
        assertEquals("nice one", Backend.call("CommentWorkList", "work_id", work).getAsJsonArray("comments")
                .get(0).getAsJsonObject().get("comment_content").getAsString());

        player.findViewById(R.id.iv_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void blankCommentShowsTheServersErrorAndCountsNothing() {
        String author = Backend.login("13907000093").get("sessionid").getAsString();
        String work = Backend.publishWork(author, "blank");
        Backend.loginApp("13907000094");
        PlayerActivity player = play(work, Backend.call("UserCenterInfo", "sessionid", author).get("foot_love_id").getAsString());

        // A whitespace-only comment is still sent; the server rejects it, and its message shows as
        // the toast.
        say(player, "   ");
        Backend.await(() -> "Missing content".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", ((TextView) player.findViewById(R.id.tv_comment)).getText().toString());
        // The backend's comment list for the work still reports a total of 0.
        assertEquals(0, Backend.call("CommentWorkList", "work_id", work).get("total").getAsInt());
    }

    @Test
    public void authorPanelOpensTheirWorksAsTheirList() {
        JsonObject author = Backend.login("13907000097");
        String work = Backend.publishWork(author.get("sessionid").getAsString(), "panel");
        PlayerActivity player = play(work, author.get("foot_love_id").getAsString());

        ((SlidingMenu) player.findViewById(R.id.slidingMenuPlayer)).toggle();
        // Half a second of main-looper time lets the sliding panel finish opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // While the panel is open, the comment bar group is hidden.
        assertEquals(View.GONE, player.findViewById(R.id.group_et).getVisibility());
        RecyclerView works = player.findViewById(R.id.rv_my_works_list);
        // The panel lists the author's works, so one published work gives exactly one row.
        Backend.await(() -> works.getChildCount() == 1);
        works.getChildAt(0).performClick();
        Intent started = shadowOf(player).getNextStartedActivity();
        // Tapping a work in the panel starts another player with type 2 and the author's id, not
        // with the single video.
        assertEquals(2, started.getIntExtra("type", 0));
        assertEquals(author.get("foot_love_id").getAsString(), started.getStringExtra("data_string"));

        // Built from that intent, the new player loads the author's profile into its own panel,
        // and the wait ends when the nickname appears.
        PlayerActivity list = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        ((SlidingMenu) list.findViewById(R.id.slidingMenuPlayer)).toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.await(() -> author.get("nickname").getAsString().equals(
                ((TextView) list.findViewById(R.id.tv_my_username)).getText().toString()));
    }

    @Test
    public void likesOfAnAuthorWhoseProfileFailedOpenNoDialog() {
        JsonObject author = Backend.login("13907000098");
        Backend.publishWork(author.get("sessionid").getAsString(), "no profile");
        VideoDetailEntity video = videos(Backend.call("UserWorkList", "foot_love_id",
                author.get("foot_love_id").getAsString()).getAsJsonArray("works")).get(0);
        // Replacing author_uid with an id the backend does not know makes the profile request
        // fail.
        video.setAuthor_uid("999999");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PlayerActivity.class).putExtra("type", 1).putExtra("data_video", video)).setup().get();

        ((SlidingMenu) player.findViewById(R.id.slidingMenuPlayer)).toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The server's error reaches the user as a toast.
        Backend.await(() -> "The user doesn't exist".equals(ShadowToast.getTextOfLatestToast()));
        player.findViewById(R.id.ll_show_fabulous).performClick();
        // With no profile loaded, tapping the likes area opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nearbyListLoadsItsNextPageOfNearbyVideos() {
        // Places the device at the point the works are published near, using the helper from the
        // nearby fragment test.
        HomeNearbyFragmentTest.deviceAt(22.5431, 114.0579);
        String author = Backend.login("13907000095").get("sessionid").getAsString();
        for (int i = 1; i <= 21; i++) {
            // Publishes 21 works, spaced 0.0001 degrees of latitude apart, which is one more than
            // a page of 20, so a second page exists.
            Backend.publishWork(author, "nearby " + i, String.valueOf(22.5431 + i * 0.0001), "114.0579");
        }
        // start 0 and count 20 fetch the same first page the nearby list would show.
        ArrayList<VideoDetailEntity> firstPage = videos(Backend.call("WorkNearBy", "gps_latitude", "22.5431",
                "gps_longitude", "114.0579", "start", "0", "count", "20").getAsJsonArray("works"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("type", 3).putExtra("data_int", 19).putParcelableArrayListExtra("data_video_list", firstPage);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        VerticalViewPager pager = player.findViewById(R.id.vertical_viewpager);
        assertEquals(19, pager.getCurrentItem());

        // autoLoadMore returns true when it starts a load, and here that load fetches the next
        // page of nearby works.
        assertTrue(((SmartRefreshLayout) player.findViewById(R.id.player_freshLayout)).autoLoadMore());
        // The adapter grows past 20 once the second page has been appended.
        Backend.await(() -> pager.getAdapter().getCount() > 20);
        pager.setCurrentItem(20, false);
        // The manager's current player sits inside the page now shown, so its parent view holds
        // that page's caption.
        View playing = (View) NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().getParent();
        // Work 21 lies farthest from the device and is the one expected on the appended page.
        assertEquals("nearby 21", ((TextView) playing.findViewById(R.id.tv_content)).getText().toString());
    }
}
