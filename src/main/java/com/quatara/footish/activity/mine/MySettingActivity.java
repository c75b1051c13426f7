/*
 * Drives the settings screen. init shows the app version, and one click handler sends each row to
 * another screen or action: account, about-us and feedback screens, an update check, a cache toast
 * and logout. Logout takes two steps. A confirmation dialog calls doLogout, and doLogout's request
 * callback then broadcasts the logout, wipes stored user info and closes the screen.
 */
package com.quatara.footish.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.eventbus.EventMessage;
import com.magic.commonlib.utils.SPUtil;
import com.magic.commonlib.utils.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class MySettingActivity extends BaseActivity {
    @BindView(R.id.common_title)
    TextView mTvCommonTitle;

    @BindView(R.id.tv_setting_version)
    TextView mTvVerison;

    @Override
    protected int getLayout() {
        return R.layout.my_activity_setting;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void setTitle() {
        mTvCommonTitle.setText(getString(R.string.my_setting));
    }

    @Override
    protected void init() {
        setTextVersion();
    }

    private void setTextVersion() {
        // If the version name is empty, the label keeps whatever text the layout gives it.
        String versionName = getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            // For example, a version name of 1.4.2 is shown as V1.4.2.
            mTvVerison.setText("V" + versionName);
        }
    }

    @Override
    @OnClick({R.id.iv_common_back, R.id.fl_setting_account_manage, R.id.fl_my_notify_manage, R.id.fl_setting_clear_cache, R.id.fl_setting_feedback, R.id.btn_setting_quit, R.id.fl_setting_about_us, R.id.fl_setting_update})
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_common_back) {
            finish();
        }
        if (v.getId() == R.id.fl_setting_account_manage) {
            startDefaultActivity(MyAccountManageActivity.class);
        }
        if (v.getId() == R.id.fl_setting_about_us) {
            startDefaultActivity(MyAboutUsAvtivity.class);
        }
        if (v.getId() == R.id.fl_setting_feedback) {
            startDefaultActivity(MyFeedbackActivity.class);
        }
        if (v.getId() == R.id.btn_setting_quit) {
            logout();
        }
        if (v.getId() == R.id.fl_my_notify_manage) {
        }
        if (v.getId() == R.id.fl_setting_update) {
            requestUpdate();
        }
        if (v.getId() == R.id.fl_setting_clear_cache) {
            // Clearing the cache here only shows the common_clear_cache message as a toast.
            ToastUtil.show(mActivity, getString(R.string.common_clear_cache));
        }
    }

    private void requestUpdate() {
        // A TreeMap keeps the query keys in sorted order: device, then version, then versioncode.
        Map<String, String> params = new TreeMap<>();
        params.put("device", "android");
        params.put("version", getVersionName());
        params.put("versioncode", getVersionCode());
        HttpUtil.getInstance(mActivity).get("CheckVersion", params, String.class, new RequestCallback<String>(mActivity) {
            @Override
            public void onSuccess(String result) {

            }
        });
    }

    private void logout() {
        // Asks for confirmation first. The cancel button has no listener, so it just closes the
        // dialog, and only the OK button goes on to doLogout.
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setMessage(getString(R.string.common_logout))
                .setNegativeButton(getString(R.string.common_cancel), null)
                .setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doLogout();
                    }
                }).create();
        dialog.show();
    }

    private void doLogout() {
        // The logout request takes no parameters, so null is passed in place of a map.
        HttpUtil.getInstance(mActivity).get("UserLogout", null, String.class, new RequestCallback<String>(mActivity) {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show(mActivity, getString(R.string.common_operator_success));
            }

            @Override
            public void onError(String error) {

            }

            // Cleanup lives in onFinish rather than onSuccess, so it does not depend on the
            // success branch. MSG_LOGOUT is posted, then the stored user info is cleared, then
            // the screen closes.
            @Override
            public void onFinish() {
                // The base callback's own finish handling runs before the logout cleanup below.
                super.onFinish();
                EventBus.getDefault().post(new EventMessage(EventMessage.MSG_LOGOUT));
                SPUtil.getInstance(mActivity).clearUserInfo();
                finish();
            }
        });
    }
}
