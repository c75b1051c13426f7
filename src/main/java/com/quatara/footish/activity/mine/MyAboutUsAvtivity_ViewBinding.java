/*
 * Wires MyAboutUsAvtivity to its layout. The title and version TextViews are assigned on the
 * activity, and the back button, about-us and version-detail views each get a debouncing listener
 * that calls target.onClick. unbind nulls both fields, detaches all three listeners and may run
 * only once.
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
 * Binds the views of MyAboutUsAvtivity and routes clicks on 3 views to its onClick. Written by hand
 * in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class MyAboutUsAvtivity_ViewBinding implements Unbinder {
  private MyAboutUsAvtivity target;

  /**
   * This field and the next two keep the click views, so unbind can detach listeners from the very
   * views they were set on.
   */
  private View commonBackBtnView;

  private View flAboutUsView;

  private View flVersionDetailView;

  @UiThread
  public MyAboutUsAvtivity_ViewBinding(MyAboutUsAvtivity target) {
    // Binding from the decor view requires the activity's layout to be inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAboutUsAvtivity_ViewBinding(final MyAboutUsAvtivity target, View source) {
    this.target = target;

    View view;
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_back_btn, "method 'onClick'");
    commonBackBtnView = view;
    // Each listener captures the constructor's final target, not this.target, so it keeps calling
    // the activity until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_about_us, "method 'onClick'");
    flAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_version_detail, "method 'onClick'");
    flVersionDetailView = view;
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
    MyAboutUsAvtivity target = this.target;
    // Once this.target is null the binding counts as cleared; the throw keeps a second unbind from
    // touching the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommonTitle = null;
    target.mTvVersion = null;

    commonBackBtnView.setOnClickListener(null);
    commonBackBtnView = null;
    flAboutUsView.setOnClickListener(null);
    flAboutUsView = null;
    flVersionDetailView.setOnClickListener(null);
    flVersionDetailView = null;
  }
}
