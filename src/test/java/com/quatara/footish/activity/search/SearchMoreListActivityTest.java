/*
 * Robolectric test for the screen that lists every user or video found for a keyword. The keyword
 * and type extras select the title and the search. The test creates 21 matching users and one
 * matching video, then pages through users with the refresh layout's load-more. It waits on the
 * loading dialog between pages and checks that an empty page stops further loading. Tapping a row
 * opens a profile; in video mode a tap opens the player.
 */
package com.quatara.footish.activity.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.PlayerActivity;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** All users or all videos found for a keyword, page by page. */
@RunWith(RobolectricTestRunner.class)
public class SearchMoreListActivityTest {

    /**
     * The extra names match what the search screen's "more" link sends.
     */
    private static SearchMoreListActivity open(String keyword, String type) {
        Intent intent = new Intent().putExtra("data_string", keyword).putExtra("type", type);
        return Robolectric.buildActivity(SearchMoreListActivity.class, intent).setup().get();
    }

    @Test
    public void pagesThroughAllUsersAndOpensAVideo() {
        String first = null;
        for (int i = 0; i < 21; i++) {
            // Phone numbers run from 13906000100 to 13906000120, one per user, and every nickname
            // contains the keyword.
            String session = Backend.login(String.format("1390600%04d", 100 + i)).get("sessionid").getAsString();
            Backend.call("UserEditInfo", "sessionid", session, "nickname", "numbat6 " + i);
            if (i == 0) {
                first = session;
            }
        }
        // Published by the first user; its title contains the keyword, so the video search has
        // exactly one result.
        Backend.publishWork(first, "numbat6 dance");

        final SearchMoreListActivity users = open("numbat6", "user");
        final RecyclerView list = users.findViewById(R.id.rv_user);
        final SmartRefreshLayout refresh = users.findViewById(R.id.smart_layout);
        assertEquals(users.getString(R.string.user), ((TextView) users.findViewById(R.id.common_title)).getText().toString());
        // The first page holds 20 users.
        Backend.await(() -> list.getAdapter().getItemCount() == 20);

        refresh.autoLoadMore();
        // The second page brings the 21st user; the loading dialog must also be closed before the
        // next request.
        Backend.await(() -> list.getAdapter().getItemCount() == 21 && !ShadowDialog.getLatestDialog().isShowing());
        // the page after the last is empty: load-more turns off and the list stays
        refresh.autoLoadMore();
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the empty page, autoLoadMore returns false and the list keeps its 21 items.
        assertFalse(refresh.autoLoadMore());
        assertEquals(21, list.getAdapter().getItemCount());

        Backend.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent user = shadowOf(users).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());

        final SearchMoreListActivity videos = open("numbat6", "video");
        // The video mode reuses the same RecyclerView id as the user mode.
        final RecyclerView grid = videos.findViewById(R.id.rv_user);
        assertEquals(videos.getString(R.string.video), ((TextView) videos.findViewById(R.id.common_title)).getText().toString());
        Backend.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Intent player = shadowOf(videos).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertFalse(player.getParcelableExtra("data_video") == null);
    }
}
