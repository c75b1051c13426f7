package com.quatara.footish.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.quatara.footish.R;

/**
 * Popup with the number of likes a user's works received.
 */
public class MyShowFabulousDialog {

    /**
     * Shows the nickname as the title and the like count, already formatted, as the message.
     */
    public static void show(Context context, String nickname, String likeCount) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.home_like_selected)
                .setTitle(nickname)
                .setMessage(likeCount)
                .setPositiveButton(R.string.common_ok, null)
                .show();
    }
}
