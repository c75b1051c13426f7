package com.quatara.footish.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar under the recorder showing the recorded parts against the maximum duration: finished parts,
 * the part being recorded, a gap between parts and a mark at the minimum duration. The last part
 * can be selected and then deleted.
 */
public class RecordTimelineView extends View {

    private final List<Integer> mClips = new ArrayList<>();
    private final Paint mPaint = new Paint();
    private int mDuration;
    private int mMaxDuration = 1;
    private int mMinDuration;
    private boolean mSelectLast;

    private int mDurationColor;
    private int mSelectColor;
    private int mOffsetColor;
    private int mBackgroundColor;

    public RecordTimelineView(Context context) {
        super(context);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colour resources for recorded parts, the selected part, the gaps and the empty bar.
     */
    public void setColor(@ColorRes int duration, @ColorRes int select, @ColorRes int offset, @ColorRes int background) {
        mDurationColor = ContextCompat.getColor(getContext(), duration);
        mSelectColor = ContextCompat.getColor(getContext(), select);
        mOffsetColor = ContextCompat.getColor(getContext(), offset);
        mBackgroundColor = ContextCompat.getColor(getContext(), background);
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration > 0 ? maxDuration : 1;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        mMinDuration = minDuration;
        invalidate();
    }

    /**
     * Length in ms of the part being recorded.
     */
    public void setDuration(int duration) {
        mDuration = duration;
        invalidate();
    }

    /**
     * Keeps the part being recorded as a finished part.
     */
    public void clipComplete() {
        mClips.add(mDuration);
        mDuration = 0;
        invalidate();
    }

    public void selectLast() {
        mSelectLast = !mClips.isEmpty();
        invalidate();
    }

    public void deleteLast() {
        if (!mClips.isEmpty()) {
            mClips.remove(mClips.size() - 1);
        }
        mSelectLast = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float msToPx = width / mMaxDuration;
        float gap = Math.max(1f, getResources().getDisplayMetrics().density * 2);
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(0, 0, width, height, mPaint);
        float x = 0;
        for (int i = 0; i < mClips.size(); i++) {
            float end = x + mClips.get(i) * msToPx;
            mPaint.setColor(mSelectLast && i == mClips.size() - 1 ? mSelectColor : mDurationColor);
            canvas.drawRect(x, 0, end - gap, height, mPaint);
            mPaint.setColor(mOffsetColor);
            canvas.drawRect(end - gap, 0, end, height, mPaint);
            x = end;
        }
        mPaint.setColor(mDurationColor);
        canvas.drawRect(x, 0, x + mDuration * msToPx, height, mPaint);
        float min = mMinDuration * msToPx;
        mPaint.setColor(mOffsetColor);
        canvas.drawRect(min, 0, min + gap, height, mPaint);
    }
}
