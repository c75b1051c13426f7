/*
 * Wraps a PlayerControl behind the public player interface. It forwards transport, volume, silence
 * and display calls, and logs start, seek, pause, resume and stop. Width, height and rotation are
 * fixed at construction and returned from local fields. Position, duration and playing state are
 * instead read live from the player on each call.
 */
package com.aliyun.qupai.editor.impl;

import android.util.Log;

import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.aliyun.struct.common.VideoDisplayMode;

class AliyunPlayer implements AliyunIPlayer {
    /**
     * The log tag is the interface's name, not this implementation's.
     */
    private static final String TAG = AliyunIPlayer.class.getName();
    private final PlayerControl player;
    private int width;
    private int height;
    private int rotate;

    AliyunPlayer(PlayerControl player, int width, int height, int rotate) {
        // Fails fast here because every method dereferences player without its own null check.
        if (player == null) {
            throw new IllegalArgumentException("Player cannot be null");
        }
        this.player = player;
        this.width = width;
        this.height = height;
        this.rotate = rotate;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(listener);

    }

    @Override
    public void setOnPlayCallbackListener(OnPlayCallback listener) {
        player.setOnPlayCallbackListener(listener);
    }

    @Override
    public void start() {
        Log.d(TAG, "player start");
        player.start();
    }

    @Override
    public void seek(long position) {
        Log.d(TAG, "player seek");
        player.seek(position);
    }

    @Override
    public void pause() {
        Log.d(TAG, "player pause");
        player.pause();
    }

    @Override
    public void resume() {
        Log.d(TAG, "player resume");
        player.resume();
    }

    @Override
    public void stop() {
        Log.d(TAG, "player stop");
        // Stop is a sequence: pause playback, stop drawing, then cancel, in that order.
        player.pause();
        player.stopDraw();
        player.cancel();
    }

    @Override
    public long getCurrentPosition() {
        return player.getPlayTime();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        // Returns the value passed to the constructor; nothing here updates it afterwards.
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public int getRotation() {
        return rotate;
    }

    @Override
    public boolean isAudioSilence() {
        return player.isAudioSilence();
    }

    @Override
    public void setAudioSilence(boolean silence) {
        player.setAudioSilence(silence);
    }

    @Override
    public void setVolume(int value) {
        player.setVolume(value);
    }

    @Override
    public void setDisplayMode(VideoDisplayMode mode) {
        // A null mode is ignored; otherwise the enum's ordinal is passed, so the native side
        // depends on the enum's declaration order, e.g. the first constant sends 0.
        if (mode != null) {
            player.setDisplayMode(mode.ordinal());
        }
    }

    @Override
    public void setFillBackgroundColor(int color) {
        player.setFillBackgroundColor(color);
    }
}
