/*
 * Opens CommentListActivity with a work_id extra after creating users, works and comments directly
 * on the shared backend. It then checks both what the screen draws and what the backend records.
 * open() builds the activity and keeps its comment RecyclerView in a field, which the tests poll
 * with Backend.await until rows arrive. Replies start by tapping a row and likes by the check view
 * in a row. The backend's message lists are queried to confirm the other user was notified.
 */
package com.quatara.footish.activity.message;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.application.App;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A work's comments opened from a message row; replying and liking there. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    private CommentListActivity activity;
    private RecyclerView list;

    /**
     * Reads the text of the TextView with the given id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void open(String workId) {
        Intent intent = new Intent(App.mAppContext, CommentListActivity.class).putExtra("work_id", workId);
        // setup() runs create through resume, which starts loading the work's comments.
        activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.rv_comment_detail_list);
    }

    @Test
    public void repliesToATappedComment() {
        LoginEntitiy me = Backend.loginApp("13903000101");
        String work = Backend.publishWork(me.getSessionid(), "lake");
        JsonObject fan = Backend.login("13903000102");
        String fanName = fan.get("nickname").getAsString();
        Backend.call("CommentPublishWork", "sessionid", fan.get("sessionid").getAsString(), "work_id", work, "content", "lovely");

        open(work);
        Backend.await(() -> list.getChildCount() == 1);
        // The title reads the comment count followed by the word comments.
        assertEquals("1 comments", text(activity.getWindow().getDecorView(), R.id.common_title));
        assertEquals(fanName, text(list.getChildAt(0), R.id.tv_comment_author));

        // Tapping a row puts the input into reply mode for that comment's author, and the hint
        // names them.
        list.getChildAt(0).performClick();
        EditText input = activity.findViewById(R.id.et_comment_content);
        assertEquals("Reply " + fanName + ":", input.getHint().toString());
        input.setText("thanks");
        activity.findViewById(R.id.comment_send).performClick();
        // The reply adds a second row.
        Backend.await(() -> list.getChildCount() == 2);

        assertEquals("Comment posted", ShadowToast.getTextOfLatestToast());
        // The new reply is at the top of the list.
        View reply = list.getChildAt(0);
        assertEquals("thanks", text(reply, R.id.tv_comment_content));
        // A reply shows its parent comment's text in the quoted block, while the top-level comment
        // below it hides that block.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.layout_reply_parent).getVisibility());
        assertEquals("lovely", text(reply, R.id.tv_comment_parent_content));
        // The author name gets a drawable on its right side; getCompoundDrawables returns left,
        // top, right and bottom, in that order.
        assertNotNull(((TextView) reply.findViewById(R.id.tv_comment_author)).getCompoundDrawables()[2]);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.layout_reply_parent).getVisibility());
        // The fan is notified: their newest comment message carries the reply text.
        assertEquals("thanks", Backend.call("MessageCommentsList", "sessionid", fan.get("sessionid").getAsString())
                .getAsJsonArray("messages").get(0).getAsJsonObject().get("comment").getAsString());

        // back leaves reply mode and stays on the screen
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // After back, the hint is the default prompt again.
        assertEquals(activity.getString(R.string.comment_speak_something), input.getHint().toString());
    }

    @Test
    public void likesAndUnlikesAComment() {
        JsonObject author = Backend.login("13903000111");
        String session = author.get("sessionid").getAsString();
        String work = Backend.publishWork(session, "hills");
        Backend.call("CommentPublishWork", "sessionid", session, "work_id", work, "content", "first");
        Backend.loginApp("13903000112");

        open(work);
        Backend.await(() -> list.getChildCount() == 1);
        final CheckedTextView like = list.getChildAt(0).findViewById(R.id.ctv_fabulous_check);
        // The count starts at 0 because nobody has liked the comment.
        assertEquals("0", like.getText().toString());

        like.performClick();
        // The checked state changes only after the server replies, hence the wait.
        Backend.await(like::isChecked);
        assertEquals("1", like.getText().toString());
        // The comment's author receives a like message whose like_type is 2.
        assertEquals(2, Backend.call("MessageLikedList", "sessionid", session).getAsJsonArray("messages")
                .get(0).getAsJsonObject().get("like_type").getAsInt());

        // A second click takes the like back, and the count returns to 0.
        like.performClick();
        Backend.await(() -> !like.isChecked());
        assertEquals("0", like.getText().toString());
    }

    @Test
    public void hiddenWorkShowsTheServersError() {
        LoginEntitiy me = Backend.loginApp("13903000121");
        JsonObject other = Backend.login("13903000122");
        String work = Backend.publishWork(other.get("sessionid").getAsString(), "gone");
        // Once the signed-in user blocks the author, the work is hidden from them, so loading its
        // comments fails.
        Backend.call("UserActionBlock", "sessionid", me.getSessionid(), "block_foot_love_id", other.get("foot_love_id").getAsString());

        open(work);
        // Waits for any toast to appear, then checks that it is the server's message.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The work doesn't exist", ShadowToast.getTextOfLatestToast());
        // When the load fails, the title stays empty and no rows are added.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.common_title));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aLikedCommentStaysLikedWhenItsRowIsBoundAgain() {
        String session = Backend.login("13903000131").get("sessionid").getAsString();
        String work = Backend.publishWork(session, "dunes");
        Backend.call("CommentPublishWork", "sessionid", session, "work_id", work, "content", "first");
        Backend.loginApp("13903000132");
        open(work);
        Backend.await(() -> list.getChildCount() == 1);
        CheckedTextView like = list.getChildAt(0).findViewById(R.id.ctv_fabulous_check);
        like.performClick();
        Backend.await(like::isChecked);

        list.getAdapter().notifyDataSetChanged(); // as when the row scrolls back into view
        // Idling the main looper lets the RecyclerView rebind its rows.
        shadowOf(Looper.getMainLooper()).idle();
        // The check view is looked up again because the rebind may give the row a different view.
        like = list.getChildAt(0).findViewById(R.id.ctv_fabulous_check);
        // The rebound row keeps the liked state and the count of 1.
        assertTrue(like.isChecked());
        assertEquals("1", like.getText().toString());
    }
}
