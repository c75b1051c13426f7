package com.quatara.footish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;

/**
 * Binds the views of CopyrightDescActivity and routes clicks on one view to its onClick. Written by
 * hand in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class CopyrightDescActivity_ViewBinding implements Unbinder {
  private CopyrightDescActivity target;

  /**
   * Kept only so unbind can detach the listener from the same view.
   */
  private View vCommonLeftPartView;

  @UiThread
  public CopyrightDescActivity_ViewBinding(CopyrightDescActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CopyrightDescActivity_ViewBinding(final CopyrightDescActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming mTvTitle if the id is absent or the view is not a
    // TextView.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_common_left_part, "method 'onClick'");
    vCommonLeftPartView = view;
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
    CopyrightDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    vCommonLeftPartView.setOnClickListener(null);
    vCommonLeftPartView = null;
  }
}
