/*
 * Cuts a time window out of an audio file and re-encodes it to hardware AAC through the native
 * transcoder, turning its asynchronous callbacks into a blocking boolean result. transcoderMusic
 * configures and starts the transcoder, then waits on a latch. The exit or error callback releases
 * that latch from a task posted to the main looper, which also releases the native session.
 * dispose frees the native transcoder once no more calls are needed.
 */
package com.aliyun.recorder.record;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.common.utils.FileUtils;
import com.duanqu.transcode.NativeTranscode;
import com.struct.NativeStruct;

import java.util.concurrent.CountDownLatch;

public class AudioTranscoder {
    private NativeTranscode mTranscoder = new NativeTranscode();
    private String cachePath;
    private Handler mMainHandler;
    private CountDownLatch mLatch;
    /**
     * Written on the main looper or by the waiting thread. countDown followed by await makes the
     * waiter see the value that was written before the release.
     */
    private boolean mFailed;

    public AudioTranscoder() {
        cachePath = FileUtils.getTempDirectoryPath();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Blocks the caller until the native side exits or errors. Release and countDown are posted to
     * the main looper, so calling this on the main thread would wait forever. An error, or an
     * interrupt while waiting, returns false.
     */
    public boolean transcoderMusic(String inputPath, String outputPath, long startTime, long duration) {

        // A fresh latch and flag are created on each call, so each transcode waits only for its
        // own exit or error.
        mLatch = new CountDownLatch(1);
        mFailed = false;

        mTranscoder.setExtraParam(NativeStruct.QuRecorderKey.AudioCodecIdKey.getValue(),
                NativeStruct.QuAudioCodecIdValue.HardwareAAC.getValue());

        // The window bounds are scaled by 1000: startTime 2000 with duration 3000 gives 2000000 to
        // 5000000.
        mTranscoder.setElementParam(inputPath, startTime * 1000, (startTime + duration) * 1000,
                0, 0, 0, 0, 0, 0);

        mTranscoder.init(0, 1, 0, 0, outputPath, cachePath);

        mTranscoder.setCallback(new NativeTranscode.TranscodeCallback() {
            @Override
            public void onExit(long exitCode) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTranscoder.release();
                        mLatch.countDown();
                    }
                });
            }

            @Override
            public void onRender() {
            }

            @Override
            public void onPartComplete(int part) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int errCode) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTranscoder.release();
                        mFailed = true;
                        mLatch.countDown();
                    }
                });
            }
        });

        // A negative result skips the wait and returns false at once.
        int result = mTranscoder.start();

        boolean isSuccess;

        if (result < 0) {
            isSuccess = false;
        } else {
            try {
                mLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag for the caller and counts the call as failed.
                Thread.currentThread().interrupt();
                mFailed = true;
            }

            isSuccess = !mFailed;
        }

        return isSuccess;
    }

    public void dispose() {
        mTranscoder.dispose();
    }
}
