/*
 * Tests profile editing. The first test opens the edit screen from the My tab, changes nickname,
 * gender, birthday and signature, and saves. It then checks both the server's UserCenterInfo and
 * that the My tab reloads with the new name, star sign and signature. The second test answers the
 * circle-crop picker with a small file, checks that the profile's avatar changes only on save,
 * then downloads the saved URL and compares its bytes. The third test checks that a blank nickname
 * is refused.
 */
package com.quatara.footish.activity.mine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.HomeActivity;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static com.quatara.footish.fragment.TabMyFragmentTest.myTab;
import static com.quatara.footish.fragment.TabMyFragmentTest.openMyTab;
import static com.quatara.footish.fragment.TabMyFragmentTest.started;
import static com.quatara.footish.fragment.TabMyFragmentTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile from the My tab, avatar included. */
@RunWith(RobolectricTestRunner.class)
public class MyModifyActivityTest {

    /**
     * Idling first lets posted main-thread work run before the click, as the other screens' tap
     * helpers do.
     */
    private static void tap(MyModifyActivity modify, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        modify.findViewById(id).performClick();
    }

    @Test
    public void savesTheEditedProfile() {
        LoginEntitiy me = Backend.loginApp("13905000040");
        HomeActivity home = openMyTab(me.getNickname());
        View tab = myTab(home);
        // started returns the intent the My tab fires when its username is tapped, so the edit
        // screen opens as it does from the app.
        MyModifyActivity modify = Robolectric.buildActivity(MyModifyActivity.class, started(home, R.id.tv_my_username)).setup().get();
        assertEquals(me.getFoot_love_id(), ((TextView) modify.findViewById(R.id.tv_modify_uid)).getText().toString());

        ((EditText) modify.findViewById(R.id.edit_modify_nickname)).setText("Nova");
        tap(modify, R.id.tv_modify_sex);
        // Item 2 of the gender dialog is female, and the server later stores gender 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(modify.getString(R.string.common_female), ((TextView) modify.findViewById(R.id.tv_modify_sex)).getText().toString());
        tap(modify, R.id.tv_modify_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker counts months from zero, so month 3 is April, and the screen shows
        // 1999-4-2 with no zero padding.
        picker.updateDate(1999, 3, 2);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1999-4-2", ((TextView) modify.findViewById(R.id.tv_modify_birthday)).getText().toString());
        ((EditText) modify.findViewById(R.id.edit_modify_sign)).setText("on the road");
        tap(modify, R.id.common_func_btn);
        // The screen finishes after the server replies, so once this wait ends the saved values
        // can be read back.
        Backend.await(modify::isFinishing);

        assertEquals(modify.getString(R.string.common_operator_success), ShadowToast.getTextOfLatestToast());
        JsonObject saved = Backend.call("UserCenterInfo", "sessionid", me.getSessionid());
        assertEquals("Nova", saved.get("nickname").getAsString());
        assertEquals(2, saved.get("gender").getAsInt());
        assertEquals("1999-4-2", saved.get("birthday").getAsString());
        assertEquals("on the road", saved.get("signature").getAsString());
        // event 3: the My tab reads the profile again
        Backend.await(() -> text(tab, R.id.tv_my_username).equals("Nova"));
        // April 2 falls in the Aries range, so the sign shown follows from the saved birthday.
        assertEquals("Aries", text(tab, R.id.tv_my_constellation));
        assertEquals("on the road", text(tab, R.id.tv_my_signature));
    }

    @Test
    public void uploadsAPickedAvatarAndSavesIt() throws Exception {
        LoginEntitiy me = Backend.loginApp("13905000041");
        MyModifyActivity modify = Robolectric.buildActivity(MyModifyActivity.class).setup().get();
        tap(modify, R.id.iv_modify_head);
        ShadowActivity.IntentForResult pick = shadowOf(modify).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Tapping the head sets up the shared picker to crop in a circle before starting it.
        assertTrue(ImagePicker.getInstance().isCrop());
        assertEquals(CropImageView.Style.CIRCLE, ImagePicker.getInstance().getStyle());

        File photo = new File(modify.getCacheDir(), "avatar.png");
        byte[] bytes = {1, 2, 3, 4, 5};
        // Five known bytes let the served avatar be checked byte for byte later.
        Files.write(photo.toPath(), bytes);
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(modify).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Backend.await(() -> modify.getString(R.string.common_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // The pick triggers an upload, but the profile's avatar stays empty until the form is
        // saved.
        assertEquals("", Backend.call("UserCenterInfo", "sessionid", me.getSessionid()).get("avatar").getAsString());

        tap(modify, R.id.common_func_btn);
        Backend.await(modify::isFinishing);
        String avatar = Backend.call("UserCenterInfo", "sessionid", me.getSessionid()).get("avatar").getAsString();
        // The 16-byte buffer is larger than the five expected bytes, and copyOf trims it to the
        // count read. For example, 5 bytes read gives {1, 2, 3, 4, 5}; one read is expected to
        // return the whole small file.
        byte[] served = new byte[16];
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(bytes, Arrays.copyOf(served, in.read(served)));
        }
    }

    @Test
    public void emptyNicknameIsRefused() {
        LoginEntitiy me = Backend.loginApp("13905000042");
        MyModifyActivity modify = Robolectric.buildActivity(MyModifyActivity.class).setup().get();
        EditText nickname = modify.findViewById(R.id.edit_modify_nickname);
        // A single space is refused like an empty name, so the screen treats input that is only
        // spaces as empty.
        nickname.setText(" ");
        tap(modify, R.id.common_func_btn);

        assertEquals(nickname.getHint().toString(), ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        // The server still holds the nickname from login, so nothing was sent.
        assertEquals(me.getNickname(), Backend.call("UserCenterInfo", "sessionid", me.getSessionid()).get("nickname").getAsString());
    }
}
