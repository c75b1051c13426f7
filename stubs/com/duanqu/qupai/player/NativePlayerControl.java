// Stand-in for the Aliyun short-video SDK's native editor player (JNI). It has no renderer: sources
// are accepted, nothing plays, and times stay 0. (The editor in this app plays through MediaPlayer.)
package com.duanqu.qupai.player;

public class NativePlayerControl {

    public interface CallBack {
    }

    public static long init() {
        return 1;
    }

    public static void setCallBack(long id, CallBack callBack) {
    }

    public static void addImageSource(long id, String path, long durationUs, long fadeUs, int in, int out, int displayMode) {
    }

    public static void addVideoSource(long id, String path, long startUs, long lengthUs, long fadeUs, int in, int out,
                                      int displayMode) {
    }

    public static void pause(long id, boolean ifBack) {
    }

    public static void resume(long id) {
    }

    public static void start(long id, int mode) {
    }

    public static void cancel(long id, boolean glDetach) {
    }

    public static void restart(long id) {
    }

    public static void seek(long id, long timeUs) {
    }

    public static long getDuration(long id) {
        return 0;
    }

    public static long getPlayTime(long id) {
        return 0;
    }

    public static void setAudioTerminal(long id, long target) {
    }

    public static void setVideoTerminal(long id, long target) {
    }

    public static void release(long id) {
    }

    public static void resetSource(long id) {
    }
}
