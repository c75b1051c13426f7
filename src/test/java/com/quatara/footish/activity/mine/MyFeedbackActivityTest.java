/*
 * Drives the feedback screen. It selects an entry, fills in content and contact, adds one picture
 * by answering the image picker's request, sends, and then reads the fake server's newest feedback
 * record. The picture is uploaded as soon as it is picked, so the sent record holds a file URL on
 * the server. A second test sends with nothing filled in and expects a refusal with no new record.
 */
package com.quatara.footish.activity.mine;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quatara.footish.Backend;
import com.quatara.footish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sending feedback with a picture. */
@RunWith(RobolectricTestRunner.class)
public class MyFeedbackActivityTest {

    private static void tap(MyFeedbackActivity feedback, int id) {
        // Idling the main looper first lets pending posted work run, such as a click debouncer's
        // re-enable, so the click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        feedback.findViewById(id).performClick();
    }

    /** Taps the grid's last tile (the add tile). */
    private static void tapAddTile(MyFeedbackActivity feedback) {
        GridView grid = feedback.findViewById(R.id.gv_feedback_image_list);
        // The add tile sits last in the grid, so its position is count minus one; with no picture
        // yet that is 0.
        int last = grid.getCount() - 1;
        // performItemClick needs a view for the item, so the adapter builds one for that position.
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
    }

    @Test
    public void sendsFeedbackWithAPicture() throws Exception {
        String id = Backend.loginApp("13905000050").getFoot_love_id();
        MyFeedbackActivity feedback = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
        // Selects the feedback entry before the text is filled in; the question_id it leads to is
        // checked at the end.
        tap(feedback, R.id.tv_feedback_perform);
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("The feed stutters");
        ((EditText) feedback.findViewById(R.id.edit_contact)).setText("me@example.com");

        tapAddTile(feedback);
        // The add tile starts the picker for a result, and the test answers that request itself
        // instead of running the picker.
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = new File(feedback.getCacheDir(), "shot.jpg");
        // Three bytes are enough to give the upload a real file to read.
        Files.write(photo.toPath(), new byte[]{7, 7, 7});
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result code and extra key are the picker's own, so the activity handles this as a
        // real pick.
        shadowOf(feedback).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        GridView grid = feedback.findViewById(R.id.gv_feedback_image_list);
        // Two items are the picture plus the add tile. Waiting for that count also waits for the
        // upload toast checked next.
        Backend.await(() -> grid.getCount() == 2);
        assertEquals(feedback.getString(R.string.common_upload_success), ShadowToast.getTextOfLatestToast());
        // one picture at most: the add tile now only says so
        tapAddTile(feedback);
        assertEquals(feedback.getString(R.string.my_allow_upload_image), ShadowToast.getTextOfLatestToast());
        // Null means the second tap did not start the picker again.
        assertNull(shadowOf(feedback).getNextStartedActivityForResult());

        tap(feedback, R.id.common_func_btn);
        Backend.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.common_operator_success), ShadowToast.getTextOfLatestToast());
        // The newest entry is read because the server's feedback list is shared by every test.
        Map<String, String> sent = Backend.SERVER.feedback().get(Backend.SERVER.feedback().size() - 1);
        assertEquals(id, sent.get("foot_love_id"));
        assertEquals("2", sent.get("question_id"));
        assertEquals("The feed stutters", sent.get("content"));
        assertEquals("me@example.com", sent.get("contact"));
        // Only the URL's folder is compared, because the server picks the file name. For example,
        // base + "files/x.jpg" is cut after its last slash to give base + "files/".
        assertEquals(Backend.SERVER.baseUrl() + "files/", sent.get("picture").substring(0, sent.get("picture").lastIndexOf('/') + 1));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        Backend.loginApp("13905000051");
        MyFeedbackActivity feedback = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
        // The count is taken first because the shared list may already hold other tests' feedback.
        int before = Backend.SERVER.feedback().size();
        tap(feedback, R.id.common_func_btn);
        // The refusal toast reuses the content field's hint text.
        assertEquals(((EditText) feedback.findViewById(R.id.edit_content)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(before, Backend.SERVER.feedback().size());
    }
}
