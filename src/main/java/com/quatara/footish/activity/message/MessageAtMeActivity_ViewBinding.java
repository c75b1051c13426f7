/*
 * Connects MessageAtMeActivity's title, list, refresh layout and empty-state fields to its layout
 * by required id lookups. It also routes debounced back-button clicks into the activity's onClick.
 * unbind nulls those fields and detaches the back-button listener, and it can run only once.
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

public class MessageAtMeActivity_ViewBinding implements Unbinder {
  private MessageAtMeActivity target;

  private View commonBackView;

  @UiThread
  public MessageAtMeActivity_ViewBinding(MessageAtMeActivity target) {
    // Without a source view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageAtMeActivity_ViewBinding(final MessageAtMeActivity target, View source) {
    this.target = target;

    View view;
    target.mTVCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTVCommonTitle'", TextView.class);
    target.mRvAtMeList = Utils.findRequiredViewAsType(source, R.id.rv_message_at_me_list, "field 'mRvAtMeList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyFrameLayout.class);
    // The back button has no field, but the view is kept in commonBackView so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.common_back, "method 'onClick'");
    commonBackView = view;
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
    MessageAtMeActivity target = this.target;
    // Bindings cannot be cleared twice; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVCommonTitle = null;
    target.mRvAtMeList = null;
    target.mRefreshLayout = null;
    target.mEmptyLayout = null;

    // Removing the listener drops the anonymous callback's reference to the activity.
    commonBackView.setOnClickListener(null);
    commonBackView = null;
  }
}
