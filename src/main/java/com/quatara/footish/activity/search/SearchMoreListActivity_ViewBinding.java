/*
 * Butter Knife binding for SearchMoreListActivity. The constructor finds the title, list and
 * refresh views under the source view, stores them in the activity's fields, and sends clicks on
 * the leading icon to the activity's onClick through a debouncing listener. unbind clears those
 * fields and the listener, and it may run only once.
 */
package com.quatara.footish.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchMoreListActivity_ViewBinding implements Unbinder {
  private SearchMoreListActivity target;

  /**
   * The leading icon is kept so unbind can remove its click listener.
   */
  private View ivLeadingIconView;

  @UiThread
  public SearchMoreListActivity_ViewBinding(SearchMoreListActivity target) {
    // The window's decor view is the root searched for every bound view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMoreListActivity_ViewBinding(final SearchMoreListActivity target, View source) {
    this.target = target;

    View view;
    target.mTVCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTVCommonTitle'", TextView.class);
    target.rv_user = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rv_user'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The description string names the target method and is used in the error if the view is
    // missing.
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
    SearchMoreListActivity target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVCommonTitle = null;
    target.rv_user = null;
    target.mRefreshLayout = null;

    ivLeadingIconView.setOnClickListener(null);
    ivLeadingIconView = null;
  }
}
