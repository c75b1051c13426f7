package com.aliyun.qupai.editor.impl;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.aliyun.qupai.editor.OnComposeCallback;
import com.aliyun.qupai.editor.OnPasterResumeAndSave;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.aliyun.struct.effect.EffectCaption;
import com.aliyun.struct.effect.EffectImage;
import com.aliyun.struct.effect.EffectPaster;
import com.aliyun.struct.effect.EffectText;
import com.aliyun.svideo.sdk.external.struct.TailWatermark;
import com.aliyun.svideo.sdk.internal.common.project.Clip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Plays and exports a project's clips. Playback runs the first clip through MediaPlayer on the
 * editor's surface. Export has no encoder to work with, so it copies the first clip's file to the
 * output on a worker thread and reports through OnComposeCallback from there. Pasters, watermarks
 * and the fill colour belong to the native renderer and are not drawn. Times are in microseconds.
 */
class PlayerControl {
    private static final String TAG = "PlayerControl";
    static final int ERROR_NO_SOURCE = -20008001;
    static final int ERROR_IO = -20008002;

    private final List<Clip> mClips;
    private MediaPlayer mPlayer;
    private SurfaceHolder mDisplay;
    private boolean mPrepared;
    private OnPreparedListener mOnPreparedListener;
    private OnPlayCallback mOnPlayCallback;
    private boolean mAudioSilence;
    private int mVolume = 100;
    private volatile boolean mComposeCancelled;

    PlayerControl(List<Clip> clips) {
        mClips = clips;
    }

    void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    boolean isPrepared() {
        return mPrepared;
    }

    /**
     * Opens the first clip; OnPreparedListener follows once it can play, OnPlayCallback.onError
     * when it can't be opened.
     */
    void prepare() {
        releasePlayer();
        mPlayer = new MediaPlayer();
        mPlayer.setDisplay(mDisplay);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                applyVolume();
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnPlayCallback != null) {
                    mOnPlayCallback.onPlayCompleted();
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnPlayCallback != null) {
                    mOnPlayCallback.onSeekDone();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(what);
                return true;
            }
        });
        try {
            if (mClips.isEmpty()) {
                throw new IOException("project has no clip");
            }
            mPlayer.setDataSource(mClips.get(0).getPath());
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't play project", e);
            reportError(ERROR_NO_SOURCE);
        }
    }

    private void reportError(int code) {
        mPrepared = false;
        if (mOnPlayCallback != null) {
            mOnPlayCallback.onError(code);
        }
    }

    void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    void setOnPlayCallbackListener(OnPlayCallback listener) {
        mOnPlayCallback = listener;
    }

    void start() {
        if (mPrepared) {
            mPlayer.start();
            if (mOnPlayCallback != null) {
                mOnPlayCallback.onPlayStarted();
            }
        }
    }

    void seek(long position) {
        if (mPrepared) {
            mPlayer.seekTo((int) (position / 1000));
        }
    }

    void pause() {
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    void resume() {
        if (mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /**
     * Detaches the surface, so no more frames are drawn.
     */
    void stopDraw() {
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }

    /**
     * Stops playback; prepare is needed before playing again.
     */
    void cancel() {
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    long getPlayTime() {
        return mPrepared ? mPlayer.getCurrentPosition() * 1000L : 0;
    }

    long getDuration() {
        return mPrepared ? mPlayer.getDuration() * 1000L : 0;
    }

    boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    boolean isAudioSilence() {
        return mAudioSilence;
    }

    void setAudioSilence(boolean silence) {
        mAudioSilence = silence;
        applyVolume();
    }

    /**
     * @param volume 0 to 100
     */
    void setVolume(int volume) {
        mVolume = volume;
        applyVolume();
    }

    private void applyVolume() {
        if (mPrepared) {
            float volume = mAudioSilence ? 0f : mVolume / 100f;
            mPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 0 (VideoDisplayMode.SCALE) fits the whole frame in the view; other modes crop to fill it.
     */
    void setDisplayMode(int mode) {
        if (mPrepared) {
            mPlayer.setVideoScalingMode(mode == 0 ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
                    : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
    }

    void setFillBackgroundColor(int color) {
    }

    void setTailWatermark(TailWatermark tailWatermark) {
    }

    /**
     * @return 0 when the export started, ERROR_NO_SOURCE without a clip
     */
    int compose(final String outputPath, final OnComposeCallback callback) {
        if (mClips.isEmpty()) {
            return ERROR_NO_SOURCE;
        }
        final String inputPath = mClips.get(0).getPath();
        mComposeCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                copy(inputPath, outputPath, callback);
            }
        }, "PlayerControlCompose").start();
        return 0;
    }

    private void copy(String inputPath, String outputPath, OnComposeCallback callback) {
        File in = new File(inputPath);
        File out = new File(outputPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        long total = Math.max(1, in.length());
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            long done = 0;
            int last = -1;
            int n;
            while (!mComposeCancelled && (n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
                done += n;
                int percent = (int) (done * 100 / total);
                if (percent != last) {
                    callback.onComposeProgress(percent);
                }
                last = percent;
            }
        } catch (IOException e) {
            Log.e(TAG, "compose failed", e);
            out.delete();
            callback.onComposeError(ERROR_IO);
            return;
        }
        if (mComposeCancelled) {
            out.delete();
        } else {
            callback.onComposeCompleted();
        }
    }

    void cancelCompose() {
        mComposeCancelled = true;
    }

    void setPasterDisplaySize(int width, int height) {
    }

    void setOnPasterResumeAndSave(OnPasterResumeAndSave onPasterResumeAndSave) {
    }

    int addSubtitle(Bitmap bitmap, EffectText effectText) {
        return 0;
    }

    int addEffectPaster(EffectPaster effect) {
        return 0;
    }

    int setEffectWaterMark(EffectImage effect) {
        return 0;
    }

    int addCaptionPaster(Bitmap bitmap, EffectCaption effectCaption) {
        return 0;
    }

    void removePaster(EffectPaster effect) {
    }

    void hidePaster(EffectPaster effect) {
    }

    void showPaster(EffectPaster effect) {
    }

    void showTextPaster(Bitmap bitmap, EffectText effectText) {
    }

    void showCaptionPaster(Bitmap bitmap, EffectCaption effectCaption) {
    }

    void release() {
        mComposeCancelled = true;
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
