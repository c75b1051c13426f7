package com.quatara.footish.dialog;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.user.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.quatara.footish.activity.user.UserInfoActivityTest.open;
import static com.quatara.footish.activity.user.UserInfoActivityTest.tap;
import static com.quatara.footish.activity.user.UserInfoActivityTest.text;
import static org.junit.Assert.assertEquals;

/** Job 38: the likes a user's works received, from the likes count on the profile. */
@RunWith(RobolectricTestRunner.class)
public class MyShowFabulousDialogTest {

    @Test
    public void showsTheNicknameAndTheLikesReceived() {
        JsonObject author = Backend.login("13904000051");
        String id = author.get("foot_love_id").getAsString();
        String work = Backend.publishWork(author.get("sessionid").getAsString(), "liked");
        for (String phone : new String[]{"13904000052", "13904000053"}) {
            Backend.call("LikeWork", "sessionid", Backend.login(phone).get("sessionid").getAsString(),
                    "workid", work, "liked", "1");
        }
        Backend.loginApp("13904000054");
        final UserInfoActivity activity = open(id);
        Backend.await(() -> "2".equals(text(activity, R.id.tv_fabulous)));

        tap(activity.findViewById(R.id.layout_fabulous));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("user" + id, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("2", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
