/*
 * Receives the raw response text from HttpObserver, checks the retval envelope, and delivers
 * retinfo to onSuccess either as a String or as a Gson-mapped object. Server errors are toasted
 * and passed to onError, and a session error triggers App.reLogin. onFinish closes the progress
 * dialog that the BaseActivity constructor opened.
 */
package com.quatara.footish.api;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;

import com.quatara.footish.R;
import com.quatara.footish.application.App;
import com.quatara.footish.base.BaseActivity;
import com.google.gson.Gson;
import com.magic.commonlib.utils.LogUtil;
import com.magic.commonlib.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求回调
 *
 */
public abstract class RequestCallback<T> {
    public abstract void onSuccess(T t);

    private BaseActivity mBaseActivity;

    public RequestCallback() {
    }

    /**
     * The dialog appears as soon as the callback is constructed, not when the request starts;
     * onFinish is what closes it.
     */
    public RequestCallback(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
        if (mBaseActivity != null) {
            baseActivity.showProgressDialog();
        }
    }

    private Context mContext;

    /**
     * 预处理结果
     *
     * @param context
     * @param data
     * @param clazz
     */
    void parseJson(Context context, String data, Class<T> clazz) {
        // Stored first because checkJson shows its toasts with this context.
        mContext = context;
        if (TextUtils.isEmpty(data)) {
            ToastUtil.show(mContext, mContext.getString(R.string.common_error));
            onError("request result == null");
            return;
        }

        // When checkJson returns null or empty, onSuccess is not called. A parse failure or a
        // non-ok retval has already gone to onError, a session error only triggers re-login, and
        // an ok response with missing retinfo reports nothing.
        String dealResultData = checkJson(data);
        if (!TextUtils.isEmpty(dealResultData)) {
            // With String.class the retinfo text passes through unparsed; the cast is unchecked,
            // so T must really be String.
            if (clazz == String.class) {
                onSuccess((T) dealResultData);
            } else {
                try {
                    onSuccess(new Gson().fromJson(dealResultData, clazz));
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }
        }
    }

    private String checkJson(String data) {
        String retinfo = null;
        try {
            // optString returns a nested retinfo object as its JSON text, which is what Gson later
            // maps; a missing key yields the empty string.
            JSONObject jsonObject = new JSONObject(data);
            String retval = jsonObject.optString(ApiParams.KEY_RET_VAL);

            if ("ok".equalsIgnoreCase(retval)) {
                retinfo = jsonObject.optString(ApiParams.KEY_RET_INFO);
            } else {
                if (ApiParams.E_SESSION.equalsIgnoreCase(retval)) {
                    App.reLogin();
                } else {
                    // getString throws when reterr is absent. That lands in the catch below, where
                    // onError gets the JSON exception message and no toast is shown.
                    String errStr = jsonObject.getString(ApiParams.KEY_RET_ERR);
                    ToastUtil.show(mContext, errStr);

                    onError("result not ok = " + data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
        return retinfo;
    }


    public void onError(String msg) {
        LogUtil.i("onError : " + msg);
    }

    /**
     * Overrides must call super.onFinish, or a progress dialog opened by the constructor stays on
     * screen.
     */
    @CallSuper
    public void onFinish() {
        if (mBaseActivity != null) {
            mBaseActivity.dismissProgressDialog();
        }
    }
}
