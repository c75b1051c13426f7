/*
 * Binds a new phone number to the account in two steps. The first step sends an SMS code to the
 * typed number and keeps the returned sms_id. The second step submits the number, the typed code
 * and that sms_id, and on success stores the new number in the saved login entity, broadcasts the
 * change and closes. Numbers always carry the 86_ prefix on the wire.
 */
package com.quatara.footish.activity.mine;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.eventbus.EventMessage;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.quatara.footish.entity.login.SendSMSEntity;
import com.quatara.footish.widget.CheckCodeTextView;
import com.magic.commonlib.utils.ToastUtil;
import com.magic.commonlib.widget.ClearEditText;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class RebindPhoneActivity extends BaseActivity {
    @BindView(R.id.et_edit_new_phone)
    ClearEditText mEditNewPhone;
    @BindView(R.id.et_edit_checkcode)
    ClearEditText mEditCheckcode;
    @BindView(R.id.cctv_send_checkcode)
    CheckCodeTextView mCodeTextView;

    /**
     * Set only when an SMSSend reply arrives, and sent later with the code. Until then, it is the
     * empty string.
     */
    private String mSmsId = "";

    @Override
    protected int getLayout() {
        return R.layout.my_activity_rebind_phone;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    protected void init() {
        mCodeTextView.setSendListener(new CheckCodeTextView.OnSendListener() {
            // The countdown starts only when a phone number was entered. It starts right after the
            // request is issued, without waiting for the reply.
            @Override
            public void onSend() {
                String phone = mEditNewPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    sendCheckcode(phone);
                    mCodeTextView.startCountDown();
                } else {
                    // With no number typed, the field's hint text is shown as the error message.
                    ToastUtil.show(mActivity, mEditNewPhone.getHint().toString());
                }
            }
        });
    }

    @Override
    @OnClick({R.id.iv_common_back, R.id.bt_submit})
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_common_back) {
            finish();
        }
        // Checks run in order, phone then code, and the first empty field's hint is shown. A
        // request is made only when both fields are filled.
        if (v.getId() == R.id.bt_submit) {
            String phone = mEditNewPhone.getText().toString().trim();
            String checkcode = mEditCheckcode.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(mActivity, mEditNewPhone.getHint().toString());
            } else if (TextUtils.isEmpty(checkcode)) {
                ToastUtil.show(mActivity, mEditCheckcode.getHint().toString());
            } else {
                updatePhone(phone, checkcode);
            }
        }
    }

    private void sendCheckcode(String phone) {
        Map<String, String> params = new TreeMap<>();
        // Type 5 is the same SMS type that RebindPhoneCheckActivity uses.
        params.put("type", "5");
        // For example, a typed 13800000000 is sent as 86_13800000000.
        params.put("phone", "86_" + phone);
        HttpUtil.getInstance(mActivity).get("SMSSend", params, SendSMSEntity.class, new RequestCallback<SendSMSEntity>(mActivity) {
            @Override
            public void onSuccess(SendSMSEntity result) {
                if (result != null) {
                    // The sms_id is turned into a string by concatenation, so 42 becomes "42".
                    mSmsId = result.getSms_id() + "";
                    ToastUtil.show(mActivity, getString(R.string.login_send_success));
                }
            }
        });
    }

    private void updatePhone(final String phoneNumber, String checkcode) {
        Map<String, String> params = new TreeMap<>();
        // The prefixed new number is sent under the key token.
        params.put("token", "86_" + phoneNumber);
        params.put("code", checkcode);
        // Holds the sms_id from the most recent successful send. If none has arrived yet, it is
        // the empty string.
        params.put("sms_id", mSmsId);
        HttpUtil.getInstance(mActivity).post("UserChangeBindingPhone", params, String.class, new RequestCallback<String>(mActivity) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    // The stored phone is rewritten in the same 86_ form it is sent in, which is
                    // the form RebindPhoneCheckActivity reads back.
                    LoginEntitiy entitiy = getLoginEntity();
                    if (entitiy != null) {
                        entitiy.setPhone("86_" + phoneNumber);
                    }
                    saveLoginEntity(entitiy);
                    ToastUtil.show(mActivity, getString(R.string.common_operator_success));
                    // The rebind event is posted before this screen finishes.
                    EventBus.getDefault().post(new EventMessage(EventMessage.MSG_REBIND_PHONE_SUCCESS));
                    finish();
                }
            }
        });
    }
}
