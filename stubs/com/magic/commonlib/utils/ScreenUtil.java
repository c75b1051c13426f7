// Stand-in for the private com.magic.commonlib library's ScreenUtil: screen size, dp to px and
// the soft keyboard.
package com.magic.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Kotlin passes Int here and won't widen it to Float. */
    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    /** Hides the keyboard; a null view means the activity's focused view (or its window). */
    public static void closeKeyboard(Context context, View view) {
        if (view == null && context instanceof Activity) {
            Activity activity = (Activity) context;
            view = activity.getCurrentFocus() != null ? activity.getCurrentFocus()
                    : activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openKeyBoard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
