// Stand-in for the Aliyun short-video SDK's native preview (JNI). There is no native renderer here:
// beauty, pasters, effects and MVs are accepted and not drawn, and screen points map to themselves.
package com.qu.preview;

import android.graphics.Bitmap;

public class NativePreview {

    public interface OnMvPlayStarted {
    }

    public static int addGifView(long handle, int id, String path, float x, float y, float w, float h,
                                 float rotation, boolean flip, long duration) {
        return 0;
    }

    public static int addImgView(long handle, int id, String path, float x, float y, float w, float h, float rotation) {
        return 0;
    }

    public static int addImgViewWithBm(long handle, int id, Bitmap bitmap, float x, float y, float w, float h,
                                       float rotation) {
        return 0;
    }

    public static void toggleBeauty(long handle, int level) {
    }

    public static void deleteView(long handle, int id) {
    }

    public static void setFace(long handle, int id, float[] face) {
    }

    public static int switchEff(long handle, String path) {
        return 0;
    }

    public static void setMVCallback(long handle, OnMvPlayStarted callback) {
    }

    public static int switchMV(long handle, String path, boolean useLastPos) {
        return 0;
    }

    public static void pauseMV(long handle) {
    }

    public static void resumeMV(long handle) {
    }

    public static void restartMV(long handle) {
    }

    public static void setViewFlip(long handle, int id) {
    }

    public static void setViewPosition(long handle, int id, float x, float y) {
    }

    public static void setViewRotation(long handle, int id, float angle) {
    }

    public static void setViewSize(long handle, int id, float w, float h) {
    }

    /** Maps a screen point (0..1 ratios, in place) to the preview; the preview fills the screen. */
    public static void mapScreenToOriginalPreview(long handle, float[] point) {
    }

    public static void setRate(long handle, float rate) {
    }
}
