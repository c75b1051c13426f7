package com.quatara.footish.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Trim range bar drawn over the thumbnail strip. Two thumbs mark the start and end of the range as
 * percentages of the video (0 to 100); outside the range the strip is dimmed. An optional line
 * shows the playing position.
 */
public class VideoSliceSeekBar extends View {
    public static final int SIDE_LEFT = 0;
    public static final int SIDE_RIGHT = 1;
    private static final int SIDE_NONE = -1;
    private static final int MASK_COLOR = 0x99000000;

    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMaskPaint = new Paint();
    private final float mThumbWidth;
    private final float mLineWidth;
    private float mLeftProgress = 0;
    private float mRightProgress = 100;
    private int mProgressMinDiff;
    private boolean mShowFrameProgress;
    private float mFrameProgress;
    private int mTouchSide = SIDE_NONE;
    /**
     * Where on the thumb the finger went down, so the thumb doesn't jump under it.
     */
    private float mTouchOffset;
    private SeekBarChangeListener mListener;

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mThumbWidth = 12 * density;
        mLineWidth = 2 * density;
        mThumbPaint.setColor(Color.WHITE);
        mMaskPaint.setColor(MASK_COLOR);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        mListener = listener;
    }

    /**
     * The least gap between the thumbs, in percent.
     */
    public void setProgressMinDiff(int percent) {
        mProgressMinDiff = percent;
    }

    public void showFrameProgress(boolean show) {
        mShowFrameProgress = show;
        invalidate();
    }

    /**
     * @param fraction playing position as a fraction (0 to 1) of the whole video
     */
    public void setFrameProgress(float fraction) {
        mFrameProgress = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    /**
     * The track runs between the two thumb widths at the ends of the view.
     */
    private float xOf(float percent) {
        return mThumbWidth + percent / 100f * (getWidth() - 2 * mThumbWidth);
    }

    private float percentOf(float x) {
        float track = getWidth() - 2 * mThumbWidth;
        if (track <= 0) {
            return 0;
        }
        return Math.max(0f, Math.min(100f, (x - mThumbWidth) / track * 100f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float left = xOf(mLeftProgress);
        float right = xOf(mRightProgress);
        canvas.drawRect(0, 0, left - mThumbWidth, height, mMaskPaint);
        canvas.drawRect(right + mThumbWidth, 0, getWidth(), height, mMaskPaint);
        canvas.drawRect(left - mThumbWidth, 0, left, height, mThumbPaint);
        canvas.drawRect(right, 0, right + mThumbWidth, height, mThumbPaint);
        canvas.drawRect(left, 0, right, mLineWidth, mThumbPaint);
        canvas.drawRect(left, height - mLineWidth, right, height, mThumbPaint);
        if (mShowFrameProgress) {
            float x = xOf(mFrameProgress * 100f);
            canvas.drawRect(x - mLineWidth / 2, 0, x + mLineWidth / 2, height, mThumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The nearer thumb is taken if the finger is within two thumb widths of its middle.
                float leftCenter = xOf(mLeftProgress) - mThumbWidth / 2;
                float rightCenter = xOf(mRightProgress) + mThumbWidth / 2;
                float toLeft = Math.abs(x - leftCenter);
                float toRight = Math.abs(x - rightCenter);
                if (Math.min(toLeft, toRight) > 2 * mThumbWidth) {
                    return false;
                }
                if (toLeft <= toRight) {
                    mTouchSide = SIDE_LEFT;
                    mTouchOffset = x - xOf(mLeftProgress);
                } else {
                    mTouchSide = SIDE_RIGHT;
                    mTouchOffset = x - xOf(mRightProgress);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onSeekStart();
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mTouchSide == SIDE_NONE) {
                    return false;
                }
                float percent = percentOf(x - mTouchOffset);
                if (mTouchSide == SIDE_LEFT) {
                    mLeftProgress = Math.max(0f, Math.min(percent, mRightProgress - mProgressMinDiff));
                } else {
                    mRightProgress = Math.min(100f, Math.max(percent, mLeftProgress + mProgressMinDiff));
                }
                invalidate();
                if (mListener != null) {
                    mListener.SeekBarValueChanged(mLeftProgress, mRightProgress, mTouchSide);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mTouchSide == SIDE_NONE) {
                    return false;
                }
                mTouchSide = SIDE_NONE;
                if (mListener != null) {
                    mListener.onSeekEnd();
                }
                return true;
            }
            default:
                return mTouchSide != SIDE_NONE;
        }
    }

    public interface SeekBarChangeListener {
        /**
         * @param leftThumb  start of the range, in percent
         * @param rightThumb end of the range, in percent
         * @param whitchSide the thumb that moved: SIDE_LEFT or SIDE_RIGHT
         */
        void SeekBarValueChanged(float leftThumb, float rightThumb, int whitchSide);

        void onSeekStart();

        void onSeekEnd();
    }
}
