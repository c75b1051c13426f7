/*
 * Turns its own touch events into drag and tap callbacks through a GestureDetector and forwards
 * size changes to a listener. onTouchEvent hands every event to the detector, whose listener calls
 * the scroll callback on drags and single taps; onSizeChanged passes each new size on after the
 * superclass has handled it. Both listeners are optional and can be set or replaced at any time.
 */
package com.quatara.footish.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.quatara.footish.widget.SizeChangedNotifier;

/**
 * Frame around the crop preview: reports its size changes, and drags and taps on the preview.
 */
public class VideoTrimFrameLayout extends FrameLayout implements SizeChangedNotifier {
    private Listener mSizeChangedListener;
    private OnVideoScrollCallBack mScrollCallBack;
    private final GestureDetector mGestureDetector;

    public VideoTrimFrameLayout(Context context) {
        this(context, null);
    }

    public VideoTrimFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it; otherwise the
                // view would not receive the moves and the up that make a scroll or a tap.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // With no callback set the gesture is still consumed, so touches on this frame
                // never reach views underneath it.
                if (mScrollCallBack != null) {
                    mScrollCallBack.onVideoScroll(distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mScrollCallBack != null) {
                    mScrollCallBack.onVideoSingleTapUp();
                }
                return true;
            }
        });
    }

    @Override
    public void setOnSizeChangedListener(Listener listener) {
        mSizeChangedListener = listener;
    }

    public void setOnScrollCallBack(OnVideoScrollCallBack callBack) {
        mScrollCallBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeChangedListener != null) {
            mSizeChangedListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    public interface OnVideoScrollCallBack {
        /**
         * Distances since the last call, in pixels, positive towards the left and up.
         */
        void onVideoScroll(float distanceX, float distanceY);

        void onVideoSingleTapUp();
    }
}
