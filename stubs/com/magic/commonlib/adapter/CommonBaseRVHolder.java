// Stand-in for the private com.magic.commonlib library's CommonBaseRVHolder: a RecyclerView
// holder that keeps its row type and offers view lookups and text/image setters by id.
package com.magic.commonlib.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class CommonBaseRVHolder<T> extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    final IAdapterViewItem<T> mItem;

    public CommonBaseRVHolder(View itemView, IAdapterViewItem<T> item) {
        super(itemView);
        mItem = item;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View findViewById(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public void setText(@IdRes int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setImage(@IdRes int id, @DrawableRes int resId) {
        ((ImageView) findViewById(id)).setImageResource(resId);
    }

    public void setVisibility(@IdRes int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }

    /** Loads a URL or local path into the ImageView with the given id. */
    public void loadImage(@IdRes int id, String url) {
        Glide.with(getContext()).load(url).into((ImageView) findViewById(id));
    }

    /** As loadImage(id, url), showing placeholderRes (a drawable or colour) while it loads. */
    public void loadImage(@IdRes int id, String url, int placeholderRes) {
        Glide.with(getContext()).load(url).placeholder(placeholderRes).error(placeholderRes)
                .into((ImageView) findViewById(id));
    }
}
