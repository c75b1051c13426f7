/*
 * Watches a content view's height through global layout callbacks and tells a KeyBoardListener
 * whether the soft keyboard is showing and how tall it is. The first non-zero height becomes the
 * baseline with no keyboard, and each later height is compared to it. The constructor registers
 * the callback, so release must be called to remove it.
 */
package com.quatara.footish.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardChangedListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "KeyboardChangedListener";
    private View                mContentView;
    private int                 mOriginHeight;
    private int                 mPreHeight;
    private KeyBoardListener    mListener;

    public void setListener(KeyBoardListener listener) {
        mListener = listener;
    }

    public KeyboardChangedListener(@NonNull Dialog dialog) {
        this(dialog.getWindow().getDecorView());
    }

    public KeyboardChangedListener(@NonNull Fragment fragment) {
        // getView returns null before the fragment has created its view, and then nothing is
        // registered and no events fire.
        this(fragment.getView());
    }

    public KeyboardChangedListener(@NonNull Activity activity) {
        this(activity.getWindow().getDecorView());
    }

    public KeyboardChangedListener(View contentView) {
        mContentView = contentView;
        if (mContentView != null) {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        int currHeight = mContentView.getHeight();
        // A zero height means the view has not been laid out yet, and skipping it keeps 0 from
        // being stored as the baseline.
        if (currHeight == 0) {
            return;
        }

        boolean hasChange = false;
        // mPreHeight is 0 only before the first measured layout, so that height becomes the
        // baseline and no event fires for it.
        if (mPreHeight == 0) {
            mPreHeight = currHeight;
            mOriginHeight = currHeight;
            hasChange = false;
        } else {
            if (mPreHeight != currHeight) {
                hasChange = true;
                mPreHeight = currHeight;
            } else {
                hasChange = false;
            }
        }

        // An event fires only when the height differs from the previous layout, so repeated
        // layouts at one height report once.
        if (hasChange) {
            boolean isShow;
            int keyboardHeight;
            // A return to the baseline reports hidden; for example, baseline 1920 and current 1200
            // reports shown with height 720.
            if (mOriginHeight == currHeight) {
                isShow = false;
                keyboardHeight = 0;
            } else {
                isShow = true;
                keyboardHeight = mOriginHeight - currHeight;
            }
            if (mListener != null) {
                mListener.onKeyboardChanged(isShow, keyboardHeight);
            }
        }

    }

    /**
     * Unregisters the callback that the constructor added; without this, the observer keeps a
     * reference to this object.
     */
    public void release() {
        if (mContentView != null) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public interface KeyBoardListener{
        void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }
}
