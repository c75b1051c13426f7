/*
 * Tests the Focus tab against the test backend. It covers paging through the works of followed
 * accounts, the empty view, a pull while logged out, and the upload row. That row appears when the
 * running home screen receives upload data through a new intent. Upload tests build the intent
 * with credentials fetched from the backend and wait for the tab's first, empty page. They then
 * follow the row either to the published work or to failure and removal. Rows are read only after
 * rows() forces a tall layout, because a RecyclerView has children only for the rows it has laid
 * out.
 */
package com.quatara.footish.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;
import com.quatara.footish.activity.PlayerActivity;
import com.quatara.footish.adapter.FollowListAdapter;
import com.quatara.footish.entity.eventbus.EventMessage;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.quatara.footish.entity.video.UploadVideoEntity;
import com.quatara.footish.entity.video.UploadVideoInfoEntity;
import com.quatara.footish.entity.video.VideoDetailEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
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

/** The Focus tab's list of followed accounts' works, and uploading a new one into it through the VOD upload. */
@RunWith(RobolectricTestRunner.class)
public class TabFocusFragmentTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The adapter holds every loaded item, unlike the view's children, which exist only for
     * laid-out rows.
     */
    private static FollowListAdapter adapter(HomeActivity home) {
        return (FollowListAdapter) ((RecyclerView) home.findViewById(R.id.rv_list)).getAdapter();
    }

    /** The list's rows, laid out whole as if scrolled through. */
    private static RecyclerView rows(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.rv_list);
        // Measuring exactly 10000 pixels tall at the current width lets the rows the tests index
        // be bound as children, counted from the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 10000);
        return list;
    }

    /** Waits for the tab's first page (empty here): arriving after the upload's row, it would replace that row. */
    public static void awaitFirstPage(HomeActivity home) {
        Backend.await(() -> home.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    /** What PublishVideoActivity hands to the home screen after WorkUploadToken. */
    private static Intent uploadData(LoginEntitiy me, String title, File video, File cover) throws IOException {
        Files.write(video.toPath(), new byte[300000]);
        Files.write(cover.toPath(), new byte[1000]);
        // The credentials are fetched when this helper runs, so their lifetime follows the
        // server's upload-token TTL at that moment; the expired-credentials test depends on this.
        JsonObject token = Backend.call("WorkUploadToken", "sessionid", me.getSessionid());
        UploadVideoInfoEntity upload = new UploadVideoInfoEntity();
        upload.setVideoPath(video.getPath());
        upload.setImagePath(cover.getPath());
        upload.setAccessKeyId(token.get("accessKeyId").getAsString());
        upload.setAccessKeySecret(token.get("accessKeySecret").getAsString());
        upload.setSecurityToken(token.get("securityToken").getAsString());
        upload.setExpriedTime(token.get("expiration").getAsString());
        upload.setPermission("0");
        upload.setTitle(video.getName());
        upload.setWork_title(title);
        upload.setDeleteTempFile(false);
        // The intent is delivered with controller.newIntent, so the home screen that is already
        // running receives it.
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("upload_data", upload);
    }

    @Test
    public void listsFollowedWorksPageByPageAndPlaysThem() {
        LoginEntitiy me = Backend.loginApp("13909000101");
        JsonObject followed = Backend.login("13909000102");
        String stranger = Backend.login("13909000103").get("sessionid").getAsString();
        Backend.call("UserFollowAction", "sessionid", me.getSessionid(), "to_foot_love_id",
                followed.get("foot_love_id").getAsString(), "follow", "1");
        // The followed account publishes 20 works, and the stranger and the viewer publish one
        // each. The tab is expected to hold the viewer's own work and the followed works, 21 in
        // all, but not the stranger's.
        for (int i = 0; i < 20; i++) {
            Backend.publishWork(followed.get("sessionid").getAsString(), "takahe6 " + i);
        }
        Backend.publishWork(stranger, "not followed");
        Backend.publishWork(me.getSessionid(), "my own");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_focus).performClick();
        // The first page holds 20 of those 21 works.
        Backend.await(() -> adapter(home).getItemCount() == 20);
        View first = rows(home).getChildAt(0);
        // Newest first: "my own" was published last, then comes the followed account's work number
        // 19.
        assertEquals("my own", text(first, R.id.follow_item_title));
        assertEquals(me.getNickname(), text(first, R.id.user_name));
        assertEquals("takahe6 19", text(rows(home).getChildAt(1), R.id.follow_item_title));
        assertEquals("user" + followed.get("foot_love_id").getAsString(), text(rows(home).getChildAt(1), R.id.user_name));
        assertEquals(View.GONE, home.findViewById(R.id.empty_layout).getVisibility());

        ((SmartRefreshLayout) home.findViewById(R.id.srf_layout)).autoLoadMore();
        // Loading more adds the one remaining work, the followed account's first, at index 20.
        Backend.await(() -> adapter(home).getItemCount() == 21);
        assertEquals("takahe6 0", adapter(home).getList().get(20).getWork_title());

        rows(home).getChildAt(1).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        // Intents started before the player's carry no component and are skipped until the
        // explicit one arrives.
        while (player.getComponent() == null) {
            player = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(4, player.getIntExtra("type", 0));
        assertEquals(1, player.getIntExtra("data_int", -1));
        // The player is expected to get all 21 loaded works and the tapped index 1.
        assertEquals(21, player.getParcelableArrayListExtra("data_video_list").size());
    }

    @Test
    public void showsTheEmptyViewWhenNobodyPublished() {
        // The fresh account follows nobody and has published nothing, so the first page is empty.
        Backend.loginApp("13909000111");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_focus).performClick();
        Backend.await(() -> home.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.empty_no_work), text(home.findViewById(R.id.empty_layout), R.id.empty_text));
        assertEquals(View.GONE, home.findViewById(R.id.rv_list).getVisibility());
    }

    @Test
    public void aLoggedOutPullEndsItsSpinner() {
        // No account is signed in here; autoRefresh starts a refresh, and isRefreshing being false
        // right after shows the spinner was ended at once.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SmartRefreshLayout refresh = home.findViewById(R.id.srf_layout);
        assertTrue(refresh.autoRefresh());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aWorkBesideTheUploadRowPlaysAndSigningOutMidUploadKeepsItGoing() throws IOException {
        LoginEntitiy me = Backend.loginApp("13909000141");
        Backend.publishWork(me.getSessionid(), "kea6 earlier");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Before the upload, the viewer's earlier work is the tab's only item.
        Backend.await(() -> adapter(home).getItemCount() == 1);
        File dir = home.getCacheDir();
        // The upload row is inserted above the earlier work, which becomes row 1.
        controller.newIntent(uploadData(me, "kea6 next", new File(dir, "next.mp4"), new File(dir, "next.jpg")));
        // Drains every intent started so far, so the next one read is the player's.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the home screen's permission requests
        }

        rows(home).getChildAt(1).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        // Index 0 and the earlier work at the head of the list show that the uploading row is left
        // out of what the player receives.
        assertEquals(0, player.getIntExtra("data_int", -1));
        assertEquals("kea6 earlier", ((VideoDetailEntity) player.getParcelableArrayListExtra("data_video_list").get(0)).getWork_title());
        EventBus.getDefault().post(new EventMessage(2)); // signed out: the list is emptied
        // The success toast still shows after the list is emptied, so the upload carried on.
        Backend.await(() -> home.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheUploadProgressRowThenThePublishedWork() throws IOException {
        LoginEntitiy me = Backend.loginApp("13909000121");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Waiting for the empty first page stops a late page from replacing the upload row added
        // below.
        awaitFirstPage(home);
        SmartRefreshLayout refresh = home.findViewById(R.id.srf_layout);
        File dir = home.getCacheDir();
        File video = new File(dir, "kea6.mp4");
        File cover = new File(dir, "kea6.jpg");

        controller.newIntent(uploadData(me, "kea6 flight", video, cover));
        // Delivering the upload data also switches the home screen to the Focus tab.
        assertTrue(((android.widget.RadioButton) home.findViewById(R.id.rb_focus)).isChecked());
        // The placeholder entity is held so its progress can be checked after the row has turned
        // into the published work.
        UploadVideoEntity placeholder = adapter(home).getList().get(0);
        View row = rows(home).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_progressBar).getVisibility());
        assertEquals("0%", text(row, R.id.tv_progressbar));
        assertEquals("kea6 flight", text(row, R.id.follow_item_title));
        assertFalse(refresh.autoRefresh()); // no pull-refresh while uploading
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the home screen's permission requests
        }
        row.performClick();
        assertNull(shadowOf(home).getNextStartedActivity()); // a row still uploading doesn't play

        // The upload is done when the success toast shows and the only row is no longer marked as
        // uploading.
        Backend.await(() -> home.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast())
                && adapter(home).getItemCount() == 1 && !adapter(home).getList().get(0).getIs_uploading());
        assertEquals(100, placeholder.getProgress());
        row = rows(home).getChildAt(0);
        assertEquals("kea6 flight", text(row, R.id.follow_item_title));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.rl_progressBar).getVisibility());
        // The published work plays from the test backend's file store.
        assertTrue(adapter(home).getList().get(0).getPlay_url().startsWith(Backend.SERVER.baseUrl() + "files/"));
        // the cover is deleted; the clip, kept ("save to phone"), is handed to the media scanner
        Backend.await(() -> !cover.exists()); // deleted on the upload's thread
        assertTrue(video.exists());
        // With no upload running, pull-to-refresh is allowed again.
        assertTrue(refresh.autoRefresh());
    }

    @Test
    public void anUploadWithExpiredCredentialsFailsAndDropsTheRow() throws Exception {
        LoginEntitiy me = Backend.loginApp("13909000131");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        awaitFirstPage(home);
        File dir = home.getCacheDir();
        Intent intent;
        // A TTL of 0 makes the credentials fetched by uploadData already expired. Restoring 3600
        // in finally keeps later tests' tokens valid even if uploadData throws.
        Backend.SERVER.setUploadTokenTtl(0);
        try {
            intent = uploadData(me, "kea6 lost", new File(dir, "lost.mp4"), new File(dir, "lost.jpg"));
        } finally {
            Backend.SERVER.setUploadTokenTtl(3600);
        }

        // the client asks for new credentials, the app gives the same ones again, the store refuses them
        controller.newIntent(intent);
        // The row is added at once, before the upload thread reports anything.
        assertEquals(1, adapter(home).getItemCount());
        // Every live thread named vod-upload is joined, so the upload has finished failing before
        // the refresh check below.
        for (Thread upload : Thread.getAllStackTraces().keySet()) {
            if (upload.getName().equals("vod-upload")) {
                upload.join();
            }
        }
        // the failure, on the upload's thread, reaches the screen through the main thread only
        assertFalse(((SmartRefreshLayout) home.findViewById(R.id.srf_layout)).autoRefresh());
        // Only after the main looper runs are the failure toast shown and the row dropped.
        Backend.await(() -> home.getString(R.string.upload_failure).equals(ShadowToast.getTextOfLatestToast())
                && adapter(home).getItemCount() == 0);
        // The refresh is refused while the failed row exists and allowed once the row is gone.
        assertTrue(((SmartRefreshLayout) home.findViewById(R.id.srf_layout)).autoRefresh());
        // The server's list of the viewer's works is empty, so nothing was published.
        assertEquals(0, Backend.call("UserWorkList", "sessionid", me.getSessionid()).getAsJsonArray("works").size());
    }
}
