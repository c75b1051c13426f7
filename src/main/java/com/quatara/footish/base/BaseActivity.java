/*
 * onCreate and onDestroy bracket each screen's life: onCreate binds views only after the layout is
 * set and calls the subclass hooks after mActivity is assigned, while onDestroy dismisses the
 * dialog, unregisters from EventBus and unbinds the views before the framework teardown. Login
 * data is read and written through SPUtil under the one key login_entity.
 */
package com.quatara.footish.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatara.footish.entity.eventbus.EventMessage;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.magic.commonlib.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: layout from getLayout() (0 = none), ButterKnife binding, then
 * getIntentExtra, initStateBar, setTitle and init in that order; progress dialog, login state
 * and the text helpers the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before any hook runs, so hooks and lambdas can use it.
     */
    protected BaseActivity mActivity;
    protected Dialog mDialog;
    /**
     * Stays null when getLayout() returns 0, because nothing is bound then.
     */
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, whose required lookups throw if the
        // views are not in the window yet.
        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);
            mUnbinder = ButterKnife.bind(this);
        }
        mActivity = this;
        // Runs before init, so init can use the values read from the intent.
        getIntentExtra(getIntent());
        initStateBar();
        setTitle();
        init();
    }

    protected abstract int getLayout();

    protected abstract void init();

    protected void initStateBar() {
        // From API 19 the status bar is translucent and content draws beneath it; setViewHeight
        // sizes a spacer to make room.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setTitle() {
    }

    public void getIntentExtra(Intent intent) {
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * Nothing is shown once the activity is finishing. One ProgressDialog is created on first use
     * and reused, with only its message set on each call.
     */
    public void showProgressDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            // back on the dialog goes on to the screen's onBackPressed (it cancels a running compose)
            mDialog.setOnCancelListener(dialog -> onBackPressed());
        }
        // mDialog is protected, so a subclass may store another Dialog type there; only a
        // ProgressDialog gets the message.
        if (mDialog instanceof ProgressDialog) {
            ((ProgressDialog) mDialog).setMessage(msg);
        }
        mDialog.show();
    }

    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isLoginState() {
        return SPUtil.getInstance(this).isLoginState();
    }

    public LoginEntitiy getLoginEntity() {
        return SPUtil.getInstance(this).getObject("login_entity", LoginEntitiy.class);
    }

    public void saveLoginEntity(LoginEntitiy entity) {
        SPUtil.getInstance(this).saveObject("login_entity", entity);
    }

    public String getSessionId() {
        return SPUtil.getInstance(this).getSessionId();
    }

    public String getFootLoveId() {
        LoginEntitiy entity = getLoginEntity();
        // Never returns null: no stored login or no id both give an empty string.
        return entity == null || entity.getFoot_love_id() == null ? "" : entity.getFoot_love_id();
    }

    public void startDefaultActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void setTextCheckNull(TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * Example: "abcdefgh" with maxChars 5 is longer than 5, so it becomes "abcde..."; text of
     * exactly maxChars stays as is. A negative maxChars makes substring throw.
     */
    public void setTextLimit(TextView textView, String text, int maxChars) {
        if (!TextUtils.isEmpty(text) && text.length() > maxChars) {
            text = text.substring(0, maxChars) + "...";
        }
        setTextCheckNull(textView, text);
    }

    /**
     * Gives a spacer view the height of the status bar.
     */
    public void setViewHeight(View view) {
        // Throws if the view has no layout params yet, so call it on a view that has been inflated
        // into a parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = getStatusBarHeight();
        view.setLayoutParams(params);
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public int getCompatColor(@ColorRes int color) {
        return ContextCompat.getColor(this, color);
    }

    public Drawable getCompatDrawable(@DrawableRes int drawable) {
        return ContextCompat.getDrawable(this, drawable);
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public String getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null, and both version getters then return an empty string.
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, so it is not left attached to a
        // destroyed activity.
        dismissProgressDialog();
        // Registration is left to subclasses, so the check skips screens that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
