/*
 * Draws a white circle in the middle of the view that grows and fades over and over while started.
 * start runs a repeating animator whose value is kept in mFraction and sets both the circle's
 * radius and its alpha on each redraw. stop cancels the animator and leaves the view blank.
 */
package com.quatara.footish.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Busy indicator: a circle that keeps growing and fading while started.
 */
public class WaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // Cancelling any running animator first keeps a second start from leaving two animators
        // updating mFraction.
        stop();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mFraction = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no animator nothing is drawn, so after stop the view is blank even though stop
        // calls invalidate.
        if (mAnimator == null) {
            return;
        }
        // Radius and alpha follow the same fraction. In a 200 by 100 view the full radius is 50;
        // at fraction 0.25 the circle is 12.5 across the radius, with alpha (int) (255 * 0.75) =
        // 191.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * mFraction, mPaint);
    }
}
