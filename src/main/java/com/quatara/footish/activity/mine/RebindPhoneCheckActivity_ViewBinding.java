/*
 * Finds the notice text, the check-code input and the resend view and stores them in the
 * activity's fields, then sends clicks on the back view and the submit button to the activity's
 * shared onClick. The listeners debounce through one flag shared by every
 * DebouncingOnClickListener, so taps on both views within one main-thread pass produce a single
 * call.
 */
package com.quatara.footish.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.commonlib.widget.ClearEditText;
import com.quatara.footish.R;
import com.quatara.footish.widget.ResendCheckCodeTextView;

/**
 * Binds the views of RebindPhoneCheckActivity and routes clicks on 2 views to its onClick. Written
 * by hand in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class RebindPhoneCheckActivity_ViewBinding implements Unbinder {
  private RebindPhoneCheckActivity target;

  private View ivCommonBackView;

  private View btSubmitView;

  @UiThread
  public RebindPhoneCheckActivity_ViewBinding(RebindPhoneCheckActivity target) {
    // Looks up in the decor view, so the content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebindPhoneCheckActivity_ViewBinding(final RebindPhoneCheckActivity target, View source) {
    this.target = target;

    View view;
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_check_phone_notice, "field 'mTvNotice'", TextView.class);
    target.mEditCheckcode = Utils.findRequiredViewAsType(source, R.id.et_edit_checkcode, "field 'mEditCheckcode'", ClearEditText.class);
    // Throws IllegalStateException if tv_resend_checkcode is absent or is not a
    // ResendCheckCodeTextView.
    target.mCodeTextView = Utils.findRequiredViewAsType(source, R.id.tv_resend_checkcode, "field 'mCodeTextView'", ResendCheckCodeTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onClick'");
    ivCommonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onClick'");
    btSubmitView = view;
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
    // A second unbind finds target already null and throws; after that check, clearing the fields
    // and listeners drops every reference this binding set up.
    RebindPhoneCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNotice = null;
    target.mEditCheckcode = null;
    target.mCodeTextView = null;

    ivCommonBackView.setOnClickListener(null);
    ivCommonBackView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
