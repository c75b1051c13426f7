/*
 * Plays one URL through android.media.MediaPlayer, with looping on, into a TextureView that it
 * adds as a child. setUp must store the URL and headers before start. Each start makes this the
 * NiceVideoPlayerManager's current player, which releases the player that was current before. The
 * first start builds the MediaPlayer and prepares it asynchronously; onPrepared then seeks and
 * plays unless a pause came first. The TextureView's callbacks attach and detach the Surface on
 * their own schedule. release frees the player, view and surface, so the next start opens
 * everything again.
 */
package com.quatara.footish.widget.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Map;

/**
 * Plays one video URL over android.media.MediaPlayer into a TextureView, looping. The cover
 * image given by setBgImageView is hidden once playback begins. Starting a player makes it the
 * manager's current one and frees the one before.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private String mUrl;
    private Map<String, String> mHeaders;
    private ImageView mBgImageView;

    private TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    /**
     * True only between onPrepared and release. Seek, start, pause and position calls check it
     * because a MediaPlayer must not be driven before preparation ends.
     */
    private boolean mPrepared;
    private boolean mPaused;
    /**
     * Position in ms that onPrepared seeks to, so a start made before preparation still begins
     * there.
     */
    private long mSkipToPosition;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgImageView(ImageView bgImageView) {
        mBgImageView = bgImageView;
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /**
     * Plays from position (ms). On the player already playing its video this only seeks.
     */
    public void start(long position) {
        mSkipToPosition = position;
        mPaused = false;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        // A player that exists but is still preparing is left alone here. onPrepared will read the
        // position and the paused flag set just above.
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo((int) position);
            mMediaPlayer.start();
            hideBgImage();
            return;
        }
        if (mMediaPlayer == null) {
            openMediaPlayer();
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    public long getCurrentPosition() {
        // Reports 0 until preparation ends, so callers never read a position from an unprepared
        // player.
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    void pause() {
        if (mMediaPlayer == null) {
            return;
        }
        // The flag is set even before preparation, so that onPrepared will not start playback.
        mPaused = true;
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    void restart() {
        if (mMediaPlayer == null) {
            return;
        }
        mPaused = false;
        // Before preparation only the flag is cleared; onPrepared then starts playback.
        if (mPrepared) {
            mMediaPlayer.start();
            hideBgImage();
        }
    }

    void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mPaused = false;
        if (mTextureView != null) {
            removeView(mTextureView);
            mTextureView = null;
        }
        // The null check covers a surface that onSurfaceTextureDestroyed has already released.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    private void openMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Position 0 skips the seek, because playback already starts at the beginning.
                if (mSkipToPosition > 0) {
                    mp.seekTo((int) mSkipToPosition);
                }
                // After an early pause the player is only prepared, and the cover image stays
                // visible.
                if (!mPaused) {
                    mp.start();
                    hideBgImage();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.d("onError what: " + what + ", extra: " + extra);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        // Index 0 puts the video below every other child of this layout.
        addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        try {
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A source that cannot be opened leaves the player closed; a later start tries again.
            LogUtil.e("could not open " + mUrl, e);
            release();
        }
    }

    private void hideBgImage() {
        if (mBgImageView != null) {
            mBgImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        // The null check covers a player that was released before its surface became available.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself now that this
        // Surface is gone.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
