/*
 * Holds a MediaPlayer for the first clip and a cancel flag that is shared with the export thread.
 * start, seek, pause, resume and the volume and display-mode calls take effect only while the
 * prepared flag is set. Only MediaPlayer's onPrepared sets that flag; errors, cancel and
 * releasePlayer clear it. compose starts export on a new thread, which chooses between encoding
 * pictures and copying a file by the first clip's media type. cancelCompose and release set the
 * volatile flag that the copy and encode loops poll. The paster, subtitle, watermark and
 * background methods keep nothing, and those that return a value return 0.
 */
package com.aliyun.qupai.editor.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.aliyun.svideo.sdk.external.struct.MediaType;
import com.aliyun.svideo.sdk.external.struct.TailWatermark;
import com.aliyun.svideo.sdk.internal.common.project.Clip;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.List;

/**
 * Stands in for the SDK's native player and exporter: plays and exports a project's clips. Playback
 * runs the first clip through MediaPlayer on the editor's surface. Export works on a worker thread and
 * reports through OnComposeCallback from there: a project of pictures is encoded with jcodec into an
 * H.264 MP4 of the canvas size, each picture scaled to it and shown for its clip's duration (in
 * milliseconds); a project of videos gets its first clip's file copied to the output. Pasters,
 * watermarks and the fill colour belong to the native renderer and are not drawn. Player times are in
 * microseconds.
 */
class PlayerControl {
    private static final String TAG = "PlayerControl";
    /**
     * Reported when prepare finds no clip or cannot open the first one, and returned by compose
     * when there is no clip.
     */
    static final int ERROR_NO_SOURCE = -20008001;
    /**
     * Passed to onComposeError whenever export throws.
     */
    static final int ERROR_IO = -20008002;

    private final List<Clip> mClips;
    private final int mWidth;
    private final int mHeight;
    /**
     * Null until prepare and after releasePlayer. The methods that check mPrepared use it without
     * a null check, since only onPrepared sets that flag and releasePlayer clears it.
     */
    private MediaPlayer mPlayer;
    /**
     * Kept so that a player created later by prepare is attached to a surface that was set
     * earlier.
     */
    private SurfaceHolder mDisplay;
    private boolean mPrepared;
    private OnPreparedListener mOnPreparedListener;
    private OnPlayCallback mOnPlayCallback;
    /**
     * Kept while the player is unprepared, then applied by applyVolume once onPrepared fires.
     */
    private boolean mAudioSilence;
    private int mVolume = 100;
    /**
     * Written on the caller's thread and read on the export thread, hence volatile. compose clears
     * it; cancelCompose and release set it.
     */
    private volatile boolean mComposeCancelled;

