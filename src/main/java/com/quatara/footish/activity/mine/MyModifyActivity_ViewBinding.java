/*
 * Wires MyModifyActivity to its layout: eight fields are assigned on the activity, and six views
 * get debouncing listeners that all call target.onClick. Four views (the function button, sex,
 * birthday and head image) are both field and click target. Each of these is found once, cast for
 * its field, and the same view gets the listener. unbind nulls all eight fields, then detaches the
 * six listeners, and throws if called twice.
 */
package com.quatara.footish.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.commonlib.widget.ClearEditText;
import com.quatara.footish.R;

/**
 * Binds the views of MyModifyActivity and routes clicks on 6 views to its onClick. Written by hand
 * in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class MyModifyActivity_ViewBinding implements Unbinder {
  private MyModifyActivity target;

  /**
   * The six view fields keep the click targets so unbind can detach their listeners; four are the
   * same views the activity fields hold.
   */
  private View commonFuncBtnView;

  private View tvModifySexView;

  private View tvModifyBirthdayView;

  private View ivModifyHeadView;

  private View commonBackBtnView;

  private View tvModifyUpdateHeadView;

  @UiThread
  public MyModifyActivity_ViewBinding(MyModifyActivity target) {
    // Lookups run from the window decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyModifyActivity_ViewBinding(final MyModifyActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_func_btn, "field 'mTvCommonFun' and method 'onClick'");
    // castView throws IllegalStateException naming mTvCommonFun if common_func_btn is not a
    // TextView, before any listener is attached to it.
    target.mTvCommonFun = Utils.castView(view, R.id.common_func_btn, "field 'mTvCommonFun'", TextView.class);
    commonFuncBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_modify_uid, "field 'mTvUserId'", TextView.class);
    // Typed as ClearEditText, so the view at edit_modify_nickname must be one or the lookup
    // throws.
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.edit_modify_nickname, "field 'mTvNickname'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_sex, "field 'mTvSex' and method 'onClick'");
    target.mTvSex = Utils.castView(view, R.id.tv_modify_sex, "field 'mTvSex'", TextView.class);
    tvModifySexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_birthday, "field 'mTvBirthday' and method 'onClick'");
    target.mTvBirthday = Utils.castView(view, R.id.tv_modify_birthday, "field 'mTvBirthday'", TextView.class);
    tvModifyBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditSign = Utils.findRequiredViewAsType(source, R.id.edit_modify_sign, "field 'mEditSign'", ClearEditText.class);
    // Of the four views that are both field and click target, only the head image is cast to
    // ImageView; the other three are cast to TextView.
    view = Utils.findRequiredView(source, R.id.iv_modify_head, "field 'mIvUserHead' and method 'onClick'");
    target.mIvUserHead = Utils.castView(view, R.id.iv_modify_head, "field 'mIvUserHead'", ImageView.class);
    ivModifyHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button and update-head views are click targets only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.common_back_btn, "method 'onClick'");
    commonBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_update_head, "method 'onClick'");
    tvModifyUpdateHeadView = view;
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
    MyModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any second unbind throw at the check above.
    this.target = null;

    target.mTvCommonTitle = null;
    target.mTvCommonFun = null;
    target.mTvUserId = null;
    target.mTvNickname = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mEditSign = null;
    target.mIvUserHead = null;

    // Each listener captured the activity through the constructor's final target, so detaching
    // them drops the views' references to it.
    commonFuncBtnView.setOnClickListener(null);
    commonFuncBtnView = null;
    tvModifySexView.setOnClickListener(null);
    tvModifySexView = null;
    tvModifyBirthdayView.setOnClickListener(null);
    tvModifyBirthdayView = null;
    ivModifyHeadView.setOnClickListener(null);
    ivModifyHeadView = null;
    commonBackBtnView.setOnClickListener(null);
    commonBackBtnView = null;
    tvModifyUpdateHeadView.setOnClickListener(null);
    tvModifyUpdateHeadView = null;
  }
}
