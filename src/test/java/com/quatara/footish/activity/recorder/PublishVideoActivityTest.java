/*
 * Tests the publish screen against the test Backend. Each run opens the screen with placeholder
 * video and cover files from the cache directory, sets a title and a permission through
 * VideoPermissionActivity, and publishes. The home screen then receives the upload intent. The
 * server's work list, and each follower's Focus list, show whether the permission took effect.
 * Another test checks that an empty title, and then a deleted clip file, each stop the publish
 * with a toast. started skips the other intents that the home screen fires along the way.
 */
package com.quatara.footish.activity.recorder;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.quatara.footish.entity.video.UploadVideoInfoEntity;
import com.quatara.footish.fragment.TabFocusFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Title, visibility and publish, handed to the home screen's Focus tab, which shows the upload. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoActivityTest {

    /** The publish screen as the finished video's preview opens it, with a recorded clip and its cover. */
    static PublishVideoActivity open(String name) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = new File(dir, name + ".mp4");
        File cover = new File(dir, name + ".jpg");
        // Zero-filled bytes, enough for the files to exist with some size; they are not decodable
        // media.
        Files.write(video.toPath(), new byte[100000]);
        Files.write(cover.toPath(), new byte[1000]);
        Intent intent = new Intent().putExtra("video_path", video.getPath()).putExtra("photo_path", cover.getPath());
        return Robolectric.buildActivity(PublishVideoActivity.class, intent).setup().get();
    }

    /** The permission of my work with this title, as the server keeps it; null if there is none. */
    private static JsonObject myWork(String session, String title) {
        // Returns the whole work object of the first work whose title matches, or null if there is
        // none.
        for (JsonElement work : Backend.call("UserWorkList", "sessionid", session).getAsJsonArray("works")) {
            if (work.getAsJsonObject().get("work_title").getAsString().equals(title)) {
                return work.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean seesInFocus(String session, String title) {
        JsonArray works = Backend.call("FollowWorkList", "sessionid", session).getAsJsonArray("works");
        for (JsonElement work : works) {
            if (work.getAsJsonObject().get("work_title").getAsString().equals(title)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the screen to start an activity of this class (the home screen's permission requests pass by). */
    static Intent started(Activity activity, Class<?> cls) {
        // A one-element array, because the lambda cannot assign a local variable. Each poll takes
        // and drops intents for other screens until one for cls arrives.
        Intent[] found = new Intent[1];
        Backend.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void publishesWithATitleAndEachPermission() throws IOException {
        LoginEntitiy me = Backend.loginApp("13909000001");
        String follower = Backend.login("13909000002").get("sessionid").getAsString();
        JsonObject friend = Backend.login("13909000003");
        String friendSession = friend.get("sessionid").getAsString();
        Backend.call("UserFollowAction", "sessionid", follower, "to_foot_love_id", me.getFoot_love_id(), "follow", "1");
        Backend.call("UserFollowAction", "sessionid", friendSession, "to_foot_love_id", me.getFoot_love_id(), "follow", "1");
        Backend.call("UserFollowAction", "sessionid", me.getSessionid(), "to_foot_love_id",
                friend.get("foot_love_id").getAsString(), "follow", "1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TabFocusFragmentTest.awaitFirstPage(home.get());

        // Parallel arrays indexed by the permission code: 0 public, 1 private, 2 friends.
        int[] rows = {R.id.rl_public, R.id.rl_private, R.id.rl_friendSee};
        int[] labels = {R.string.video_public, R.string.private_, R.string.friend_see};
        for (int permission = 0; permission < 3; permission++) {
            // A distinct file name and title per run, so each work can be found by its title.
            PublishVideoActivity activity = open("kiwi6_" + permission);
            ((EditText) activity.findViewById(R.id.et_say)).setText("kiwi6 " + permission);

            activity.findViewById(R.id.ll_limit).performClick();
            Intent choose = started(activity, VideoPermissionActivity.class);
            VideoPermissionActivity chooser = Robolectric.buildActivity(VideoPermissionActivity.class, choose).setup().get();
            // The chooser opens with public already selected.
            assertTrue(chooser.findViewById(R.id.iv_public).isSelected());
            chooser.findViewById(rows[permission]).performClick();
            assertTrue(chooser.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
            // Hands the chooser's result back, as the system would when the chooser closes.
            shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
            assertEquals(activity.getString(labels[permission]),
                    ((TextView) activity.findViewById(R.id.tv_permission)).getText().toString());

            activity.findViewById(R.id.btn_publish).performClick();
            Intent toHome = started(activity, HomeActivity.class);
            UploadVideoInfoEntity upload = toHome.getParcelableExtra("upload_data");
            // The upload carries the permission as the same number, as a string.
            assertEquals(String.valueOf(permission), upload.getPermission());
            assertTrue(upload.isDeleteTempFile());

            // HomeActivity is singleTask: the intent arrives through onNewIntent, even with Focus already shown
            home.newIntent(toHome);
            String title = "kiwi6 " + permission;
            // The upload completes later, so this waits until the server lists the work.
            Backend.await(() -> myWork(me.getSessionid(), title) != null);
            assertEquals(permission, myWork(me.getSessionid(), title).get("permission").getAsInt());
            // Only a public work reaches a one-way follower's Focus list. The friend sees public
            // and friends-only works, but not private ones.
            assertEquals(permission == 0, seesInFocus(follower, title));
            assertEquals(permission != 1, seesInFocus(friendSession, title));
        }
    }

    @Test
    public void anEmptyTitleOrAMissingClipStopsThePublish() throws IOException {
        Backend.loginApp("13909000011");
        PublishVideoActivity activity = open("kiwi6_untitled");
        activity.findViewById(R.id.btn_publish).performClick();
        // With no title, the first publish shows a toast asking for the info.
        assertEquals(activity.getString(R.string.write_info), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_say)).setText("kiwi6 gone");
        // Deleting the clip makes the second publish fail on the missing file, even though a title
        // is now set.
        new File(activity.getIntent().getStringExtra("video_path")).delete();
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals(activity.getString(R.string.video_file_no), ShadowToast.getTextOfLatestToast());
        // Nothing was started and the screen stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
