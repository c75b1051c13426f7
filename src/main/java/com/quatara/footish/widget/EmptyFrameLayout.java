/*
 * A frame layout that shows an image and a message for empty or failed content, and stays gone
 * until one of its show methods is called. It inflates its own layout into itself once at
 * construction and keeps the image and text views for later updates.
 */
package com.quatara.footish.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatara.footish.R;

public class EmptyFrameLayout extends FrameLayout {

    private View      emptyView;
    private ImageView mEmptyImage;
    private TextView  mEmptyText;

    public EmptyFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmptyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        hide();
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views as children of this frame.
        LayoutInflater.from(context).inflate(R.layout.common_view_empty_layout, this);

        emptyView = findViewById(R.id.empty_layout);
        // The layout must contain these ids, or show and showNetworkError throw
        // NullPointerException when they touch the views.
        mEmptyImage = findViewById(R.id.empty_image);
        mEmptyText = findViewById(R.id.empty_text);

        hide();

    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Makes the frame visible and fills it with the fixed error icon and network-error message.
     */
    public void showNetworkError() {
        setVisibility(VISIBLE);
        mEmptyImage.setImageResource(R.drawable.icon_empty_error);
        mEmptyText.setText(getContext().getString(R.string.empty_network_error));
    }

    /**
     * Both arguments are resource ids, and desc is turned into text through the context.
     */
    public void show(@DrawableRes int image, @StringRes int desc) {
        setVisibility(VISIBLE);
        mEmptyImage.setImageResource(image);
        mEmptyText.setText(getContext().getString(desc));
    }
}
