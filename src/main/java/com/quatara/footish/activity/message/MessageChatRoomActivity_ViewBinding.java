/*
 * Wires MessageChatRoomActivity to its layout. The title TextView and the function ImageView are
 * assigned on the activity, and the function image and back views get debouncing listeners that
 * call target.onClick. unbind clears both fields and both listeners, and it can run only once.
 */
package com.quatara.footish.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;

/**
 * Binds the views of MessageChatRoomActivity and routes clicks on 2 views to its onClick. Written
 * by hand in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class MessageChatRoomActivity_ViewBinding implements Unbinder {
  private MessageChatRoomActivity target;

  private View commonFuncImageView;

  private View commonBackView;

  @UiThread
  public MessageChatRoomActivity_ViewBinding(MessageChatRoomActivity target) {
    // The decor view is the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageChatRoomActivity_ViewBinding(final MessageChatRoomActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    // The function image is both a field and a click target. It is found once, cast to ImageView
    // for mIvCommonFunc, and the same uncast view gets the listener; castView throws if the view
    // is not an ImageView.
    view = Utils.findRequiredView(source, R.id.common_func_image, "field 'mIvCommonFunc' and method 'onClick'");
    target.mIvCommonFunc = Utils.castView(view, R.id.common_func_image, "field 'mIvCommonFunc'", ImageView.class);
    commonFuncImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_back, "method 'onClick'");
    commonBackView = view;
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
    MessageChatRoomActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommonTitle = null;
    target.mIvCommonFunc = null;

    commonFuncImageView.setOnClickListener(null);
    commonFuncImageView = null;
    commonBackView.setOnClickListener(null);
    commonBackView = null;
  }
}
