/*
 * Looks up two text views and eight click views in the activity's view tree and stores the text
 * views straight into the activity's fields. Each click view gets a debouncing listener that calls
 * the activity's one onClick, which must tell the views apart by the view it is passed. The click
 * views are also kept here, so unbind can take their listeners off again.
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
 * Binds the views of MySettingActivity and routes clicks on 8 views to its onClick. Written by hand
 * in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class MySettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks this binding as spent.
   */
  private MySettingActivity target;

  private View ivCommonBackView;

  private View flSettingAccountManageView;

  private View flMyNotifyManageView;

  private View flSettingClearCacheView;

  private View flSettingFeedbackView;

  private View btnSettingQuitView;

  private View flSettingAboutUsView;

  private View flSettingUpdateView;

  @UiThread
  public MySettingActivity_ViewBinding(MySettingActivity target) {
    // Searches the whole window through its decor view, so setContentView must have run already,
    // or each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySettingActivity_ViewBinding(final MySettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, naming the quoted field, when the id is
    // missing from the tree or the view is not a TextView.
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    target.mTvVerison = Utils.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'mTvVerison'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onClick'");
    ivCommonBackView = view;
    // The listener captures the target parameter, not the field, so it keeps calling the activity
    // until unbind removes it. All DebouncingOnClickListener instances share one enabled flag, so
    // a second tap on any bound view is dropped until the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_setting_account_manage, "method 'onClick'");
    flSettingAccountManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_my_notify_manage, "method 'onClick'");
    flMyNotifyManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_setting_clear_cache, "method 'onClick'");
    flSettingClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_setting_feedback, "method 'onClick'");
    flSettingFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting_quit, "method 'onClick'");
    btnSettingQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_setting_about_us, "method 'onClick'");
    flSettingAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_setting_update, "method 'onClick'");
    flSettingUpdateView = view;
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
    // Copying to a local and nulling the field before anything else means a second call finds null
    // and throws instead of clearing twice.
    MySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views after teardown.
    target.mTvCommonTitle = null;
    target.mTvVerison = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    ivCommonBackView.setOnClickListener(null);
    ivCommonBackView = null;
    flSettingAccountManageView.setOnClickListener(null);
    flSettingAccountManageView = null;
    flMyNotifyManageView.setOnClickListener(null);
    flMyNotifyManageView = null;
    flSettingClearCacheView.setOnClickListener(null);
    flSettingClearCacheView = null;
    flSettingFeedbackView.setOnClickListener(null);
    flSettingFeedbackView = null;
    btnSettingQuitView.setOnClickListener(null);
    btnSettingQuitView = null;
    flSettingAboutUsView.setOnClickListener(null);
    flSettingAboutUsView = null;
    flSettingUpdateView.setOnClickListener(null);
    flSettingUpdateView = null;
  }
}
