// Stand-in for the Aliyun short-video SDK's LicenseImpl. No licence ships with this build, so the
// check always refuses: checkLicense and isLicenseCompletion are false, and recording stops at the
// SDK's -600002 gate.
package com.aliyun.common.license;

import android.content.Context;
import android.util.Log;

public class LicenseImpl implements LicenseInterface {
    private static LicenseImpl sInstance;

    private LicenseImpl() {
    }

    public static synchronized LicenseImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LicenseImpl();
        }
        return sInstance;
    }

    @Override
    public boolean checkLicense(Context context) {
        Log.w("AliYunLog", "no svideo licence for " + context.getPackageName() + ", licence refused");
        return false;
    }

    public boolean isLicenseCompletion() {
        return false;
    }
}
