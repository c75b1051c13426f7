/*
 * Plays one audio source through a native player on the thread that constructed this object. init
 * stores the source, the clip window, the rate and the loop flag. start and stop only queue
 * messages; the handler callback later builds, plays or tears down the native player on that
 * thread, so all work on mPlayer happens there.
 */
package com.aliyun.recorder.audio;

import android.os.Handler;
import android.os.Message;

import com.duanqu.qupai.audio.NativeAudioPlayer;

public class AudioPlayer {
    private NativeAudioPlayer mPlayer;
    private String mSource;
    private long mSeekTime;
    private long mStartTime;
    private long mDuration;
    private boolean mLoop;
    private float mRate = 1;
    private boolean mInited;

    private static final int MSG_AUDIO_PLAY_START = 1;
    private static final int MSG_AUDIO_PLAY_STOP = 2;
    private Handler mHandler;

    public void init(String source, long seekTime, long startTime, long duration, float rate, boolean isLoop) {
        mSource = source;
        mSeekTime = seekTime;
        mStartTime = startTime;
        mDuration = duration;
        mRate = rate;
        mLoop = isLoop;
        mInited = true;
    }

    public AudioPlayer() {
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_AUDIO_PLAY_START) {
                    startPlayAudio();
                } else if (msg.what == MSG_AUDIO_PLAY_STOP) {
                    stopPlayAudio();
                }
                return false;
            }
        };

        // The Handler takes the looper of the constructing thread because no Looper is passed, so
        // constructing on a thread without a looper throws.
        mHandler = new Handler(callback);
    }

    private void startPlayAudio() {
        // Without an earlier init the start message is ignored and no player is created.
        if (mInited) {
            mPlayer = new NativeAudioPlayer();
            // The returned id names this source in the setTempo call below.
            int playId = mPlayer.addSource(mSource, mSeekTime, mStartTime, mDuration, mLoop);
            mPlayer.init();
            // Tempo is the inverse of rate: rate 2 gives tempo 0.5, and rate 0.5 gives tempo 2.
            mPlayer.setTempo(playId, 1 / mRate);
            mPlayer.play();
        }
    }

    public void start() {
        // Returns at once; the player exists only after the queued message has run.
        mHandler.obtainMessage(MSG_AUDIO_PLAY_START).sendToTarget();
    }

    private void stopPlayAudio() {
        // A stop with no live player, or a second stop, does nothing. The field is cleared after
        // Dispose so that a later start builds a fresh player.
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.release();
            mPlayer.Dispose();
            mPlayer = null;
        }
    }

    public void stop() {
        mHandler.obtainMessage(MSG_AUDIO_PLAY_STOP).sendToTarget();
    }

    public void setAudioCallback(NativeAudioPlayer.AudioCallback callback) {
        // Has effect only while a player exists, that is after a queued start has run and before
        // stop; at other times the callback is dropped.
        if (mPlayer != null) {
            mPlayer.setCallback(callback);
        }
    }
}
