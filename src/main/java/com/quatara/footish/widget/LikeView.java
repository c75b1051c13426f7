package com.quatara.footish.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatara.footish.R;

/**
 * Overlay that shows a heart where the user double-taps. Each heart grows, rises and fades, and
 * is removed when its animation ends, so the child count is non-zero only while hearts show.
 */
public class LikeView extends FrameLayout {

    private static final long DURATION = 800;

    public LikeView(Context context) {
        super(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds one heart centred on (x, y), given in this view's coordinates.
     */
    public void show(float x, float y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.home_like_selected);
        int size = (int) (getResources().getDisplayMetrics().density * 80);
        addView(heart, new LayoutParams(size, size));
        heart.setX(x - size / 2f);
        heart.setY(y - size / 2f);
        heart.setScaleX(0.6f);
        heart.setScaleY(0.6f);
        heart.animate()
                .scaleX(1.4f)
                .scaleY(1.4f)
                .translationYBy(-size)
                .alpha(0f)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                });
    }
}
