/*
 * Binds MyFansActivity's views and its back-button click. The constructor looks up the four
 * required views by id into the activity's fields and wires the back button through a debouncing
 * listener to target.onClick. unbind clears those fields and the listener. unbind works once; a
 * second call throws because target is already null.
 */
package com.quatara.footish.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;
import com.quatara.footish.widget.EmptyFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFansActivity_ViewBinding implements Unbinder {
  private MyFansActivity target;

  private View commonBackBtnView;

  @UiThread
  public MyFansActivity_ViewBinding(MyFansActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFansActivity_ViewBinding(final MyFansActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, the lookup fails and the quoted field
    // description names the field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.common_back_btn, "method 'onClick'");
    // Kept so that unbind can detach the click listener later.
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
    MyFansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are reset, which is what marks the bindings as cleared
    // for a later call.
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRvList = null;
    target.mEmptyLayout = null;

    commonBackBtnView.setOnClickListener(null);
    commonBackBtnView = null;
  }
}
