// Stand-in for the Aliyun short-video SDK's native mp4 recorder (JNI). There is no encoder here: a
// started recording reports its duration every 100 ms and, once stopped, exits without writing the
// clip file (the SDK then drops the clip as invalid).
package com.qu.mp4saver;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NativeRecorder {

    public interface CallBack {
        void onDuration(long durationUs);

        void onEncoderInfoBack(long encoderType, long width, long height, long duration, long fps,
                               long bitrateDiff, long keyframeDelay, long avgUseTime, long maxCacheFrame);

        void onError(int errorCode);

        void onExit(int result);
    }

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Session> SESSIONS = new ConcurrentHashMap<>();

    private static class Session {
        volatile CallBack callBack;
        volatile String path;
        volatile Thread ticker;
    }

    public static long init() {
        long handle = NEXT_HANDLE.getAndIncrement();
        SESSIONS.put(handle, new Session());
        return handle;
    }

    public static void setCallBack(long handle, CallBack callBack) {
        Session session = SESSIONS.get(handle);
        if (session != null) {
            session.callBack = callBack;
        }
    }

    public static void setMaxFrameDiff(long handle, int diff) {
    }

    public static void aSource(long handle, long audioHandle) {
    }

    public static void vSource(long handle, long previewHandle) {
    }

    public static void quietAudioStream(long handle) {
    }

    /**
     * Ignored in this stub, so no encoder setting takes effect; the SDK's native recorder
     * configures its encoder from these keys and values.
     */
    public static void setParam(long handle, int key, int value) {
    }

    /** 0 when ready to record into path. */
    public static int prepareVideo(long handle, int width, int height, String path) {
        Session session = SESSIONS.get(handle);
        if (session == null) {
            return -1;
        }
        // Only the path is kept: width and height are ignored here, whereas the SDK's native
        // recorder prepares its encoder at that size.
        session.path = path;
        return 0;
    }

    public static void start(long handle) {
        final Session session = SESSIONS.get(handle);
        if (session == null) {
            return;
        }
        final long begin = System.nanoTime();
        Thread ticker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    CallBack callBack = session.callBack;
                    if (callBack != null) {
                        callBack.onDuration((System.nanoTime() - begin) / 1000);
                    }
                }
            }
        }, "NativeRecorder");
        session.ticker = ticker;
        ticker.start();
    }

    private static boolean halt(Session session) {
        Thread ticker = session.ticker;
        session.ticker = null;
        if (ticker == null) {
            return false;
        }
        ticker.interrupt();
        return true;
    }

    public static void stop(long handle) {
        Session session = SESSIONS.get(handle);
        if (session != null && halt(session) && session.callBack != null) {
            session.callBack.onExit(0);
        }
    }

    public static void cancel(long handle) {
        Session session = SESSIONS.get(handle);
        if (session != null && halt(session) && session.path != null) {
            new File(session.path).delete();
        }
    }

    public static void release(long handle) {
        Session session = SESSIONS.remove(handle);
        if (session != null) {
            halt(session);
        }
    }
}
