/*
 * Wires MyInviteFriendActivity to its layout. The title TextView is assigned on the activity, and
 * the back button gets a debouncing listener that calls target.onClick. unbind nulls the field and
 * detaches the listener.
 */
package com.quatara.footish.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;

/**
 * Binds the views of MyInviteFriendActivity and routes clicks on one view to its onClick. Written
 * by hand in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class MyInviteFriendActivity_ViewBinding implements Unbinder {
  private MyInviteFriendActivity target;

  private View commonBackBtnView;

  @UiThread
  public MyInviteFriendActivity_ViewBinding(MyInviteFriendActivity target) {
    // Searches the window decor view, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInviteFriendActivity_ViewBinding(final MyInviteFriendActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    // The back button is not a field on the activity; it is kept here only so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.common_back_btn, "method 'onClick'");
    commonBackBtnView = view;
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
    MyInviteFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeat unbind throws at the check above.
    this.target = null;

    target.mTvCommonTitle = null;

    commonBackBtnView.setOnClickListener(null);
    commonBackBtnView = null;
  }
}
