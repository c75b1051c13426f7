/*
 * Works in two steps: getItemOffsets makes the RecyclerView leave mDivider pixels to the right of
 * and below each item, and onDraw fills those strips for every attached child, beneath the items
 * themselves.
 */
package com.quatara.footish.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given width and colour right of and below every grid item.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDivider;
    private final Paint mPaint = new Paint();

    public DividerGridItemDecoration(Context context, int dividerPx, @ColorRes int color) {
        mDivider = dividerPx;
        mPaint.setColor(ContextCompat.getColor(context, color));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, including those in the last column and row, so the
        // grid also has a line along its right and bottom edges.
        outRect.set(0, 0, mDivider, mDivider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins widen the box, so the lines start outside them: with right at 100, no
            // margins and mDivider 2, the vertical strip spans x 100 to 102 and the bottom strip
            // reaches 102 as well.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // Right of the item, then below it including the corner.
            c.drawRect(right, top, right + mDivider, bottom, mPaint);
            c.drawRect(left, bottom, right + mDivider, bottom + mDivider, mPaint);
        }
    }
}
