/*
 * Attaches MessageFabulousActivity's annotated view fields and back-button click handler to views
 * found under a root view, and detaches them again in unbind.
 */
package com.quatara.footish.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;
import com.quatara.footish.widget.EmptyFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageFabulousActivity_ViewBinding implements Unbinder {
    private MessageFabulousActivity target;

    private View ivBackView;

    @UiThread
    public MessageFabulousActivity_ViewBinding(MessageFabulousActivity target) {
        // The single-argument form searches the activity's entire window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageFabulousActivity_ViewBinding(final MessageFabulousActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is absent or the view is of another type, so the layout
        // has to provide all four ids.
        target.mTVCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTVCommonTitle'", TextView.class);
        target.mRvFabulousList = Utils.findRequiredViewAsType(source, R.id.rv_message_fabulous_list, "field 'mRvFabulousList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyFrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        // The DebouncingOnClickListener ignores rapid repeat taps until the current one is
        // handled, then calls the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageFabulousActivity target = this.target;
        // A second unbind throws, since the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields and removing the listener leaves no references between the activity
        // and its views.
        target.mTVCommonTitle = null;
        target.mRvFabulousList = null;
        target.mRefreshLayout = null;
        target.mEmptyLayout = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
