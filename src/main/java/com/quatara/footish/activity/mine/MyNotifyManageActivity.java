/*
 * Shows the notification-management screen. It inflates its own layout, puts the notify-settings
 * string into the shared title bar and closes when the common back button is clicked. Its
 * status-bar and init hooks are left empty.
 */
package com.quatara.footish.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quatara.footish.R;
import com.quatara.footish.base.BaseActivity;

public class MyNotifyManageActivity extends BaseActivity {
    @BindView(R.id.common_title)
    TextView mTvCommonTitle;

    @Override
    protected int getLayout() {
        return R.layout.my_activity_notify_manage;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void setTitle() {
        mTvCommonTitle.setText(getString(R.string.my_setting_notify));
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and only then is the back-button id checked.
        super.onClick(v);
        if (v.getId() == R.id.iv_common_back){
            finish();
        }
    }
}
