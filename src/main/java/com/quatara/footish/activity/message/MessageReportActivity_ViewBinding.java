/*
 * Wires MessageReportActivity to its layout. The title TextView and the list RecyclerView are
 * assigned on the activity, and the title back button gets a debouncing listener that calls
 * target.onClick. unbind clears both fields and the listener, and it throws on a second call.
 */
package com.quatara.footish.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;

/**
 * Binds the views of MessageReportActivity and routes clicks on one view to its onClick. Written by
 * hand in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class MessageReportActivity_ViewBinding implements Unbinder {
  private MessageReportActivity target;

  private View btnTitleBackView;

  @UiThread
  public MessageReportActivity_ViewBinding(MessageReportActivity target) {
    // Searches from the window decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageReportActivity_ViewBinding(final MessageReportActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    // Throws IllegalStateException naming mRvStringList if rv_list is missing or not a
    // RecyclerView; by then the title field above is already set.
    target.mRvStringList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvStringList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_back, "method 'onClick'");
    btnTitleBackView = view;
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
    MessageReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommonTitle = null;
    target.mRvStringList = null;

    // The listener holds the activity through the captured target, so it is detached here.
    btnTitleBackView.setOnClickListener(null);
    btnTitleBackView = null;
  }
}
