// Stand-in for the Aliyun short-video SDK's FileUtils: delete, copy and the temp directory.
package com.aliyun.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * The process temp directory (the app's cache directory on Android).
     */
    public static String getTempDirectoryPath() {
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * Copies src over dst, creating dst's folder. Returns false on any I/O failure.
     */
    public static boolean copyFile(String src, String dst) {
        File out = new File(dst);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
