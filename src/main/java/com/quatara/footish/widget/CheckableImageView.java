/*
 * Adds no behaviour to AppCompatImageView; its three constructors only pass their arguments to the
 * superclass, so the view can be built in code or inflated from layout XML.
 */
package com.quatara.footish.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The follow button's image. Callers switch its picture with setImageResource.
 */
public class CheckableImageView extends AppCompatImageView {

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
