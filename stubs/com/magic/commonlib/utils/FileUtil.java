// Stand-in for the private com.magic.commonlib library's FileUtil: saving a bitmap as a JPEG
// file, deleting files and handing files to the media scanner.
package com.magic.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Writes bitmap as "<namePrefix>_<time>.jpg" in the app's pictures folder and returns its
     * path, or null when there is no bitmap or the write fails.
     */
    public static String saveToLocal(Context context, Bitmap bitmap, String namePrefix) {
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, namePrefix + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        scanFile(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    public static void deleteFile(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** Lets the media store index (or re-index) the file at path. */
    public static void scanFile(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        }
    }
}
