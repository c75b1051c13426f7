/*
 * Connects MyFeedbackActivity's annotated fields and its onClick handler to the views of its
 * layout, using ButterKnife's lookup helpers. The constructor finds each view by id and casts it
 * to the field's type. For the four clickable views it installs a debouncing listener that
 * forwards to the activity's single onClick, and it keeps a reference to each of those views.
 * unbind may be called once after construction; it clears the activity's fields and detaches every
 * listener, so the activity and its views are no longer reachable through this object.
 */
package com.quatara.footish.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;

public class MyFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private MyFeedbackActivity target;

  /**
   * Kept only so that unbind can remove the click listener installed on this view.
   */
  private View commonFuncBtnView;

  private View tvFeedbackFuncView;

  private View tvFeedbackPerformView;

  private View backView;

  @UiThread
  public MyFeedbackActivity_ViewBinding(MyFeedbackActivity target) {
    // With no explicit root, lookups search from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFeedbackActivity_ViewBinding(final MyFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    // This view is both a field and a click target, so it is looked up once and then cast, rather
    // than looked up twice.
    view = Utils.findRequiredView(source, R.id.common_func_btn, "field 'mTvCommonFun' and method 'onClick'");
    target.mTvCommonFun = Utils.castView(view, R.id.common_func_btn, "field 'mTvCommonFun'", TextView.class);
    commonFuncBtnView = view;
    // Every clickable view forwards to the same target.onClick, which must tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGvImageList = Utils.findRequiredViewAsType(source, R.id.gv_feedback_image_list, "field 'mGvImageList'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_feedback_func, "field 'mTvFunc' and method 'onClick'");
    target.mTvFunc = Utils.castView(view, R.id.tv_feedback_func, "field 'mTvFunc'", TextView.class);
    tvFeedbackFuncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback_perform, "field 'mTvPerform' and method 'onClick'");
    target.mTvPerform = Utils.castView(view, R.id.tv_feedback_perform, "field 'mTvPerform'", TextView.class);
    tvFeedbackPerformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'mEditContact'", EditText.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
    // The back button has no field in the activity and is bound only for its click, but it still
    // needs a saved reference for unbind.
    view = Utils.findRequiredView(source, R.id.common_back_btn, "method 'onClick'");
    backView = view;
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
    MyFeedbackActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommonTitle = null;
    target.mTvCommonFun = null;
    target.mGvImageList = null;
    target.mTvFunc = null;
    target.mTvPerform = null;
    target.mEditContact = null;
    target.mEditContent = null;

    // Listeners are removed through the saved views, not the activity fields, because those fields
    // were just nulled and the back button never had one.
    commonFuncBtnView.setOnClickListener(null);
    commonFuncBtnView = null;
    tvFeedbackFuncView.setOnClickListener(null);
    tvFeedbackFuncView = null;
    tvFeedbackPerformView.setOnClickListener(null);
    tvFeedbackPerformView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
