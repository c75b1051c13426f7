package com.quatara.footish.db;

import android.content.Context;

import com.quatara.footish.application.App;
import com.quatara.footish.entity.DaoMaster;
import com.quatara.footish.entity.DaoSession;

/**
 * Opens the app's SQLite database once per application context and hands out its greenDAO
 * session.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "footish.db";

    private static GreenDaoManager mInstance;

    private final Context mContext;
    private final DaoSession mDaoSession;

    private GreenDaoManager(Context context) {
        mContext = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoManager getInstance() {
        // A new application context (a fresh app start) opens the database again.
        if (mInstance == null || mInstance.mContext != App.mAppContext) {
            mInstance = new GreenDaoManager(App.mAppContext);
        }
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
