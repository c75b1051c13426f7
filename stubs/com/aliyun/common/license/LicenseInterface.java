// Stand-in for the Aliyun short-video SDK's LicenseInterface: the licence check the SDK runs at init.
package com.aliyun.common.license;

import android.content.Context;

public interface LicenseInterface {
    boolean checkLicense(Context context);
}
