/*
 * Connects CommentListActivity's fields and click handlers to its layout by looking up each
 * required view by id in the source view. The close image and the send button both route clicks
 * into the activity's onClick. unbind reverses the wiring by nulling the fields and detaching the
 * listeners, and it can succeed only once.
 */
package com.quatara.footish.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentListActivity_ViewBinding implements Unbinder {
  private CommentListActivity target;

  private View commonFuncImageView;

  private View commentSendView;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target) {
    // With no source view given, lookups search the window's decor view, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentListActivity_ViewBinding(final CommentListActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    target.mIvCommonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'mIvCommonBack'", ImageView.class);
    // The view is looked up once as a plain View so it can serve as both the mIvFunc field and a
    // click source. It is also kept in commonFuncImageView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.common_func_image, "field 'mIvFunc' and method 'onClick'");
    target.mIvFunc = Utils.castView(view, R.id.common_func_image, "field 'mIvFunc'", ImageView.class);
    commonFuncImageView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvCommentList = Utils.findRequiredViewAsType(source, R.id.rv_comment_detail_list, "field 'mRvCommentList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mEditText'", EditText.class);
    // The send button gets no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.comment_send, "method 'onClick'");
    commentSendView = view;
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
    CommentListActivity target = this.target;
    // A second unbind call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommonTitle = null;
    target.mIvCommonBack = null;
    target.mIvFunc = null;
    target.mRvCommentList = null;
    target.mRefreshLayout = null;
    target.mEditText = null;

    // Detaching the listeners stops the views from holding references back to the activity through
    // the anonymous callbacks.
    commonFuncImageView.setOnClickListener(null);
    commonFuncImageView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;
  }
}
