/*
 * Robolectric tests for the search screen against the test backend. A search is run by typing into
 * the field and firing the IME search action; results fill separate user and video lists. The rows
 * helper reads the combined hot-and-history list by laying it out tall enough to bind every row,
 * then collecting words after the chosen header. History is checked across screen instances, so
 * each test closes one activity through the controller before opening the next.
 */
package com.quatara.footish.activity.search;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.PlayerActivity;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.db.GreenDaoManager;
import com.quatara.footish.entity.SearchHistoryEntity;
import com.quatara.footish.entity.video.VideoDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching users and videos, the hot words, and the search history kept on the device until cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Kept so a test can finish the screen's lifecycle and reopen a fresh one.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    private void open() {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
    }

    private void search(String keyword) {
        EditText field = activity.findViewById(R.id.et_search);
        field.setText(keyword);
        // Firing the IME search action runs the same path as the keyboard's search key; the text
        // must be set first.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /** The words under the "hot" or "history" header of the list, scrolled through whole. */
    private List<String> rows(String header) {
        // The list is measured and laid out 10000 px tall, so RecyclerView binds every row at once
        // instead of only the visible ones.
        RecyclerView list = list(R.id.cv_searchBefore);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 10000);
        List<String> words = new ArrayList<>();
        boolean inSection = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_name);
            if (name == null) {
                // Rows without a name are headers, and only the history header has a clear button.
                // For header "history", the section starts at the header with tv_clear and ends at
                // the next header without it; for "hot" it is the reverse.
                inSection = (row.findViewById(R.id.tv_clear) != null) == header.equals("history");
            } else if (inSection) {
                words.add(name.getText().toString());
            }
        }
        return words;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void findsUsersAndVideosAndOpensThem() {
        JsonObject author = Backend.login("13906000001");
        String session = author.get("sessionid").getAsString();
        // The nickname contains the keyword, so the search matches this user by name.
        Backend.call("UserEditInfo", "sessionid", session, "nickname", "Quokka6 Fan");
        // Only the first title contains the keyword, so exactly one video should match.
        Backend.publishWork(session, "a quokka6 at dawn");
        Backend.publishWork(session, "nothing to see");
        open();

        search("quokka6");
        Backend.await(() -> list(R.id.cv_user).getChildCount() == 1 && list(R.id.cv_video).getChildCount() == 1);

        // After a search the before-list is INVISIBLE rather than GONE, and the results group is
        // shown.
        assertEquals(View.INVISIBLE, list(R.id.cv_searchBefore).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_search_after).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("Quokka6 Fan", text(list(R.id.cv_user).getChildAt(0), R.id.tv_name));
        // The matching video has no likes yet, so its like counter reads 0.
        assertEquals("0", text(list(R.id.cv_video).getChildAt(0), R.id.tv_like));

        list(R.id.cv_user).getChildAt(0).performClick();
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(author.get("foot_love_id").getAsString(), user.getStringExtra("foot_love_id"));
        list(R.id.cv_video).getChildAt(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("a quokka6 at dawn", ((VideoDetailEntity) player.getParcelableExtra("data_video")).getWork_title());

        activity.findViewById(R.id.tv_userMore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchMoreListActivity.class.getName(), more.getComponent().getClassName());
        // The "more" screen gets the typed keyword and the section type, the same extras
        // SearchMoreListActivityTest passes.
        assertEquals("quokka6", more.getStringExtra("data_string"));
        assertEquals("user", more.getStringExtra("type"));

        // a screenful of matching users leaves the video section reachable
        for (int i = 10; i < 30; i++) {
            // For i from 10 to 29 this makes 20 more users with phone numbers 13906000010 to
            // 13906000029.
            String fan = Backend.login("139060000" + i).get("sessionid").getAsString();
            Backend.call("UserEditInfo", "sessionid", fan, "nickname", "Quokka6 " + i);
        }
        search("quokka6");
        // The author plus 20 fans makes 21 matching users, while the user list's adapter holds 20.
        Backend.await(() -> list(R.id.cv_user).getAdapter().getItemCount() == 20);
        for (View video : new View[]{activity.findViewById(R.id.tv_videoMore), list(R.id.cv_video).getChildAt(0)}) {
            // Scrolling each view into the screen and then checking that part of it is visible
            // shows that the long user list does not push the video section out of reach.
            video.requestRectangleOnScreen(new Rect(0, 0, video.getWidth(), video.getHeight()), true);
            assertTrue(video.getGlobalVisibleRect(new Rect()));
        }

        activity.findViewById(R.id.iv_delete).performClick();
        // The delete icon clears the field's text.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHotWordWithNoMatchShowsTheEmptyViewAndIsKept() {
        for (int i = 0; i < 3; i++) {
            // Three backend searches for a word that no user or video matches, so it should appear
            // among the hot words.
            Backend.call("KeywordSearch", "keyword", "wombat6");
        }
        open();
        Backend.await(() -> rows("hot").contains("wombat6"));

        RecyclerView before = list(R.id.cv_searchBefore);
        for (int i = 0; i < before.getChildCount(); i++) {
            TextView name = before.getChildAt(i).findViewById(R.id.tv_name);
            // Rows without a name view are headers, so they are skipped here.
            if (name != null && name.getText().toString().equals("wombat6")) {
                name.performClick();
                break;
            }
        }
        // nothing is called wombat6: the empty view shows
        Backend.await(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.group_search_after).getVisibility());
        assertEquals(View.INVISIBLE, before.getVisibility());
        // Tapping a hot word stores it in history like a typed search, even though it found
        // nothing.
        assertEquals(1, GreenDaoManager.getInstance().getDaoSession().getSearchHistoryEntityDao().loadAll().size());
    }

    @Test
    public void anEmptyKeywordSearchesNothingAndIsNotKept() {
        open();
        search("");
        // The looper is idled so any queued work would have run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, list(R.id.cv_searchBefore).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.group_search_after).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        // An empty keyword neither searches nor writes a history row.
        assertTrue(GreenDaoManager.getInstance().getDaoSession().getSearchHistoryEntityDao().loadAll().isEmpty());
    }

    @Test
    public void historyOutlivesTheScreenUntilCleared() {
        open();
        search("echidna6");
        search("platypus6");
        // The repeated keyword is stored once, so three searches leave two history entries.
        search("echidna6");
        controller.pause().stop().destroy();

        open();
        Backend.await(() -> rows("history").size() == 2);
        assertTrue(rows("history").containsAll(java.util.Arrays.asList("echidna6", "platypus6")));

        // The clear button lives on the history header row inside the list.
        list(R.id.cv_searchBefore).findViewById(R.id.tv_clear).performClick();
        Backend.await(() -> rows("history").isEmpty());
        // Clearing empties the local database table as well as the list.
        assertEquals(new ArrayList<SearchHistoryEntity>(),
                GreenDaoManager.getInstance().getDaoSession().getSearchHistoryEntityDao().loadAll());
        controller.pause().stop().destroy();

        open();
        // With no history left, nothing should appear after the looper idles, so no await is
        // needed here.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(rows("history").isEmpty());
    }
}
