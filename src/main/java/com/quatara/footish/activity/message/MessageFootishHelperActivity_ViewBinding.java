/*
 * Looks up the helper-message screen's title, rv_list recycler, smart_refresh_layout and empty
 * layout in a source view and stores them in the activity's fields. Clicks on btn_title_back are
 * passed to the activity's onClick through a DebouncingOnClickListener. With one argument the
 * window's decor view is searched, so this must run after the content view exists. unbind clears
 * all of this once.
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

public class MessageFootishHelperActivity_ViewBinding implements Unbinder {
  private MessageFootishHelperActivity target;

  /**
   * Held so unbind can take away the click listener it installed.
   */
  private View clickView;

  @UiThread
  public MessageFootishHelperActivity_ViewBinding(MessageFootishHelperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageFootishHelperActivity_ViewBinding(final MessageFootishHelperActivity target, View source) {
    this.target = target;

    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    target.mRvHelperList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvHelperList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyFrameLayout.class);
    // findRequiredView throws if btn_title_back is absent, so a layout without it fails here at
    // bind time.
    View view = Utils.findRequiredView(source, R.id.btn_title_back, "method 'onClick'");
    clickView = view;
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
    MessageFootishHelperActivity target = this.target;
    // Nulling target first makes any second unbind throw instead of clearing a released activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommonTitle = null;
    target.mRvHelperList = null;
    target.mRefreshLayout = null;
    target.mEmptyLayout = null;

    // Detaching the listener ends the reference from the button back to the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
