/*
 * Binds fifteen views of the user profile screen into the activity's fields and routes clicks on
 * six views to the activity's shared onClick. Two of them, layout_more and iv_concern, are both
 * fields and click targets, so each is found once, cast to ImageView and then given a listener;
 * the other four are click-only. Every listener is a DebouncingOnClickListener holding the target
 * parameter, and unbind takes them all off and nulls the activity's fields.
 */
package com.quatara.footish.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views of UserInfoActivity and routes clicks on 6 views to its onClick. Written by hand
 * in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind throws when it finds it null.
   */
  private UserInfoActivity target;

  private View layoutMoreView;

  private View ivConcernView;

  private View backView;

  private View layoutFabulousView;

  private View layoutFollowView;

  private View layoutFansView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent or the view is of another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mIvHead'", ImageView.class);
    target.mIvInvite = Utils.findRequiredViewAsType(source, R.id.layout_invite, "field 'mIvInvite'", ImageView.class);
    // The description names both the field and the method, so the error for a missing layout_more
    // covers both uses.
    view = Utils.findRequiredView(source, R.id.layout_more, "field 'mIvMore' and method 'onClick'");
    // castView checks that the view already found is an ImageView and throws IllegalStateException
    // otherwise, so the field and the listener share one lookup.
    target.mIvMore = Utils.castView(view, R.id.layout_more, "field 'mIvMore'", ImageView.class);
    layoutMoreView = view;
    // The listener holds the final target parameter, not this.target, so it keeps calling the
    // activity until unbind removes it. The debounce flag is shared by all
    // DebouncingOnClickListener instances, so one tap on any of the six views blocks the others
    // until the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvUsername'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvUserId'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
    target.mTvFabulous = Utils.findRequiredViewAsType(source, R.id.tv_fabulous, "field 'mTvFabulous'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_concern, "field 'mIvConcern' and method 'onClick'");
    target.mIvConcern = Utils.castView(view, R.id.iv_concern, "field 'mIvConcern'", ImageView.class);
    ivConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvConcern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'mTvConcern'", TextView.class);
    target.mTvFan = Utils.findRequiredViewAsType(source, R.id.tv_fan, "field 'mTvFan'", TextView.class);
    target.mRvWorksList = Utils.findRequiredViewAsType(source, R.id.rv_works_list, "field 'mRvWorksList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fabulous, "method 'onClick'");
    layoutFabulousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_follow, "method 'onClick'");
    layoutFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fans, "method 'onClick'");
    layoutFansView = view;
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
    // Clearing this.target first makes a repeated call throw rather than null the fields twice.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mIvMore and mIvConcern are nulled here as activity fields and their views again below as
    // listener holders, since this class keeps its own reference to each.
    target.mRefreshLayout = null;
    target.mIvHead = null;
    target.mIvInvite = null;
    target.mIvMore = null;
    target.mTvUsername = null;
    target.mTvUserId = null;
    target.mTvAge = null;
    target.mTvArea = null;
    target.mTvConstellation = null;
    target.mTvSignature = null;
    target.mTvFabulous = null;
    target.mIvConcern = null;
    target.mTvConcern = null;
    target.mTvFan = null;
    target.mRvWorksList = null;

    // Removing the listeners cuts each view's link to the activity captured inside its listener.
    layoutMoreView.setOnClickListener(null);
    layoutMoreView = null;
    ivConcernView.setOnClickListener(null);
    ivConcernView = null;
    backView.setOnClickListener(null);
    backView = null;
    layoutFabulousView.setOnClickListener(null);
    layoutFabulousView = null;
    layoutFollowView.setOnClickListener(null);
    layoutFollowView = null;
    layoutFansView.setOnClickListener(null);
    layoutFansView = null;
  }
}
