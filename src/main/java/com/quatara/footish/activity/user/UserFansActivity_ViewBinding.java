/*
 * Butter Knife binding for UserFansActivity. The constructor finds the title, refresh layout, list
 * and empty-state views under the source view, assigns them to the activity's fields, and routes
 * leading-icon clicks to the activity's onClick through a debouncing listener. unbind nulls the
 * fields and removes the listener, and it throws if called a second time.
 */
package com.quatara.footish.activity.user;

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

public class UserFansActivity_ViewBinding implements Unbinder {
  private UserFansActivity target;

  /**
   * The leading icon is kept only so unbind can detach its click listener.
   */
  private View ivLeadingIconView;

  @UiThread
  public UserFansActivity_ViewBinding(UserFansActivity target) {
    // The window's decor view is the root searched for every bound view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFansActivity_ViewBinding(final UserFansActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyFrameLayout.class);
    // This is looked up as a plain View because it is used only as a click source, not stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.iv_leading_icon, "method 'onClick'");
    ivLeadingIconView = view;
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
    UserFansActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRvList = null;
    target.mEmptyLayout = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    ivLeadingIconView.setOnClickListener(null);
    ivLeadingIconView = null;
  }
}
