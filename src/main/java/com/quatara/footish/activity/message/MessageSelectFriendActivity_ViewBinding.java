/*
 * Looks up the select-friend screen's title and its recent and concern recycler views in a source
 * view and stores them in the activity. Clicks on btn_title_back reach the activity's onClick
 * through a DebouncingOnClickListener. With one argument the window's decor view is searched.
 * unbind clears the three fields and the listener, and throws if called twice.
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

public class MessageSelectFriendActivity_ViewBinding implements Unbinder {
  private MessageSelectFriendActivity target;

  /**
   * Retained so unbind can remove the listener set on the back button.
   */
  private View clickView;

  @UiThread
  public MessageSelectFriendActivity_ViewBinding(MessageSelectFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSelectFriendActivity_ViewBinding(final MessageSelectFriendActivity target,
      View source) {
    this.target = target;

    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    target.mRvRecentList = Utils.findRequiredViewAsType(source, R.id.rv_friend_recent_list, "field 'mRvRecentList'", RecyclerView.class);
    target.mRvConcernList = Utils.findRequiredViewAsType(source, R.id.rv_friend_concern_list, "field 'mRvConcernList'", RecyclerView.class);
    // findRequiredView throws if btn_title_back is missing from the layout.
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
    MessageSelectFriendActivity target = this.target;
    // target is nulled next, which is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommonTitle = null;
    target.mRvRecentList = null;
    target.mRvConcernList = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
