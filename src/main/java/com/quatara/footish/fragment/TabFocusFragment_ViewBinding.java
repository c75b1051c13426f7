/*
 * Binds TabFocusFragment's refresh layout, grid and empty view to the views with matching ids in
 * the given root, through findRequiredViewAsType, which throws if a view is missing or of the
 * wrong type. unbind nulls those three fields and the stored target.
 */
package com.quatara.footish.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatara.footish.R;
import com.quatara.footish.widget.EmptyFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TabFocusFragment_ViewBinding implements Unbinder {
  private TabFocusFragment target;

  @UiThread
  public TabFocusFragment_ViewBinding(TabFocusFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFocusFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvList = null;
    target.mEmptyLayout = null;
  }
}
