/*
 * A frame layout that lets its content be dragged down to dismiss, working with a RecyclerView
 * that has id rv_list. As a nested scrolling parent it takes downward drags while the list is at
 * its top, making its own scroll offset negative. It gives that offset back on upward drags. On
 * release a Scroller animates either back to 0 or to minus the full height, and it closes on a
 * downward fling or when dragged past half the height. computeScroll drives the animation and
 * calls OnCloseListener once the offset reaches the closed position.
 */
package com.quatara.footish.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.quatara.footish.R;
import com.magic.commonlib.utils.LogUtil;

/**
 * 下拉布局
 * 配合RecyclerView使用
 */
public class SlideDownLinearLayout extends FrameLayout implements NestedScrollingParent {

    /**
     * Milliseconds for a settle animation that covers the full height; shorter distances get a
     * proportional share.
     */
    public static final int MAX_SCROLLING_TIME = 1000;
    private boolean isSmoothScrolling = false;
    /**
     * Set when onNestedPreFling claims a downward fling at the list top, and it makes release
     * close the layout instead of snapping back.
     */
    private boolean isNestedFlingHandle = false;
    private Scroller mScroller;

    private RecyclerView      mRecyclerView;
    private boolean           isRelease;
    /**
     * Set when a settle animation starts on release, so that computeScroll checks for closing
     * once, when the animation ends.
     */
    private boolean           isStopNestedScrolling = false;
    private int               lastDy;
    private ViewConfiguration mViewConfiguration;
    private OnCloseListener   mCloseListener;


    public SlideDownLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        // ViewConfiguration supplies the device's minimum fling velocity, which both fling checks
        // use.
        mViewConfiguration = ViewConfiguration.get(context);
    }

    public SlideDownLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlideDownLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSmoothScrolling) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The lookup runs on each attach and throws IllegalArgumentException when no descendant
        // carries this id.
        mRecyclerView = findViewById(R.id.rv_list);
        if (mRecyclerView == null) {
            throw new IllegalArgumentException("Slide Parent Need A RecyclerView named R.id.rv_list");
        }
    }

    /**
     * A new drag aborts any running settle animation, so the finger takes over from the current
     * offset, and clears the last gesture's fling claim.
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        isRelease = false;
        isNestedFlingHandle = false;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll that starts, and the pre-scroll logic looks only at dy.
        return true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        lastDy = dy;
        boolean canScrollUp = false;
        if (mRecyclerView != null) {
            canScrollUp = mRecyclerView.canScrollVertically(-1);
        }

        // Offsets are negative while pulled down; for example, scrollY -300 with dy 120 scrolls to
        // -180 and consumes 120, while dy 400 is capped at 300 and stops exactly at 0.
        if (dy > 0 && getScrollY() < 0) { // 向上滑动
            int scrollY = getAbsoluteScrollY();
            if (dy >= scrollY) {
                scrollBy(0, scrollY);
                consumed[1] = scrollY;
            } else {
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        }
        // A downward drag moves this layout only when the list cannot scroll further up, that is,
        // when it is at its top; otherwise the list scrolls itself.
        if (dy < 0) {
            if (!canScrollUp) {
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        }
    }


    @Override
    public void onStopNestedScroll(View child) {
        LogUtil.i("onStopNestedScroll : ");
        isRelease = true;
        // Nothing animates when the drag left the layout at rest.
        if (getScrollY() != 0) {
            isStopNestedScrolling = true;
            if (isNestedFlingHandle) { // 下拉的fling, 关闭View
                smoothScrollTo(-getMeasuredHeight() - getScrollY());
            } else {
                int scrollY = getAbsoluteScrollY();
                // With height 1000, scrollY -400 is under half, so it snaps back with distance
                // 400; at -600 it closes with distance -400 and ends at -1000.
                if (scrollY < getMeasuredHeight() / 2) { // 复位
                    smoothScrollTo(0 - getScrollY());
                } else { // 关闭View
                    // Only the distance left to minus the full height, where it counts as closed.
                    smoothScrollTo(-getMeasuredHeight() - getScrollY());
                }
            }
        }
    }

    @Override public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {

        // Uses the same test as onNestedPreFling: a downward fling faster than the system minimum
        // while the list is at its top.
        if (mRecyclerView != null && !mRecyclerView.canScrollVertically(-1) && velocityY < 0
            && Math.abs(velocityY) > mViewConfiguration.getScaledMinimumFlingVelocity()) {
            return true;
        }
        return false;
    }

    @Override public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (mRecyclerView != null && !mRecyclerView.canScrollVertically(-1) && velocityY < 0
            && Math.abs(velocityY) > mViewConfiguration.getScaledMinimumFlingVelocity()) {
            // Claiming the fling keeps the list from flinging, and the flag makes
            // onStopNestedScroll close the layout.
            isNestedFlingHandle = true;
            return true;
        }
        return false;
    }

    @Override public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override public void computeScroll() {
        super.computeScroll();
        // Each frame moves to the Scroller's position and requests the next frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (isStopNestedScrolling) {
            isStopNestedScrolling = false;
            // Close is reported only when the offset reached minus the full height, e.g. -1000 for
            // height 1000; a snap-back to 0 reports nothing.
            if (getScrollY() + getMeasuredHeight() <= 0) {
                if (mCloseListener != null) {
                    mCloseListener.onClose();
                }
            }
        }
    }

    /**
     * dest is passed to Scroller as a distance from the current scrollY, not as an absolute
     * position. A positive dest is a snap-back up to 0; otherwise the layout closes.
     */
    private void smoothScrollTo(int dest) {
        int duration;
        // With height 1000 and scrollY -400, snapping back by 400 takes 400 ms, and closing covers
        // the remaining 600 px in 600 ms.
        if (dest > 0) {
            duration = getDuration(Math.abs(getScrollY()));
        } else {
            duration = getDuration(getMeasuredHeight() - Math.abs(getScrollY()));
        }
        mScroller.startScroll(0, getScrollY(), 0, dest, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private int getDuration(int dy) {
        int allScroll = getMeasuredHeight();
        // Multiplying before dividing keeps precision, so 250 px of 1000 gives 250 ms rather than
        // 0.
        return dy * MAX_SCROLLING_TIME / allScroll;
    }

    private int getAbsoluteScrollY() {
        return Math.abs(getScrollY());
    }

    public void setCloseListener(OnCloseListener closeListener) {
        mCloseListener = closeListener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
