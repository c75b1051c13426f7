/*
 * Finds the new-phone and check-code inputs and the code-sending view and stores them in the
 * activity's fields, then hooks the back view and the submit button to the activity's shared
 * onClick through debouncing listeners. Those two click views are kept here so unbind can detach
 * them; the content view must be set before the one-argument constructor runs.
 */
package com.quatara.footish.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.commonlib.widget.ClearEditText;
import com.quatara.footish.R;
import com.quatara.footish.widget.CheckCodeTextView;

/**
 * Binds the views of RebindPhoneActivity and routes clicks on 2 views to its onClick. Written by
 * hand in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class RebindPhoneActivity_ViewBinding implements Unbinder {
  private RebindPhoneActivity target;

  private View ivCommonBackView;

  private View btSubmitView;

  @UiThread
  public RebindPhoneActivity_ViewBinding(RebindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebindPhoneActivity_ViewBinding(final RebindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the id is missing or the view is not the
    // ClearEditText or CheckCodeTextView asked for.
    target.mEditNewPhone = Utils.findRequiredViewAsType(source, R.id.et_edit_new_phone, "field 'mEditNewPhone'", ClearEditText.class);
    target.mEditCheckcode = Utils.findRequiredViewAsType(source, R.id.et_edit_checkcode, "field 'mEditCheckcode'", ClearEditText.class);
    target.mCodeTextView = Utils.findRequiredViewAsType(source, R.id.cctv_send_checkcode, "field 'mCodeTextView'", CheckCodeTextView.class);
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
    // The first call clears target, so a second call throws; the activity fields and both
    // listeners are then released, so neither views nor listeners keep the activity reachable.
    RebindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditNewPhone = null;
    target.mEditCheckcode = null;
    target.mCodeTextView = null;

    ivCommonBackView.setOnClickListener(null);
    ivCommonBackView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
