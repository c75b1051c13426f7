/*
 * Shows the bound phone number in masked form and opens the rebind flow. init draws the phone
 * label once from the login entity. The screen registers on the default EventBus in setTitle, so a
 * rebind-success message delivered on the main thread redraws the same label through
 * showPhoneState.
 */
package com.quatara.footish.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.eventbus.EventMessage;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号管理
 */
public class MyAccountManageActivity extends BaseActivity {


    @BindView(R.id.common_title)
    TextView mTvCommonTitle;
    @BindView(R.id.account_bind_state)
    TextView mTvPhoneBind;

    @Override
    protected int getLayout() {
        return R.layout.my_activity_account_manage;
    }

    @Override
    protected void initStateBar() {
    }

    @Override
    public void setTitle() {
        mTvCommonTitle.setText(getString(R.string.my_account));
        // Registering here is what makes this instance receive onEventMessage calls on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        super.onEventMessage(message);
        // A message that arrives while the activity is closing is dropped, so the label is not
        // touched.
        if (isFinishing()) {
            return;
        }

        if (message == null) {
            return;
        }

        // A rebind-phone message redraws the phone label from the current login entity.
        if (message.getWhat() == EventMessage.MSG_REBIND_PHONE_SUCCESS) {
            showPhoneState();
        }
    }

    @Override
    protected void init() {
        showPhoneState();
    }

    private void showPhoneState() {
        LoginEntitiy loginEntitiy = getLoginEntity();
        if (loginEntitiy == null) {
            return;
        }
        String phone = loginEntitiy.getPhone();
        if (phone != null) {
            // Removes the "86_" prefix wherever it appears; for example "86_13812345678" becomes
            // "13812345678".
            phone = phone.replace("86_", "");
        }
        // A null or empty phone, or one of 7 characters or fewer, leaves the label unchanged. For
        // "13812345678" the label becomes the bind title, three spaces, then "138****5678".
        if (!TextUtils.isEmpty(phone) && phone.length() > 7) {
            String bindTitle = getString(R.string.common_bind);
            String phoneStart = phone.substring(0, 3);
            String phoneEnd = phone.substring(phone.length() - 4, phone.length());

            String spaces = "   ";
            String showPhoneStr = bindTitle + spaces + phoneStart + "****" + phoneEnd;
            mTvPhoneBind.setText(showPhoneStr);
        }
    }


    @OnClick({R.id.common_back_btn, R.id.account_bind_phone})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_back_btn) {
            finish();
        }

        if (v.getId() == R.id.account_bind_phone) {
            startDefaultActivity(RebindPhoneCheckActivity.class);
        }
    }
}
