// Stand-in for the private com.magic.commonlib library's SPUtil: the SharedPreferences store of
// the login state ("sessionid") and saved objects (kept as Gson JSON).
package com.magic.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class SPUtil {
    private static final String PREFS_NAME = "commonlib_sp";
    private static final String KEY_SESSION_ID = "sessionid";
    private static volatile SPUtil sInstance;
    private final Context mAppContext;
    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();

    private SPUtil(Context appContext) {
        mAppContext = appContext;
        mPrefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application (a new Application, as in each test, gets a fresh one). */
    public static SPUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        SPUtil instance = sInstance;
        if (instance == null || instance.mAppContext != app) {
            synchronized (SPUtil.class) {
                if (sInstance == null || sInstance.mAppContext != app) {
                    sInstance = new SPUtil(app);
                }
                instance = sInstance;
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String getSessionId() {
        return mPrefs.getString(KEY_SESSION_ID, "");
    }

    /** Logged in means a session id is stored. */
    public boolean isLoginState() {
        return !TextUtils.isEmpty(getSessionId());
    }

    /** Stores obj as JSON; null removes the key. */
    public void saveObject(String key, Object obj) {
        if (obj == null) {
            mPrefs.edit().remove(key).apply();
        } else {
            mPrefs.edit().putString(key, mGson.toJson(obj)).apply();
        }
    }

    /** The object saved under key, or null when none is stored. */
    public <T> T getObject(String key, Class<T> cls) {
        String json = mPrefs.getString(key, null);
        return TextUtils.isEmpty(json) ? null : mGson.fromJson(json, cls);
    }

    /** Logout: forgets the session and everything saved with it. */
    public void clearUserInfo() {
        mPrefs.edit().clear().apply();
    }
}
