/*
 * Hosts a previous image (first child), a middle video container and a next image (last child),
 * each sized to this view's height, and keeps the middle one on screen by scrolling down one
 * height. Vertical drags move the content directly with scrollBy. On release, a Scroller animates
 * back to the middle, and onPrevious or onNext is posted when the drag passed a threshold or was a
 * vertical fling. computeScroll steps that animation frame by frame. onFinishInflate must set the
 * child references before onMeasure uses them.
 */
package com.quatara.footish.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quatara.footish.R;

public class VerticalFlipViewWrapper extends LinearLayout {


    public static final String TAG = "VerticalFlipViewWrapper";

    /**
     * startX/startY hold the latest touch point and are updated on every ACTION_MOVE, while
     * endX/endY keep the ACTION_DOWN point.
     */
    private float startY, endY, startX, endX;
    /**
     * Compared against velocities computed in pixels per second; it is not scaled for screen
     * density.
     */
    public static final int MINIMUM_FLING_VELOCITY = 240;
    /**
     * Raw pixels of vertical travel since ACTION_DOWN, also not density-scaled.
     */
    public static final int MINIMUM_FLING_DISTANCE = 480;
    private VelocityTracker mVelocityTracker;
    private int mMinimumFlingVelocity, mMaximumFlingVelocity;
    private Scroller mScroller;
    /**
     * Page height from the last measure: scrollY 0 shows the previous image, mHeight the middle, 2
     * * mHeight the next.
     */
    private int mHeight;
    private onGestureListener mGestureListener;
    /**
     * True to allow flip action
     */
    private boolean mIsAllowFlip = true;

    private Context context;
    private ImageView mIvPrevious, mIvNext;
    private ConstraintLayout mClMid;

    public VerticalFlipViewWrapper(Context context) {
        this(context, null);
    }

    public VerticalFlipViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mScroller = new Scroller(getContext());
        // Only the maximum comes from the system's scaled configuration; the minimum is the fixed
        // constant.
        mMaximumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        mMinimumFlingVelocity = MINIMUM_FLING_VELOCITY;
    }


    /**
     * Finds the middle video container and the views above and below it (first and last child).
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mClMid = findViewById(R.id.cl_video);
        mIvPrevious = (ImageView) getChildAt(0);
        // Both casts throw ClassCastException unless the first and last children are ImageViews.
        mIvNext = (ImageView) getChildAt(getChildCount() - 1);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each of the three pages gets this height, so exactly one page fills the view.
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup.LayoutParams params = mClMid.getLayoutParams();
        params.height = mHeight;
        mClMid.setLayoutParams(params);

        params = mIvNext.getLayoutParams();
        params.height = mHeight;
        mIvNext.setLayoutParams(params);

        params = mIvPrevious.getLayoutParams();
        params.height = mHeight;
        mIvPrevious.setLayoutParams(params);

        // Runs on every measure, so any relayout jumps back to the middle page, or to the top page
        // when flipping is disabled.
        if (mIsAllowFlip)
            setScrollY(mHeight);
        else
            setScrollY(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the events unconsumed.
        if (!mIsAllowFlip)
            return false;
        //Consume events while a scroll animation is running.
        if (mScroller.computeScrollOffset())
            return true;

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
//get the coordinate of the event
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                endX = startX = event.getX();
                endY = startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:

                if (startX == endX && startY == endY) {
                    Log.e(TAG, "TEST");
                }


                // Example with mHeight 1000: a release at scrollY 550 (below 600) posts
                // onPrevious, one at 1450 (above 1400) posts onNext, and anything in between falls
                // to the fling check.
                if (getScrollY() < 0.6 * mHeight) {
                    // The dy of mHeight - scrollY always lands exactly on scrollY mHeight, the
                    // middle page.
                    mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + mHeight);
                    invalidate();
                    if (mGestureListener != null) {
                        // Posting delays the callback until after this touch event has been
                        // handled.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mGestureListener.onPrevious();
                            }
                        });
                        return true;
                    }
                } else if (getScrollY() > 1.4 * mHeight) {
                    mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + mHeight);
                    invalidate();
                    if (mGestureListener != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mGestureListener.onNext();
                            }
                        });
                        return true;
                    }
                } else {
                    mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + mHeight);
                    invalidate();

                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Units of 1000 give pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                    float initialVelocity = velocityTracker.getYVelocity(event.getPointerId(0));
                    float initialVelocityX = velocityTracker.getXVelocity(event.getPointerId(0));
                    // A fling must be faster than the minimum, more vertical than horizontal, and
                    // cover more than MINIMUM_FLING_DISTANCE since the down event, whose Y endY
                    // keeps.
                    if ((Math.abs(initialVelocity) > mMinimumFlingVelocity) && Math.abs(initialVelocityX) < Math.abs(initialVelocity) &&
                            Math.abs(event.getY() - endY) > MINIMUM_FLING_DISTANCE) {
                        // Positive Y velocity means the finger moved down, which reveals the
                        // previous page.
                        if (initialVelocity > 0) {
                            if (mGestureListener != null) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGestureListener.onPrevious();
                                    }
                                });
                                return true;
                            }

                        } else {

                            if (mGestureListener != null) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGestureListener.onNext();
                                    }
                                });
                                return true;
                            }
                        }
                    }
                }


                // Reached only when no listener callback returned early; the next event obtains a
                // fresh tracker.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                /**
                 * Get the offset of event then determine whether it is a horizontal or vertical swipe.
                 */
                float offsetX = event.getX() - startX;
                float offsetY = event.getY() - startY;
                // Only moves that are more vertical than horizontal scroll; a downward drag
                // (positive offsetY) lowers scrollY toward the previous page.
                if (Math.abs(offsetX) < Math.abs(offsetY)) {
                    scrollBy(0, -(int) offsetY);
                    // Resetting the start point makes each offset a per-event delta rather than a
                    // total since ACTION_DOWN.
                    startY = event.getY();
                    startX = event.getX();
                    return true;
                }
                startY = event.getY();
                startX = event.getX();

                break;
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture: scroll back to the middle view.
                mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + mHeight);
                invalidate();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            default:
                break;
        }
        // Consuming ACTION_DOWN and the others keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnGestureListener(onGestureListener onFlipListener) {
        this.mGestureListener = onFlipListener;
    }

    @Override
    public void computeScroll() {
        // While the animation runs, jump to its current position and invalidate so the next frame
        // calls this again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }


    /**
     * Of these callbacks, this view only ever calls onPrevious and onNext.
     */
    public interface onGestureListener {
        void onPrevious(); // Previous page

        void onNext(); // Next page

        void onLongClick();

        void onDoubleClick();

        void onSingleClick();


    }

}
