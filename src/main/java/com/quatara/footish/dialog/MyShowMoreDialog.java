/*
 * Bottom sheet with cancel, report and block views: cancel calls this class's onClick, which
 * dismisses it, while report and block pass their clicks to the caller's listener. showParams sets
 * the block label from a flag and then shows the sheet.
 */
package com.quatara.footish.dialog;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatara.footish.R;

/**
 * Bottom sheet with report and block actions.
 */
public class MyShowMoreDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Caller listener for the report and block views; it must be assigned before setClick runs,
     * because setClick passes on its current value.
     */
    private View.OnClickListener mOnClickListener;
    private TextView mTextBlock;

    /**
     * Binds the report and block views to the new listener.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Assigned first so that setClick binds the new listener; the cancel view keeps dismissing
        // the sheet.
        mOnClickListener = onClickListener;
        setClick(R.id.more_report);
        setClick(R.id.more_pull_black);
    }

    public MyShowMoreDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.Slide_Up_Anim_Dialog);
        mOnClickListener = listener;
        setContentView(R.layout.my_dialog_show_more);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View btnCancel = findViewById(R.id.more_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(this);
        }
        setClick(R.id.more_report);
        setClick(R.id.more_pull_black);
        // Same view as the block action, kept so that showParams can relabel it.
        mTextBlock = findViewById(R.id.more_pull_black);
    }

    /**
     * Views missing from the layout are skipped silently.
     */
    private void setClick(@IdRes int id) {
        View view = findViewById(id);
        if (view != null)
            view.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * true shows the cancel-block string and false the block string; the text is set before show()
     * so it is in place when the sheet opens.
     */
    public void showParams(boolean block) {
        if (block) {
            mTextBlock.setText(getContext().getString(R.string.pull_black_cancel));
        } else {
            mTextBlock.setText(getContext().getString(R.string.my_pull_black));

        }
        show();
    }
}
