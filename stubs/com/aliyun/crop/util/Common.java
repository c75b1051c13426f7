// Stand-in for the Aliyun short-video SDK's crop Common: the folder of the SDK's resources.
package com.aliyun.crop.util;

import android.os.Environment;

import java.io.File;

public class Common {
    public static String QU_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "qu" + File.separator;
}
