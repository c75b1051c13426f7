/*
 * Captures mono 16-bit PCM from the microphone at 44100 Hz on a worker thread and feeds it to a
 * native audio sink, optionally passing copies to a data listener as well. startRecord sets the
 * recording flag, sizes the buffer and launches RecordThread. setStartTime fixes the zero point
 * for timestamps. stopRecord clears the flag, so the thread finishes its current read, releases
 * the device and reports through AudioCallback. setAudio should come before recording so that the
 * sound id and the sink are in place.
 */
package com.aliyun.recorder.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.duanqu.qupai.audio.NativeAudio;
import com.qu.preview.callback.OnAudioCallBack;

import java.util.Arrays;

public class AudioRecorder {
    private long handle;
    private NativeAudio nativeAudio;
    private AudioCallback callback;
    private AudioRecord audioRecord;
    /**
     * volatile because stopRecord writes it from the caller's thread while RecordThread polls it
     * in its loop.
     */
    private volatile boolean recording = false;
    private RecordThread recordThread;
    private int resourceId = 0;
    private byte[] recBuf;
    private boolean needStopVideo;

    //音频采样率
    static final int frequency = 44100;
    //音频输入通道
    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    //音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    private int recBufSize;
    private OnAudioCallBack dataCallback;
    private Handler handler;
    private HandlerThread audioDataBackThread;

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public void setAudio(NativeAudio audio) {
        this.nativeAudio = audio;
        if (this.nativeAudio != null) {
            resourceId = nativeAudio.getSoundId();
        }
    }

    public void setAudioDataCallback(OnAudioCallBack callBack) {
        dataCallback = callBack;
    }

    public int getSoundId() {
        return resourceId;
    }

    public void startRecord(AudioCallback callback) {
        this.callback = callback;
        recording = true;
        // Twice the platform minimum. getMinBufferSize reports errors as negative codes, which
        // stay negative after doubling and are caught by the check below.
        recBufSize = AudioRecord.getMinBufferSize(frequency,
                channelConfiguration, audioEncoding) * 2;
        if (recBufSize < 0) {
            Log.e("AudioRecorder", "audio buffer size error");
        } else {
            recBuf = new byte[recBufSize];

        }

        // The delivery thread exists only when a data listener was set before this call, so a
        // listener set later gets no data for this session.
        if (dataCallback != null) {
            audioDataBackThread = new HandlerThread("audio data thread");
            audioDataBackThread.start();
            handler = new Handler(audioDataBackThread.getLooper());
        }

        recordThread = new RecordThread();
        recordThread.start();

    }

    public void stopRecord(boolean stopVideo) {
        needStopVideo = stopVideo;
        recording = false;
    }

    public void setStartTime() {
        if (recordThread != null) {
            recordThread.setStartTime();
        }
    }

    private class RecordThread extends Thread {

        private long startTime;
        private boolean hasPermission = true;

        /**
         * Timestamps passed to the sink are measured from this moment, and the callback is told
         * this start time.
         */
        public void setStartTime() {
            startTime = System.nanoTime();
            callback.onAudioStart(startTime);
        }

        @Override
        public void run() {
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        frequency,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, recBufSize);
                audioRecord.startRecording();
            } catch (Exception ex) {
                hasPermission = false;
            }
            // A missing sink is reported the same way as a denied microphone.
            if (nativeAudio == null) {
                hasPermission = false;
            }
            // Permission is reported only while no start time has been set, so once setStartTime
            // has run the check result is not sent.
            if (startTime == 0 && callback != null) {
                if (hasPermission) {
                    callback.hasPermission();
                } else {
                    callback.noPermission();
                }
            }
            // Each pass blocks in read until data arrives or an error occurs; clearing recording
            // ends the loop only after the current read returns.
            while (recording) {
                int len = 0;
                try {
                    len = audioRecord.read(recBuf, 0, recBufSize);
                    int dataLen = len;
                    if (dataCallback != null && handler != null) {
                        // The whole buffer is copied because the next read reuses recBuf; dataLen
                        // tells the listener how many leading bytes are valid.
                        byte[] data = Arrays.copyOf(recBuf, recBufSize);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dataCallback != null) {
                                    dataCallback.onAudioDataBack(data, dataLen);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                }

                if (len > 0) {
                    long time = System.nanoTime();
                    // Converts nanoseconds to microseconds: 3,000,000,000 ns after the start gives
                    // 3,000,000.
                    long timeStamp = (time - startTime) / 1000;

                    if (nativeAudio != null) {
                        // len counts bytes, and each 16-bit mono sample takes 2 bytes, so a
                        // 4096-byte read passes 4096 and 2048 samples.
                        nativeAudio.addSound(resourceId, len, len / 2, recBuf, timeStamp);
                    }
                }
            }
            try {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {
            }
            if (audioDataBackThread != null) {
                // Quitting the looper drops any data posts still queued, so the listener may miss
                // the last buffers.
                audioDataBackThread.quit();
                audioDataBackThread = null;
            }
            // onStop fires only when stopRecord was called with true.
            if (callback != null && needStopVideo) {
                Log.e("AliyunMediaRecorder", "onStop");
                callback.onStop();
            }
            startTime = 0;
        }
    }

    public interface AudioCallback {
        void onAudioStart(long time);

        void hasPermission();

        void noPermission();

        void onStop();
    }
}
