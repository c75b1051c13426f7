/*
 * Fills each message list by acting as other users on the shared backend, then opens the list
 * screen as the signed-in user and reads its rows. open() builds a screen and waits until its
 * RecyclerView shows an exact number of rows. started() reads the next activity launched by the
 * screen that hosts a view, and session() takes the session id from a backend login reply. The
 * last two tests cover the empty state and paging through SmartRefreshLayout load-more, where a
 * page holds 20 rows.
 */
package com.quatara.footish.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message lists (new fans, likes, @me, comments, helper notices) that other users' actions fill; their empty state and paging. */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the screen and waits until its list shows the given number of rows. */
    private static <T extends Activity> RecyclerView open(Class<T> screen, int listId, final int rows) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        final RecyclerView list = activity.findViewById(listId);
        // The row count must equal rows exactly; merely reaching it is not enough.
        Backend.await(() -> list.getChildCount() == rows);
        return list;
    }

    private static Intent started(View view) {
        // A row's views carry their screen as context, so the cast gives the activity whose
        // started intents are read.
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    private static String session(JsonObject user) {
        return user.get("sessionid").getAsString();
    }

    @Test
    public void newFanIsListedAndFollowedBack() {
        LoginEntitiy me = Backend.loginApp("13903000011");
        JsonObject fan = Backend.login("13903000012");
        String fanId = fan.get("foot_love_id").getAsString();
        // The fan follows the signed-in user, which puts them in the new fans list.
        Backend.call("UserFollowAction", "sessionid", session(fan), "to_foot_love_id", me.getFoot_love_id(), "follow", "1");

        View row = open(MessageFansActivity.class, R.id.rv_message_fans_list, 1).getChildAt(0);
        // Names are shown as user followed by the foot_love_id.
        assertEquals("user" + fanId, text(row, R.id.tv_fans_item_title));
        final ImageView follow = row.findViewById(R.id.civ_fans_follow_btn);
        // A fan who is not followed back shows the selected follow icon.
        assertEquals(R.drawable.icon_fans_follow_selected, shadowOf(follow.getDrawable()).getCreatedFromResId());

        follow.performClick();
        // After following back, the icon switches to the mutual one once the server replies.
        Backend.await(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.icon_fans_follow_each_other);
        // The backend's UserFollowerList for the signed-in user now returns the fan first.
        assertEquals(fanId, Backend.call("UserFollowerList", "foot_love_id", me.getFoot_love_id())
                .getAsJsonArray("users").get(0).getAsJsonObject().get("foot_love_id").getAsString());

        // Tapping the row opens that fan's profile, passing their foot_love_id.
        row.performClick();
        Intent profile = started(row);
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fanId, profile.getStringExtra("foot_love_id"));
        Activity screen = (Activity) row.getContext();
        screen.findViewById(R.id.iv_back).performClick();
        // The back button finishes the list screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void likesOfWorkAndCommentAreListedAndOpenTheWorksComments() {
        LoginEntitiy me = Backend.loginApp("13903000021");
        String work = Backend.publishWork(me.getSessionid(), "sunset");
        String comment = Backend.call("CommentPublishWork", "sessionid", me.getSessionid(), "work_id", work,
                "content", "mine").get("comment_id").getAsString();
        JsonObject fan = Backend.login("13903000022");
        Backend.call("LikeWork", "sessionid", session(fan), "workid", work, "liked", "1");
        // One like on the work and one on the comment produce two rows.
        Backend.call("CommentWorkLikeAction", "sessionid", session(fan), "comment_id", comment, "like", "1");

        RecyclerView list = open(MessageFabulousActivity.class, R.id.rv_message_fabulous_list, 2);
        assertEquals("user" + fan.get("foot_love_id").getAsString(), text(list.getChildAt(0), R.id.tv_message_fabulous_name));
        // The comment like, made last, is listed first, above the work like.
        assertEquals("liked your comment", text(list.getChildAt(0), R.id.tv_message_fabulous_type));
        assertEquals("liked your video", text(list.getChildAt(1), R.id.tv_message_fabulous_type));

        // Tapping the work-like row opens that work's comment list.
        list.getChildAt(1).performClick();
        Intent comments = started(list);
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(work, comments.getStringExtra("work_id"));
    }

    @Test
    public void mentionIsListedAndOpensTheWorksComments() {
        LoginEntitiy me = Backend.loginApp("13903000031");
        JsonObject other = Backend.login("13903000032");
        String work = Backend.publishWork(session(other), "party");
        // Naming the signed-in user with @ and their nickname in a comment puts it in their @me
        // list.
        Backend.call("CommentPublishWork", "sessionid", session(other), "work_id", work, "content", "look @" + me.getNickname());

        RecyclerView list = open(MessageAtMeActivity.class, R.id.rv_message_at_me_list, 1);
        assertEquals("look @" + me.getNickname(), text(list.getChildAt(0), R.id.tv_at_me_content));

        list.getChildAt(0).performClick();
        // The row opens the comments of the work it was written on.
        assertEquals(work, started(list).getStringExtra("work_id"));
    }

    @Test
    public void commentIsListedAndOpensTheWorksCommentsAtIt() {
        LoginEntitiy me = Backend.loginApp("13903000041");
        String work = Backend.publishWork(me.getSessionid(), "lake");
        JsonObject other = Backend.login("13903000042");
        String comment = Backend.call("CommentPublishWork", "sessionid", session(other), "work_id", work,
                "content", "so calm").get("comment_id").getAsString();

        RecyclerView list = open(MessageCommentActivity.class, R.id.rv_message_comment_list, 1);
        assertEquals("so calm", text(list.getChildAt(0), R.id.tv_comment_content));
        assertEquals("user" + other.get("foot_love_id").getAsString(), text(list.getChildAt(0), R.id.tv_message_comment_name));

        list.getChildAt(0).performClick();
        Intent comments = started(list);
        assertEquals(work, comments.getStringExtra("work_id"));
        // This row also passes comment_id, so the comment screen is opened at that comment.
        assertEquals(comment, comments.getStringExtra("comment_id"));
    }

    @Test
    public void helperNoticesAreListedNewestFirstWithTheTailOnTheLast() {
        LoginEntitiy me = Backend.loginApp("13903000051");
        // Submitting feedback makes the backend add a thank-you notice.
        Backend.call("UserSubmitFeedback", "sessionid", me.getSessionid(), "content", "great app");

        RecyclerView list = open(MessageFootishHelperActivity.class, R.id.rv_list, 2);
        // The newest notice is at the top and the welcome notice is last.
        assertEquals("Thank you for your feedback!", text(list.getChildAt(0), R.id.message_helper_content));
        assertEquals("Welcome to Footish!", text(list.getChildAt(1), R.id.message_helper_content));
        // Only the last row shows its tail view.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tail).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tail).getVisibility());
    }

    @Test
    public void noLikesShowsTheEmptyState() {
        Backend.loginApp("13903000061");
        MessageFabulousActivity activity = Robolectric.buildActivity(MessageFabulousActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.empty_layout);
        // The empty layout becomes visible once the empty reply has arrived.
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals("No likes yet", text(empty, R.id.empty_text));
        assertEquals(View.GONE, activity.findViewById(R.id.rv_message_fabulous_list).getVisibility());
        // With nothing listed, autoLoadMore starts no load and returns false.
        assertFalse(((SmartRefreshLayout) activity.findViewById(R.id.refreshlayout)).autoLoadMore());
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilNoneIsLeft() {
        LoginEntitiy me = Backend.loginApp("13903000070");
        for (int i = 0; i < 21; i++) {
            // Logs in 21 fans with consecutive phone numbers, one more than a page of 20.
            JsonObject fan = Backend.login(String.valueOf(13903000071L + i));
            Backend.call("UserFollowAction", "sessionid", session(fan), "to_foot_love_id", me.getFoot_love_id(), "follow", "1");
        }
        MessageFansActivity activity = Robolectric.buildActivity(MessageFansActivity.class).setup().get();
        final RecyclerView.Adapter<?> rows = ((RecyclerView) activity.findViewById(R.id.rv_message_fans_list)).getAdapter();
        // The first page fills exactly 20 rows.
        Backend.await(() -> rows.getItemCount() == 20);

        final int[] pages = {0};
        // Counts the adapter's onChanged calls, one for each load-more result.
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                pages[0]++;
            }
        });
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshlayout);
        // Starts loading the second page.
        assertTrue(refresh.autoLoadMore());
        Backend.await(() -> pages[0] == 1);
        // The one remaining fan is appended, making 21.
        assertEquals(21, rows.getItemCount());
        Backend.await(refresh::autoLoadMore); // once the last load-more has finished (onFinish may come in a later message)
        // The second load-more finds nothing new but still notifies the adapter, so the count
        // reaches 2 while the rows stay at 21.
        Backend.await(() -> pages[0] == 2);
        assertEquals(21, rows.getItemCount());
        // With no data left, load-more no longer starts.
        assertFalse(refresh.autoLoadMore());
    }
}
