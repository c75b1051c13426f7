/*
 * Binds the follows screen's title, refresh layout, list and empty layout to fields of its
 * activity. Clicks on the leading icon go to the activity's onClick through a debouncing listener.
 * One binding serves one activity, and unbind must run exactly once: it nulls those fields and
 * detaches the listener.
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

public class UserFollowsActivity_ViewBinding implements Unbinder {
  private UserFollowsActivity target;

  private View mClickView;

  @UiThread
  public UserFollowsActivity_ViewBinding(UserFollowsActivity target) {
    // The window's decor view becomes the root that every view is searched under, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFollowsActivity_ViewBinding(final UserFollowsActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyFrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_leading_icon, "method 'onClick'");
    // Kept so unbind can remove this listener later.
    mClickView = view;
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
    UserFollowsActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRvList = null;
    target.mEmptyLayout = null;

    mClickView.setOnClickListener(null);
    mClickView = null;
  }
}
