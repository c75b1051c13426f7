/*
 * Wires AboutFootishActivity's title and version text fields and its left-part click view to the
 * layout. The two-argument constructor looks each view up by id, assigns the typed fields and
 * attaches one debouncing listener that forwards to target.onClick. unbind reverses this by
 * nulling the fields and detaching the listener.
 */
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
 * Binds the views of AboutFootishActivity and routes clicks on one view to its onClick. Written by
 * hand in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class AboutFootishActivity_ViewBinding implements Unbinder {
  private AboutFootishActivity target;

  private View vCommonLeftPartView;

  @UiThread
  public AboutFootishActivity_ViewBinding(AboutFootishActivity target) {
    // Looks views up from the window's decor view, so the activity's layout must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutFootishActivity_ViewBinding(final AboutFootishActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvTitle'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.fade_version, "field 'mTvVersion'", TextView.class);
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
    AboutFootishActivity target = this.target;
    // A null target marks a binding already cleared, so a second unbind fails here before touching
    // any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvVersion = null;

    vCommonLeftPartView.setOnClickListener(null);
    vCommonLeftPartView = null;
  }
}
