/*
 * Wires LoginActivity to its layout. Five fields (two ClearEditText inputs, a CheckCodeTextView
 * and two LinearLayouts) are found by id and assigned on the activity. Five more views each get a
 * debouncing listener that calls the same target.onClick, so onClick has to tell them apart by the
 * view it receives. unbind clears the fields first and the listeners after, and it can run only
 * once.
 */
package com.quatara.footish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.commonlib.widget.ClearEditText;
import com.quatara.footish.R;
import com.quatara.footish.widget.CheckCodeTextView;

/**
 * Binds the views of LoginActivity and routes clicks on 5 views to its onClick. Written by hand in
 * the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker.
   */
  private LoginActivity target;

  /**
   * The five view fields exist only so unbind can detach listeners from the same views; none of
   * them is set on the activity.
   */
  private View vCommonLeftPartView;

  private View ivLoginQqWayView;

  private View ivLoginWechatWayView;

  private View tvLoginQuestionBtView;

  private View btLoginSubmitView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so setContentView must run first or the first
    // required lookup throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails fast: a missing id or a view of the wrong type throws with the quoted
    // field name. Anything assigned before the failing lookup stays assigned.
    target.mEditLoginPhone = Utils.findRequiredViewAsType(source, R.id.login_edit_phone, "field 'mEditLoginPhone'", ClearEditText.class);
    target.mCCTVSendText = Utils.findRequiredViewAsType(source, R.id.cctv_login_send_checkcode, "field 'mCCTVSendText'", CheckCodeTextView.class);
    target.mEditCheckcode = Utils.findRequiredViewAsType(source, R.id.et_login_edit_checkcode, "field 'mEditCheckcode'", ClearEditText.class);
    target.mLLOtherWayLayout = Utils.findRequiredViewAsType(source, R.id.ll_login_other_way_layout, "field 'mLLOtherWayLayout'", LinearLayout.class);
    target.mLLCheccodeLayout = Utils.findRequiredViewAsType(source, R.id.ll_login_checkcode_layout, "field 'mLLCheccodeLayout'", LinearLayout.class);
    // The one local view variable is reused for each click target, so its value is copied into the
    // matching field before being replaced.
    view = Utils.findRequiredView(source, R.id.v_common_left_part, "method 'onClick'");
    vCommonLeftPartView = view;
    // After one click is handled, further clicks are ignored until the listener re-enables itself
    // on the main loop. The anonymous class captures the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_qq_way, "method 'onClick'");
    ivLoginQqWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_wechat_way, "method 'onClick'");
    ivLoginWechatWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_question_bt, "method 'onClick'");
    tvLoginQuestionBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_submit, "method 'onClick'");
    btLoginSubmitView = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind throws at the check above.
    this.target = null;

    target.mEditLoginPhone = null;
    target.mCCTVSendText = null;
    target.mEditCheckcode = null;
    target.mLLOtherWayLayout = null;
    target.mLLCheccodeLayout = null;

    // Each listener holds the activity through the captured target, so it is detached before the
    // view field is dropped.
    vCommonLeftPartView.setOnClickListener(null);
    vCommonLeftPartView = null;
    ivLoginQqWayView.setOnClickListener(null);
    ivLoginQqWayView = null;
    ivLoginWechatWayView.setOnClickListener(null);
    ivLoginWechatWayView = null;
    tvLoginQuestionBtView.setOnClickListener(null);
    tvLoginQuestionBtView = null;
    btLoginSubmitView.setOnClickListener(null);
    btLoginSubmitView = null;
  }
}
