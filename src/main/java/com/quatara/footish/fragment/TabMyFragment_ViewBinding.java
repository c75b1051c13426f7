/*
 * Connects the views of the fragment's inflated layout to the fragment's fields and forwards taps
 * to its single onClick method. The constructor looks up each id in the source view and stores
 * typed references in the fragment. It also keeps its own reference to each of the twelve
 * clickable views so their listeners can be removed later. unbind reverses this: it clears the
 * fragment's seventeen view fields and detaches and drops every listener, after which the binding
 * is spent. The constructor must run on an already inflated layout, since every lookup is
 * required.
 */
package com.quatara.footish.fragment;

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
 * Binds the views of TabMyFragment and routes clicks on 12 views to its onClick. Written by hand in
 * the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class TabMyFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is how a second unbind is detected.
   */
  private TabMyFragment target;

  /**
   * Each of these twelve fields holds a view that got a click listener, kept only so unbind can
   * detach it; the fragment's fields can't serve, because unbind nulls them first and five of
   * these views have no fragment field at all.
   */
  private View commonFuncBackView;

  private View commonFuncInviteView;

  private View ivMyHeadView;

  private View tvMyUsernameView;

  private View tvMyAgeView;

  private View tvMyConstellationView;

  private View tvMySignatureView;

  private View commonFuncSettingView;

  private View commonFuncShareView;

  private View llMyFabulousView;

  private View llMyConcernView;

  private View llMyFansView;

  @UiThread
  public TabMyFragment_ViewBinding(final TabMyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, using the description string in
    // its message, so a layout lacking any of these ids fails at bind time rather than later with
    // a null field; castView throws in the same way if the view is not the stated type.
    view = Utils.findRequiredView(source, R.id.common_func_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.common_func_back, "field 'mIvBack'", ImageView.class);
    commonFuncBackView = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances: after a click it
    // ignores clicks on any bound view until a runnable it posts to the main thread re-enables it,
    // so two taps handled in the same main-loop turn reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view on, so onClick has to tell the twelve sources
        // apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_func_invite, "field 'mIvInvite' and method 'onClick'");
    target.mIvInvite = Utils.castView(view, R.id.common_func_invite, "field 'mIvInvite'", ImageView.class);
    commonFuncInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only as fields, with no listener, are looked up and cast in one call and get no
    // reference here, since unbind has nothing to detach from them.
    target.mIvConcern = Utils.findRequiredViewAsType(source, R.id.common_func_concern, "field 'mIvConcern'", ImageView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.common_func_more, "field 'mIvMore'", ImageView.class);
    // Kept as a plain View, so a view of any type with this id is accepted.
    target.mStatusView = Utils.findRequiredView(source, R.id.common_view, "field 'mStatusView'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_my_head, "field 'mIvHead' and method 'onClick'");
    target.mIvHead = Utils.castView(view, R.id.iv_my_head, "field 'mIvHead'", ImageView.class);
    ivMyHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_username, "field 'mTvUsername' and method 'onClick'");
    target.mTvUsername = Utils.castView(view, R.id.tv_my_username, "field 'mTvUsername'", TextView.class);
    tvMyUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_my_user_id, "field 'mTvUserId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_age, "field 'mTvAge' and method 'onClick'");
    target.mTvAge = Utils.castView(view, R.id.tv_my_age, "field 'mTvAge'", TextView.class);
    tvMyAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_my_area, "field 'mTvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_constellation, "field 'mTvConstellation' and method 'onClick'");
    target.mTvConstellation = Utils.castView(view, R.id.tv_my_constellation, "field 'mTvConstellation'", TextView.class);
    tvMyConstellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_signature, "field 'mTvSignature' and method 'onClick'");
    target.mTvSignature = Utils.castView(view, R.id.tv_my_signature, "field 'mTvSignature'", TextView.class);
    tvMySignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvFabulous = Utils.findRequiredViewAsType(source, R.id.tv_my_fabulous, "field 'mTvFabulous'", TextView.class);
    target.mTvConcern = Utils.findRequiredViewAsType(source, R.id.tv_my_concern, "field 'mTvConcern'", TextView.class);
    target.mTvFan = Utils.findRequiredViewAsType(source, R.id.tv_my_fans, "field 'mTvFan'", TextView.class);
    target.mRvWorksList = Utils.findRequiredViewAsType(source, R.id.rv_my_upload_works, "field 'mRvWorksList'", RecyclerView.class);
    // From here on the views get a listener but no fragment field, so the reference kept here is
    // the only one unbind can use; their descriptions name only the method.
    view = Utils.findRequiredView(source, R.id.common_func_setting, "method 'onClick'");
    commonFuncSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_func_share, "method 'onClick'");
    commonFuncShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_fabulous, "method 'onClick'");
    llMyFabulousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_concern, "method 'onClick'");
    llMyConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_fans, "method 'onClick'");
    llMyFansView = view;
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
    TabMyFragment target = this.target;
    // Checking and clearing target first makes a second call fail at once, before it reaches the
    // listener views nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the old view tree be collected while the fragment lives
    // on, and turns any later use of these fields into a null rather than a stale view.
    target.mIvBack = null;
    target.mIvInvite = null;
    target.mIvConcern = null;
    target.mIvMore = null;
    target.mStatusView = null;
    target.mRefreshLayout = null;
    target.mIvHead = null;
    target.mTvUsername = null;
    target.mTvUserId = null;
    target.mTvAge = null;
    target.mTvArea = null;
    target.mTvConstellation = null;
    target.mTvSignature = null;
    target.mTvFabulous = null;
    target.mTvConcern = null;
    target.mTvFan = null;
    target.mRvWorksList = null;

    // Each anonymous listener captures the fragment, so detaching it stops the views from holding
    // the fragment and stops clicks reaching a fragment whose bindings are gone.
    commonFuncBackView.setOnClickListener(null);
    commonFuncBackView = null;
    commonFuncInviteView.setOnClickListener(null);
    commonFuncInviteView = null;
    ivMyHeadView.setOnClickListener(null);
    ivMyHeadView = null;
    tvMyUsernameView.setOnClickListener(null);
    tvMyUsernameView = null;
    tvMyAgeView.setOnClickListener(null);
    tvMyAgeView = null;
    tvMyConstellationView.setOnClickListener(null);
    tvMyConstellationView = null;
    tvMySignatureView.setOnClickListener(null);
    tvMySignatureView = null;
    commonFuncSettingView.setOnClickListener(null);
    commonFuncSettingView = null;
    commonFuncShareView.setOnClickListener(null);
    commonFuncShareView = null;
    llMyFabulousView.setOnClickListener(null);
    llMyFabulousView = null;
    llMyConcernView.setOnClickListener(null);
    llMyConcernView = null;
    llMyFansView.setOnClickListener(null);
    llMyFansView = null;
  }
}
