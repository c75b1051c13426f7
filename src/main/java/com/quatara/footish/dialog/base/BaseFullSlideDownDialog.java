/*
 * Base for full-screen bottom-sheet dialogs. The constructor makes the window transparent,
 * bottom-aligned and full-size, and applies this with setAttributes. It then inflates the
 * subclass's getLayoutRes layout and calls initData. Both hooks run inside the super constructor,
 * so the subclass's own field initialisers have not run yet when they are called.
 */
package com.quatara.footish.dialog.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quatara.footish.R;

/**
 * dialog 类
 */
public abstract class BaseFullSlideDownDialog extends BottomSheetDialog {
    protected Context mContext;

    public BaseFullSlideDownDialog(@NonNull Context context) {
        super(context, R.style.Slide_Up_Anim_Dialog);
        mContext = context;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // initData runs after this, so it can find the inflated views.
        setContentView(getLayoutRes());
        initData();
    }

    public abstract void initData();

    @LayoutRes
    public abstract int getLayoutRes();
}
