/*
 * Looks up the fans screen's title text, fans list, refresh layout and empty-state layout in a
 * source view and assigns them to the activity's fields. It also routes clicks on the iv_back view
 * to the activity's onClick through a DebouncingOnClickListener. The one-argument constructor uses
 * the window's decor view as the source, so the activity's content must already be set. unbind
 * reverses the binding and may run only once.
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

public class MessageFansActivity_ViewBinding implements Unbinder {
  private MessageFansActivity target;

  /**
   * Kept so unbind can detach the listener set in the constructor.
   */
  private View clickView;

  @UiThread
  public MessageFansActivity_ViewBinding(MessageFansActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageFansActivity_ViewBinding(final MessageFansActivity target, View source) {
    this.target = target;

    target.mTVCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTVCommonTitle'", TextView.class);
    target.mRVFansList = Utils.findRequiredViewAsType(source, R.id.rv_message_fans_list, "field 'mRVFansList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyFrameLayout.class);
    // The back control here is iv_back, and findRequiredView fails with an exception rather than
    // returning null if the layout lacks it.
    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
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
    MessageFansActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind stops here with an
    // exception instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVCommonTitle = null;
    target.mRVFansList = null;
    target.mRefreshLayout = null;
    target.mEmptyLayout = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
