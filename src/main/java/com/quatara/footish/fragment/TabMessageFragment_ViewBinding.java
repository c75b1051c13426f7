/*
 * The constructor looks up each view by id in source and stores it in the fragment's field. All
 * six click listeners call the fragment's onClick, which has to tell the views apart by id. The
 * view fields kept here serve only to detach those listeners in unbind.
 */
package com.quatara.footish.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views of TabMessageFragment and routes clicks on 6 views to its onClick. Written by
 * hand in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class TabMessageFragment_ViewBinding implements Unbinder {
  private TabMessageFragment target;

  private View commonFuncImageView;

  private View llMessageTabFansView;

  private View llMessageTabZanView;

  private View llMessageTabAtMeView;

  private View llMessageTabCommentView;

  private View flFootishHelperView;

  @UiThread
  public TabMessageFragment_ViewBinding(final TabMessageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException whose message includes the description
    // string when the id is missing from source.
    target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
    target.mTVCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTVCommonTitle'", TextView.class);
    target.mIVCommonBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIVCommonBack'", ImageView.class);
    // The description names both the field and the method, so a missing view is reported against
    // both bindings.
    view = Utils.findRequiredView(source, R.id.common_func_image, "field 'mIVCommonFunc' and method 'onClick'");
    // castView checks that the view found is an ImageView and fails with the field name if it is
    // not.
    target.mIVCommonFunc = Utils.castView(view, R.id.common_func_image, "field 'mIVCommonFunc'", ImageView.class);
    commonFuncImageView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvHelperHead = Utils.findRequiredViewAsType(source, R.id.iv_message_item_head, "field 'mIvHelperHead'", ImageView.class);
    target.mTvMessageHelperContent = Utils.findRequiredViewAsType(source, R.id.tv_message_helper_content, "field 'mTvMessageHelperContent'", TextView.class);
    target.mTvMessageHelperTime = Utils.findRequiredViewAsType(source, R.id.tv_message_helper_time, "field 'mTvMessageHelperTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message_tab_fans, "field 'mViewFans' and method 'onClick'");
    target.mViewFans = view;
    llMessageTabFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_tab_zan, "field 'mViewZan' and method 'onClick'");
    target.mViewZan = view;
    llMessageTabZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_tab_at_me, "field 'mViewAtMe' and method 'onClick'");
    target.mViewAtMe = view;
    llMessageTabAtMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_tab_comment, "field 'mViewComment' and method 'onClick'");
    target.mViewComment = view;
    llMessageTabCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // This id is bound only to the method, so no fragment field is set and only the view is kept,
    // for unbind.
    view = Utils.findRequiredView(source, R.id.fl_footish_helper, "method 'onClick'");
    flFootishHelperView = view;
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
    TabMessageFragment target = this.target;
    // The check comes before the field is nulled, so a second unbind fails here instead of
    // dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views that belong to the released
    // layout.
    target.mStatusView = null;
    target.mTVCommonTitle = null;
    target.mIVCommonBack = null;
    target.mIVCommonFunc = null;
    target.mIvHelperHead = null;
    target.mTvMessageHelperContent = null;
    target.mTvMessageHelperTime = null;
    target.mViewFans = null;
    target.mViewZan = null;
    target.mViewAtMe = null;
    target.mViewComment = null;
    target.mRefreshLayout = null;

    // The anonymous listeners hold the fragment, so removing them stops the views from keeping it
    // reachable.
    commonFuncImageView.setOnClickListener(null);
    commonFuncImageView = null;
    llMessageTabFansView.setOnClickListener(null);
    llMessageTabFansView = null;
    llMessageTabZanView.setOnClickListener(null);
    llMessageTabZanView = null;
    llMessageTabAtMeView.setOnClickListener(null);
    llMessageTabAtMeView = null;
    llMessageTabCommentView.setOnClickListener(null);
    llMessageTabCommentView = null;
    flFootishHelperView.setOnClickListener(null);
    flFootishHelperView = null;
  }
}
