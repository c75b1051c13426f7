/*
 * Phone-number login with an SMS code. init asks for location permission and, if it is granted,
 * stores the coordinates. It then wires the send control so that a non-empty phone number triggers
 * an SMSSend request and a countdown, and the reply's sms_id is kept. Submit checks, in order, for
 * a sent code, a phone number and a typed code before doLogin posts UserLogin with the phone,
 * code, sms_id and coordinates. A login that returns a session id is saved in preferences,
 * announced on the EventBus and returned as RESULT_OK; back returns RESULT_FIRST_USER.
 */
package com.quatara.footish.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.eventbus.EventMessage;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.quatara.footish.entity.login.SendSMSEntity;
import com.quatara.footish.utils.LocationUtil;
import com.quatara.footish.widget.CheckCodeTextView;
import com.magic.commonlib.utils.LogUtil;
import com.magic.commonlib.utils.SPUtil;
import com.magic.commonlib.utils.ToastUtil;
import com.magic.commonlib.widget.ClearEditText;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_edit_phone)ClearEditText mEditLoginPhone;
    @BindView(R.id.cctv_login_send_checkcode)  CheckCodeTextView mCCTVSendText;
    @BindView(R.id.et_login_edit_checkcode)ClearEditText mEditCheckcode;
    @BindView(R.id.ll_login_other_way_layout)  LinearLayout mLLOtherWayLayout;
    @BindView(R.id.ll_login_checkcode_layout)  LinearLayout mLLCheccodeLayout;

    /**
     * Empty until an SMSSend request succeeds. Submit refuses to log in while it is empty, and
     * each later successful send replaces it.
     */
    private String mSms_id = "";
    /**
     * These stay 0 when location is refused, so the login request then sends 0.0 for both.
     */
    private double latitude = 0;
    private double longtituide = 0;

    @Override
    protected int getLayout() {
        return R.layout.login_activity_input_phone;
    }

    @Override
    protected void initStateBar() {

    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
               Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean pass) {
                        // RxPermissions emits true only when both permissions are granted.
                        if(pass){
                            LocationUtil.Location location = LocationUtil.getFineLocation(mActivity);
                            latitude = location.latitude;
                            longtituide = location.longtitude;
                        }
                    }
                });

        mLLOtherWayLayout.setVisibility(View.GONE);
        mLLCheccodeLayout.setVisibility(View.VISIBLE);
        mCCTVSendText.setSendListener(new CheckCodeTextView.OnSendListener() {
            @Override
            public void onSend() {
                String phone = mEditLoginPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    sendMessage(phone);
                    // The countdown starts as soon as the request is issued, not when it succeeds.
                    mCCTVSendText.startCountDown();
                } else {
                    ToastUtil.show(mActivity, getString(R.string.login_check_phone));
                }
            }
        });


    }

    private void sendMessage(String phone) {
        Map<String, String> params = new TreeMap<>();
        params.put("type", "2");
        // The number gets the 86_ prefix, so 123 is sent as 86_123; type is always 2.
        params.put("phone", "86_" + phone);
        HttpUtil.getInstance(mActivity).get("SMSSend", false, params, SendSMSEntity.class, new RequestCallback<SendSMSEntity>(mActivity) {
            @Override
            public void onSuccess(SendSMSEntity result) {
                if (result != null) {
                    ToastUtil.show(mActivity, getString(R.string.login_send_success));
                    // The id is kept as text, so a returned 42 becomes "42".
                    mSms_id = result.getSms_id() + "";
                }
            }
        });
    }

    @OnClick({R.id.v_common_left_part, R.id.iv_login_qq_way, R.id.iv_login_wechat_way, R.id.tv_login_question_bt, R.id.bt_login_submit})
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.v_common_left_part) {
            // Opens the home screen without finishing this one.
            Intent mainIntent = new Intent(this , HomeActivity.class);
            startActivity(mainIntent);
        }
        if (view.getId() == R.id.iv_login_qq_way) {
        }
        if (view.getId() == R.id.iv_login_wechat_way) {
        }

        if (view.getId() == R.id.tv_login_question_bt) {

        }

        if (view.getId() == R.id.bt_login_submit) {
            String phone = mEditLoginPhone.getText().toString().trim();
            String checkCode = mEditCheckcode.getText().toString().trim();
            // Because of this order, a missing sms_id is reported even when both fields are empty.
            // For an empty field, the field's hint is shown as the message.
            if (TextUtils.isEmpty(mSms_id)) {
                ToastUtil.show(mActivity, getString(R.string.login_send_sms));
            }  else if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(mActivity, mEditLoginPhone.getHint().toString());
            } else if (TextUtils.isEmpty(checkCode)) {
                ToastUtil.show(mActivity, mEditCheckcode.getHint().toString());
            } else {
                doLogin(phone, checkCode);
            }

        }
    }

    private void doLogin(String mobileNumber , String smsCode) {
        LogUtil.i("latitude : " + latitude + ", longitude : " + longtituide);
        Map<String, String> params = new TreeMap<>();
        params.put("authtype", "0");
        // The phone number is sent as the token, with the same 86_ prefix used by the send
        // request.
        params.put("token", "86_" + mobileNumber);
        params.put("code", smsCode);
        params.put("sms_id", mSms_id);
        // Coordinates are sent as Java double text, for example 0.0 when none were read.
        params.put("gps_latitude", latitude + "");
        params.put("gps_longitude", longtituide + "");
        HttpUtil.getInstance(mActivity).post("UserLogin", false, params, LoginEntitiy.class
                , new RequestCallback<LoginEntitiy>() {
            @Override
            public void onSuccess(LoginEntitiy result) {
                // A reply without a session id leaves the screen open and shows no message.
                if (result != null && !TextUtils.isEmpty(result.getSessionid())) {
                    ToastUtil.show(mActivity, getString(R.string.common_login_success));
                    // The session id is stored on its own, and the whole reply is stored as an
                    // object under a separate key.
                    SPUtil.getInstance(mActivity).putString("sessionid", result.getSessionid());
                    SPUtil.getInstance(mActivity).saveObject("login_entity", result);
                    // MSG_LOGIN_SUCCESS lets subscribers react to the login before this screen
                    // closes.
                    EventBus.getDefault().post(new EventMessage(EventMessage.MSG_LOGIN_SUCCESS));
                    // RESULT_OK tells the starting screen that login succeeded.
                    LoginActivity.this.setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Lets the starting screen tell a cancelled login apart from RESULT_OK.
        setResult(RESULT_FIRST_USER);
        super.onBackPressed();
    }


}
