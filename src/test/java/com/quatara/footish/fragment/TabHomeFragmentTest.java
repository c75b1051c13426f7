/*
 * Tests the Home tab's vertical video feed against the test backend. It covers the first page of
 * 20 playing its first video, load-more only from the last video, tap to pause and resume,
 * switching to Nearby and back, and recreation without duplicate fragments. It also covers a
 * failed first load whose retry fills the feed. Before each test the media-player shadow is set up
 * so every video can play. The static helpers player, playingPage, tap and idleFor are also called
 * from other fragment tests. The current player is read from the player manager, which TestApp
 * resets for each test.
 */
package com.quatara.footish.fragment;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;
import com.quatara.footish.api.ApiParams;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.widget.VerticalViewPager;
import com.quatara.footish.widget.player.NiceVideoPlayer;
import com.quatara.footish.widget.player.NiceVideoPlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab's recommended feed, its player, and its switch to Nearby. */
@RunWith(RobolectricTestRunner.class)
public class TabHomeFragmentTest {

    @Before
    public void everyVideoPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * A pager without an adapter yet counts as an empty feed.
     */
    static int feedSize(VerticalViewPager pager) {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /**
     * TestApp clears the manager's singleton for each test's application, so the current player is
     * always one from this test.
     */
    static NiceVideoPlayer player() {
        return NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
    }

    /** Waits until a video plays (its cover hidden) and returns its page. */
    static View playingPage() {
        Backend.await(() -> player() != null && ((View) player().getParent()).findViewById(R.id.iv_cover).getVisibility() == View.INVISIBLE);
        // The playing page is the player's parent view.
        return (View) player().getParent();
    }

    static void tap(View view) {
        // A down and an up at the same point, 20 ms apart, make a short tap rather than a drag;
        // the idle afterwards runs the pause or resume it triggers.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 200, 0));
        idleFor(500);
    }

    static void idleFor(long millis) {
        // Advancing the main looper's clock runs everything due in that time, and this is what
        // moves the shadow player's position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return home;
    }

    @Test
    public void feedPlaysTheFirstVideoAndLoadsMoreAtTheLast() {
        String session = Backend.login("13907000001").get("sessionid").getAsString();
        // Works are published until HotWorks returns at least 21, so more than one page of 20
        // exists and load-more has something to fetch.
        while (Backend.call("HotWorks", "count", "100").getAsJsonArray("works").size() < 21) {
            Backend.publishWork(session, "filler");
        }
        HomeActivity home = home();
        VerticalViewPager pager = home.findViewById(R.id.vertical_viewPager);
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        Backend.await(() -> feedSize(pager) == 20);
        playingPage();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.loading_video).getVisibility());
        assertFalse(refresh.autoLoadMore()); // only the last video pulls up the next page

        // Index 19 is the 20th and last loaded video.
        pager.setCurrentItem(19, false);
        assertTrue(refresh.autoLoadMore());
        Backend.await(() -> feedSize(pager) > 20);
    }

    @Test
    public void tapPausesAndResumesTheVideo() {
        Backend.publishWork(Backend.login("13907000002").get("sessionid").getAsString(), "tap");
        HomeActivity home = home();
        VerticalViewPager pager = home.findViewById(R.id.vertical_viewPager);
        View page = playingPage();

        tap(pager);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_pause).getVisibility());
        long at = player().getCurrentPosition();
        idleFor(1000);
        // An unchanged position after a second shows the video is really paused, not just showing
        // the icon.
        assertEquals(at, player().getCurrentPosition());

        tap(pager);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_pause).getVisibility());
        idleFor(1000);
        // Playback has resumed, so a second later the position has moved.
        assertNotEquals(at, player().getCurrentPosition());
    }

    @Test
    public void nearbyHidesAndPausesTheFeedUntilRecommendedIsTapped() {
        Backend.publishWork(Backend.login("13907000003").get("sessionid").getAsString(), "switch");
        HomeActivity home = home();
        playingPage();

        home.findViewById(R.id.tv_nearby).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_nearBy).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.fl_recommend).getVisibility());
        // Switching to Nearby pauses the current player; tapping Recommended below resumes it.
        assertTrue(player().isPaused());

        home.findViewById(R.id.tv_recommend).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_recommend).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.fl_nearBy).getVisibility());
        assertFalse(player().isPaused());
    }

    @Test
    public void aRecreatedHomeHoldsOneFeedAndOneNearbyList() {
        Backend.publishWork(Backend.login("13907000005").get("sessionid").getAsString(), "again");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        playingPage();
        // recreate rebuilds the activity, and each container must then hold one child, not the old
        // fragment plus a new one.
        HomeActivity home = controller.recreate().get();
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fl_recommend)).getChildCount());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fl_nearBy)).getChildCount());
        playingPage();
    }

    @Test
    public void failedFeedStaysEmptyWithARetryThatLoadsIt() throws Exception {
        Backend.publishWork(Backend.login("13907000004").get("sessionid").getAsString(), "retry");
        // BASE_URL is static, so it is restored in finally; otherwise a failure here would leave
        // later tests pointed at the dead address.
        String api = ApiParams.BASE_URL;
        ApiParams.BASE_URL = "http://127.0.0.1:1/v2/"; // no network: nothing answers there
        HomeActivity home;
        try {
            home = home();
            TextView retry = home.findViewById(R.id.tv_clickRequest);
            Backend.await(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            ApiParams.BASE_URL = api;
        }
        VerticalViewPager pager = home.findViewById(R.id.vertical_viewPager);
        assertEquals(0, feedSize(pager));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.loading_video).getVisibility());
        // Clearing the HTTP singleton lets the next request build a new one after BASE_URL was
        // restored.
        Field http = HttpUtil.class.getDeclaredField("mInstance"); // the network is back
        http.setAccessible(true);
        http.set(null, null);

        home.findViewById(R.id.tv_clickRequest).performClick();
        Backend.await(() -> feedSize(pager) > 0);
        // The retry button hides again once the feed has loaded.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_clickRequest).getVisibility());
        playingPage();
    }
}