    PlayerControl(List<Clip> clips, int width, int height) {
        mClips = clips;
        mWidth = width;
        mHeight = height;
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
        // Releasing first lets prepare run again after an error or a cancel, each time with a
        // fresh MediaPlayer.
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
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                reportError(what);
                return true;
            }
        });
        try {
            // An empty project goes through the same catch, so the callback gets ERROR_NO_SOURCE
            // instead of an exception.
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

    /**
     * Clearing the flag makes start, seek and the volume calls do nothing until a later prepare
     * succeeds.
     */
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
            // Player positions are in microseconds and MediaPlayer takes milliseconds: 2,500,000
            // becomes 2500.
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
        // Converts milliseconds back to microseconds as a long: a position of 2500 ms reads as
        // 2,500,000. An unprepared player reads as 0.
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
            // Example: a volume of 60 gives 0.6 on both channels. Silence gives 0 but leaves
            // mVolume unchanged, so unmuting restores 0.6.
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
        // Checked before any thread starts, so an empty project fails at once and the callback is
        // never called.
        if (mClips.isEmpty()) {
            return ERROR_NO_SOURCE;
        }
        final Clip first = mClips.get(0);
        // Cleared here so that a cancel of an earlier export on this instance does not stop the
        // new one.
        mComposeCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                export(first, outputPath, callback);
            }
        }, "PlayerControlCompose").start();
        return 0;
    }

    private void export(Clip first, String outputPath, OnComposeCallback callback) {
        File out = new File(outputPath);
        // A bare file name has no parent, so there are no folders to create.
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try {
            // The first clip's type alone decides: the picture path encodes every clip, while the
            // copy uses only the first clip's file.
            if (first.getMediaType() == MediaType.ANY_IMAGE_TYPE) {
                encodePictures(out, callback);
            } else {
                copy(new File(first.getPath()), out, callback);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "compose failed", e);
            // A failed export leaves no partial file, and completion is not reported.
            out.delete();
            callback.onComposeError(ERROR_IO);
            return;
        }
        // A cancelled export ends without a callback: its file is deleted, and neither completion
        // nor an error is reported.
        if (mComposeCancelled) {
            out.delete();
        } else {
            callback.onComposeCompleted();
        }
    }

    private void copy(File in, File out, OnComposeCallback callback) throws IOException {
        // The floor of 1 keeps an empty input file from dividing by zero.
        long total = Math.max(1, in.length());
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            long done = 0;
            int last = -1;
            int n;
            // The cancel flag is checked before each read, so a cancel stops the copy between 64
            // KB blocks.
            while (!mComposeCancelled && (n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
                done += n;
                // Example: 3 MB done out of 12 MB gives 25. Progress is reported only when the
                // whole percent changes.
                int percent = (int) (done * 100 / total);
                if (percent != last) {
                    callback.onComposeProgress(percent);
                }
                last = percent;
            }
        }
    }

    /**
     * Encodes every clip as a picture. The frame rate is one frame per the largest time step that
     * divides all clip durations, so each picture lasts its clip's duration exactly.
     */
    private void encodePictures(File out, OnComposeCallback callback) throws IOException {
        // gcd(0, d) is d, so the first clip seeds the step. Durations of 2000, 3000 and 1500 ms
        // give a step of 500 ms.
        long step = 0;
        for (Clip clip : mClips) {
            step = BigInteger.valueOf(step).gcd(BigInteger.valueOf(clip.getDuration())).longValue();
        }
        try (SeekableByteChannel channel = NIOUtils.writableChannel(out)) {
            // The rate is 1000/step frames per second, so a 500 ms step gives 2 fps. Each clip is
            // then written duration/step times, so a 2000 ms clip becomes 4 frames.
            SequenceEncoder encoder = SequenceEncoder.createWithFps(channel, new Rational(1000, (int) step));
            // Cancel is checked between pictures; a cancelled run still finishes the encoder
            // before export deletes the file.
            for (int i = 0; i < mClips.size() && !mComposeCancelled; i++) {
                Picture picture = picture(mClips.get(i).getPath());
                for (long shown = 0; shown < mClips.get(i).getDuration(); shown += step) {
                    encoder.encodeNativeFrame(picture);
                }
                // Progress counts finished pictures: the second of four reports 50.
                callback.onComposeProgress((i + 1) * 100 / mClips.size());
            }
            encoder.finish();
        }
    }

    /**
     * The picture at the path, scaled to the canvas, as jcodec's RGB picture (samples less 128).
     */
    private Picture picture(String path) throws IOException {
        Bitmap decoded = BitmapFactory.decodeFile(path);
        // decodeFile gives null for an unreadable or undecodable file. Throwing here turns that
        // into ERROR_IO in export.
        if (decoded == null) {
            throw new IOException("can't decode " + path);
        }
        // Stretched to exactly the canvas size; the aspect ratio is not kept.
        Bitmap bitmap = Bitmap.createScaledBitmap(decoded, mWidth, mHeight, true);
        int[] pixels = new int[mWidth * mHeight];
        bitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        Picture picture = Picture.create(mWidth, mHeight, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        // Each ARGB pixel becomes three bytes and its alpha is dropped. The 128 offset shifts
        // 0..255 into -128..127, so white's 255 becomes 127.
        for (int i = 0; i < pixels.length; i++) {
            rgb[3 * i] = (byte) (Color.red(pixels[i]) - 128);
            rgb[3 * i + 1] = (byte) (Color.green(pixels[i]) - 128);
            rgb[3 * i + 2] = (byte) (Color.blue(pixels[i]) - 128);
        }
        return picture;
    }

    void cancelCompose() {
        // Only sets the flag; the export thread sees it at its next check and deletes its output.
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
        // Setting the cancel flag makes a running export discard its output file; the player is
        // then released and unprepared.
        mComposeCancelled = true;
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Clearing the flag here makes every playback method ignore the now-null player.
        mPrepared = false;
    }
}
