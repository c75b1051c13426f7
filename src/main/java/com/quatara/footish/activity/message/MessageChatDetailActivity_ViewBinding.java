/*
 * Wires MessageChatDetailActivity to its layout. The title TextView is assigned on the activity,
 * and the back, person, report and pull-black views each get a debouncing listener that calls
 * target.onClick. unbind nulls the title, detaches the four listeners and throws if called a
 * second time.
 */
package com.quatara.footish.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatara.footish.R;

/**
 * Binds the views of MessageChatDetailActivity and routes clicks on 4 views to its onClick. Written
 * by hand in the form butterknife-compiler 8.8.1 generates. unbind may be called only once.
 */
public class MessageChatDetailActivity_ViewBinding implements Unbinder {
  private MessageChatDetailActivity target;

  /**
   * Stored only so unbind can detach its listener; the other three view fields have the same role.
   */
  private View commonBackView;

  private View messageChatDetailPersonView;

  private View messageChatDetailReportView;

  private View messageChatDetailPullBlackView;

  @UiThread
  public MessageChatDetailActivity_ViewBinding(MessageChatDetailActivity target) {
    // Uses the decor view as the lookup root, which needs the activity's content view already in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageChatDetailActivity_ViewBinding(final MessageChatDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
    // None of the four click views is also a field on the activity, so findRequiredView is used
    // without a cast. Its quoted text shows only in the exception thrown for a missing id.
    view = Utils.findRequiredView(source, R.id.common_back, "method 'onClick'");
    commonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_chat_detail_person, "method 'onClick'");
    messageChatDetailPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_chat_detail_report, "method 'onClick'");
    messageChatDetailReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_chat_detail_pull_black, "method 'onClick'");
    messageChatDetailPullBlackView = view;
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
    MessageChatDetailActivity target = this.target;
    // A null target means unbind already ran; throwing here stops a second pass from calling
    // methods on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommonTitle = null;

    commonBackView.setOnClickListener(null);
    commonBackView = null;
    messageChatDetailPersonView.setOnClickListener(null);
    messageChatDetailPersonView = null;
    messageChatDetailReportView.setOnClickListener(null);
    messageChatDetailReportView = null;
    messageChatDetailPullBlackView.setOnClickListener(null);
    messageChatDetailPullBlackView = null;
  }
}
