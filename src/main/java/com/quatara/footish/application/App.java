package com.quatara.footish.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.quatara.footish.activity.LoginActivity;
import com.magic.commonlib.utils.SPUtil;

/**
 * The application: keeps the application context and sends the user back to login when the
 * server says the session has ended.
 */
public class App extends Application {

    public static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
    }

    /**
     * The session is no longer valid: forget the stored login and open the login screen. Only the
     * first of several E_SESSION answers finds a stored login, so one expiry opens one login screen.
     */
    public static void reLogin() {
        if (!SPUtil.getInstance(mAppContext).isLoginState()) {
            return;
        }
        SPUtil.getInstance(mAppContext).clearUserInfo();
        Intent intent = new Intent(mAppContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAppContext.startActivity(intent);
    }
}
