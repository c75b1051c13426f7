/*
 * Shows the invite-friend screen: it sets the title from a string resource, does no other setup in
 * init, and finishes when the back button, bound through ButterKnife's OnClick, is pressed.
 */
package com.quatara.footish.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.base.BaseActivity;

public class MyInviteFriendActivity extends BaseActivity {
    @BindView(R.id.common_title) TextView mTvCommonTitle;

    @Override
    protected int getLayout() {
        return R.layout.my_activity_invite_friend;
    }

    @Override
    protected void initStateBar() {
    }

    @Override
    public void setTitle() {
        mTvCommonTitle.setText(getString(R.string.my_invite_friend));
    }

    @Override
    protected void init() {

    }

    @Override
    @OnClick({R.id.common_back_btn})
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_back_btn) {
            finish();
        }
    }
}
