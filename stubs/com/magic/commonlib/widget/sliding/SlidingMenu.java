// Stand-in for the private com.magic.commonlib library's SlidingMenu (after jfeinstein's
// SlidingMenu): a horizontal sliding menu. Its first child is the content, its second child the
// menu, laid out to the right of the content at the same size. A left swipe on the content (or
// toggle()) slides the menu in, a right swipe (or toggle()) slides it out again; the scroll
// listener hears the open distance in px, the opened/closed listeners hear each settle.
package com.magic.commonlib.widget.sliding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {
    private static final int SETTLE_DURATION = 250;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private OnScrollListener mScrollListener;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;
    private boolean mMenuShowing;
    private ValueAnimator mAnimator;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public void setScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        settle(!mMenuShowing, animate, false);
    }

    /** How far the menu can be pulled open: its full width. */
    private int maxScroll() {
        return getChildCount() > 1 ? getWidth() : 0;
    }

    private void settle(final boolean open, boolean animate, boolean afterDrag) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int target = open ? maxScroll() : 0;
        boolean moved = afterDrag || getScrollX() != target || open != mMenuShowing;
        mMenuShowing = open;
        if (!moved) {
            return;
        }
        if (!animate || getScrollX() == target) {
            scrollTo(target, 0);
            dispatchSettled(open);
            return;
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), target);
        mAnimator.setDuration(SETTLE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    dispatchSettled(open);
                }
            }
        });
        mAnimator.start();
    }

    private void dispatchSettled(boolean open) {
        if (open && mOpenedListener != null) {
            mOpenedListener.onOpened();
        } else if (!open && mClosedListener != null) {
            mClosedListener.onClosed();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (l != oldl && mScrollListener != null) {
            mScrollListener.scroll(l);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mAnimator == null || !mAnimator.isRunning()) {
            scrollTo(mMenuShowing ? maxScroll() : 0, 0);
        }
    }

    /** A horizontal move past the slop towards the other state starts a drag. */
    private boolean startsDrag(float x, float y) {
        float dx = x - mDownX;
        float dy = y - mDownY;
        return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                && (mMenuShowing ? dx > 0 : dx < 0);
    }

    private void beginDrag(float x) {
        mDragging = true;
        mLastX = x;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mVelocityTracker != null) {
                    mVelocityTracker.clear();
                }
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                trackVelocity(ev);
                if (mAnimator != null && mAnimator.isRunning()) {
                    beginDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mDragging && startsDrag(ev.getX(), ev.getY())) {
                    beginDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        trackVelocity(ev);
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(x, ev.getY())) {
                    beginDrag(x);
                }
                if (mDragging) {
                    int scroll = (int) (getScrollX() + mLastX - x);
                    scrollTo(Math.max(0, Math.min(maxScroll(), scroll)), 0);
                    mLastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = ev.getActionMasked() == MotionEvent.ACTION_UP
                            ? mVelocityTracker.getXVelocity() : 0;
                    boolean open;
                    if (velocity < -mMinFlingVelocity) {
                        open = true;
                    } else if (velocity > mMinFlingVelocity) {
                        open = false;
                    } else {
                        open = getScrollX() > maxScroll() / 2;
                    }
                    mDragging = false;
                    settle(open, true, true);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
