/*
 * Confirms the user owns the current phone before opening RebindPhoneActivity. init masks the
 * stored number into a notice, sends an SMS at once and lets the resend view send again.
 * Submitting the typed code with the latest sms_id opens the rebind screen only when verification
 * returns a result.
 */
package com.quatara.footish.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.quatara.footish.entity.login.SMSVerifyEntity;
import com.quatara.footish.entity.login.SendSMSEntity;
import com.quatara.footish.widget.ResendCheckCodeTextView;
import com.magic.commonlib.utils.ToastUtil;
import com.magic.commonlib.widget.ClearEditText;

import java.util.Map;
import java.util.TreeMap;

public class RebindPhoneCheckActivity extends BaseActivity {
    @BindView(R.id.tv_check_phone_notice)
    TextView mTvNotice;
    @BindView(R.id.et_edit_checkcode)
    ClearEditText mEditCheckcode;
    @BindView(R.id.tv_resend_checkcode)
    ResendCheckCodeTextView mCodeTextView;

    /**
     * Holds the stored phone exactly as saved, with its 86_ prefix, and is sent unchanged to
     * SMSSend.
     */
    private String mPhone = "";

    /**
     * Replaced by each successful send, so verification uses the newest code's id.
     */
    private String mSmsId = "";

    @Override
    protected int getLayout() {
        return R.layout.my_activity_rebind_phone_check;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    protected void init() {
        LoginEntitiy entitiy = getLoginEntity();
        if (entitiy != null) {
            String phone = entitiy.getPhone();
            mPhone = phone;
            if (phone != null) {
                // This removes the prefix for display only. mPhone keeps the full value.
                phone = phone.replace("86_", "");
            }
            // Requiring more than seven digits keeps both substrings in range. For example,
            // 86_13812345678 becomes 13812345678, then head 138 and tail 5678, and the notice
            // shows 138****5678 between the prefix and suffix strings.
            if (!TextUtils.isEmpty(phone) && phone.length() > 7) {
                String prefix = getString(R.string.my_rebind_phone_pre);
                String head = phone.substring(0, 3);
                String tail = phone.substring(phone.length() - 4, phone.length());
                String suffix = getString(R.string.my_rebind_phone_tail);
                mTvNotice.setText(prefix + head + "****" + tail + suffix);
            }
        }
        mCodeTextView.setSendListener(new ResendCheckCodeTextView.OnSendListener() {
            @Override
            public void onSend() {
                // A resend issues a new request and restarts the countdown. Its reply overwrites
                // mSmsId.
                sendSms();
                mCodeTextView.startCountDown();
            }
        });
        // The first code is sent as soon as the screen opens, without waiting for a tap.
        sendSms();
    }

    @Override
    @OnClick({R.id.iv_common_back, R.id.bt_submit})
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_common_back) {
            finish();
        }
        if (v.getId() == R.id.bt_submit) {
            String checkcode = mEditCheckcode.getText().toString().trim();
            if (TextUtils.isEmpty(checkcode)) {
                ToastUtil.show(mActivity, mEditCheckcode.getHint().toString());
            } else {
                checkCode(checkcode);
            }
        }
    }

    private void sendSms() {
        Map<String, String> params = new TreeMap<>();
        params.put("type", "5");
        params.put("phone", mPhone);
        HttpUtil.getInstance(mActivity).get("SMSSend", params, SendSMSEntity.class, new RequestCallback<SendSMSEntity>() {
            @Override
            public void onSuccess(SendSMSEntity result) {
                if (result != null) {
                    mSmsId = result.getSms_id() + "";
                    ToastUtil.show(mActivity, getString(R.string.login_send_success));
                }
            }
        });
    }

    private void checkCode(String checkCode) {
        Map<String, String> params = new TreeMap<>();
        params.put("sms_id", mSmsId);
        params.put("sms_code", checkCode);
        // The request carries the sms_id and typed code, with authtype fixed at 0.
        params.put("authtype", "0");
        HttpUtil.getInstance(mActivity).post("SMSVerify", params, SMSVerifyEntity.class, new RequestCallback<SMSVerifyEntity>(mActivity) {
            @Override
            public void onSuccess(SMSVerifyEntity result) {
                if (result != null) {
                    // After the rebind screen starts, this screen finishes, so going back from the
                    // rebind screen does not return here.
                    startDefaultActivity(RebindPhoneActivity.class);
                    finish();
                }
            }
        });
    }
}
