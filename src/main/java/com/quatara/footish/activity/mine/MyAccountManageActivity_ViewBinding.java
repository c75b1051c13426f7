/*
 * Wires MyAccountManageActivity to its layout. The title and phone-bind TextViews are assigned on
 * the activity, and the back button and bind-phone views get debouncing listeners that call
 * target.onClick. unbind clears both fields and both listeners, and it can run only once.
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
 * Binds the views of MyAccountManageActivity and routes clicks on 2 views to its onClick. Written
 * by hand in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class MyAccountManageActivity_ViewBinding implements Unbinder {
  private MyAccountManageActivity target;

  private View commonBackBtnView;

  private View accountBindPhoneView;

  @UiThread
  public MyAccountManageActivity_ViewBinding(MyAccountManageActivity target) {
    // Looks views up in the decor view, so setContentView must come before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountManageActivity_ViewBinding(final MyAccountManageActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    // mTvPhoneBind comes from account_bind_state, while the clickable account_bind_phone is a
    // separate view kept only for its listener.
    target.mTvPhoneBind = Utils.findRequiredViewAsType(source, R.id.account_bind_state, "field 'mTvPhoneBind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_back_btn, "method 'onClick'");
    commonBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_bind_phone, "method 'onClick'");
    accountBindPhoneView = view;
    // Both listeners forward to the same onClick, which receives the clicked view to tell them
    // apart.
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
    MyAccountManageActivity target = this.target;
    // Throws on a second unbind, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommonTitle = null;
    target.mTvPhoneBind = null;

    commonBackBtnView.setOnClickListener(null);
    commonBackBtnView = null;
    accountBindPhoneView.setOnClickListener(null);
    accountBindPhoneView = null;
  }
}
