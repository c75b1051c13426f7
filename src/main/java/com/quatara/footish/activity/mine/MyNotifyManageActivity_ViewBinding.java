/*
 * Connects MyNotifyManageActivity's title field to its view and clears it again. The one-argument
 * constructor searches the activity's window decor view, while the two-argument one searches any
 * given source view. unbind drops both the field and the stored target.
 */
package com.quatara.footish.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatara.footish.R;

public class MyNotifyManageActivity_ViewBinding implements Unbinder {
  private MyNotifyManageActivity target;

  @UiThread
  public MyNotifyManageActivity_ViewBinding(MyNotifyManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyNotifyManageActivity_ViewBinding(MyNotifyManageActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws, naming the field, if common_title is missing from the
    // source view or is not a TextView.
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mTvCommonTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNotifyManageActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommonTitle = null;
  }
}
