/*
 * Lets the user pick a time range of a local video, preview that range on a loop, and crop it into
 * a new MP4 that then opens in a preview screen. init wires the two-thumb seek bar, the thumbnail
 * strip, the crop engine callback and the TextureView listener. A MediaPlayer is created when the
 * TextureView's surface is ready, and released when it is destroyed. The first video size report
 * sets the selection to the whole video. A 100 ms Handler loop estimates the play position from
 * the wall clock, moves the progress marker and restarts at mStartTime once mEndTime is reached.
 * The next button hands the selected range and the view size to the crop engine, whose callbacks
 * clear isCropping and close the progress dialog.
 */
package com.quatara.footish.activity.recorder

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.v7.widget.AppCompatTextView
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.common.media.ShareableBitmap
import com.aliyun.common.utils.ToastUtil
import com.aliyun.crop.AliyunCropCreator
import com.aliyun.crop.struct.CropParam
import com.aliyun.crop.supply.AliyunICrop
import com.aliyun.crop.supply.CropCallback
import com.aliyun.qupai.editor.AliyunIThumbnailFetcher
import com.aliyun.qupai.editor.AliyunThumbnailFetcherFactory
import com.aliyun.struct.common.ScaleMode
import com.quatara.footish.R
import com.quatara.footish.base.BaseActivity
import com.quatara.footish.media.FrameExtractor10
import com.quatara.footish.media.VideoTrimFrameLayout
import com.quatara.footish.widget.SizeChangedNotifier
import com.quatara.footish.widget.VideoSliceSeekBar
import com.magic.commonlib.utils.ScreenUtil

import java.io.File
import java.io.IOException

/**
 * 剪辑合成
 */
class CropVideoActivity : BaseActivity(), View.OnClickListener, CropCallback, TextureView.SurfaceTextureListener, Handler.Callback, MediaPlayer.OnVideoSizeChangedListener {


    /**
     * The window flags are set here, as a side effect of supplying the layout id, so the preview
     * stays fullscreen and the screen stays awake while this screen is open.
     */
    override fun getLayout(): Int {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return R.layout.record_activity_crop_video
    }


    /**
     * Selection bounds in milliseconds of the video, set by the seek bar thumbs. mEndTime stays 0
     * until the first video size report fills it in, and onVideoSizeChanged uses that 0 to tell
     * the first report from later ones.
     */
    private var mEndTime : Long = 0
    private var mStartTime: Long = 0

    /**最小裁剪时间 ms*/
    private val maxDuration = Integer.MAX_VALUE
    /**
     * Shortest selection in ms; init turns it into the seek bar's minimum gap between thumbs, as a
     * percentage.
     */
    private var cropDuration = 10 * 1000


    /**视频时长*/
    private var mVideoDuration: Long = 0

    // 输出视频的路径
    private var mOutputPath: String? = null
    // 原视频的宽度
    private var videoWidth: Int = 0
    // 原视频的高度
    private var videoHeight: Int = 0
    private lateinit var mVideoCrop: AliyunICrop
    private var mPlayer: MediaPlayer? = null
    // 播放文件的地址
    private lateinit var mVideoPath: String
    /**播放状态*/
    private val PLAY_VIDEO = 1000
    private val PAUSE_VIDEO = 1001
    private val END_VIDEO = 1003

    /**
     * Starts as END_VIDEO, so onPause and onResume leave playback alone until onPrepared first
     * sets PLAY_VIDEO.
     */
    private var playState = END_VIDEO

    /**
     * The messages are routed to handleMessage below, which drives the progress loop and the
     * delayed pause.
     */
    private val playHandler = Handler(this)

    //显示空间宽
    private var mScreenWidth: Int = 0

    // 显示空间高
    private var mScreenHeight: Int = 0

    //水平滚动距离
    private var mScrollX:Int = 0

    //垂直滚动距离
    private var mScrollY:Int = 0

    private var mSurface: Surface? = null

    /**
     * Wall-clock time and video position of the last playVideo(). handleMessage adds the elapsed
     * time to videoPos instead of asking the player for its position.
     */
    private var lastVideoSeekTime: Long = 0
    private var videoPos: Long = 0
    /**
     * Set when a thumb drag ends, so the next resumeVideo() restarts from mStartTime instead of
     * continuing.
     */
    private var needPlayStart : Boolean = false
    private var reverse: Boolean = false

    /**
     * True while a crop is running; it blocks a second start and makes Back cancel the crop
     * instead of leaving.
     */
    private var isCropping = false
    /**
     * Set in onPause and read by onPrepared to restore the saved position paused, rather than
     * start playing again.
     */
    private var isPause = false

    private lateinit var mFrameExtractor: FrameExtractor10

    private lateinit var mThumbnailFetcher: AliyunIThumbnailFetcher
    /**
     * Last estimated play position in ms, used to seek a newly created player back to where the
     * preview was.
     */
    private var currentPlayPos = 0


    override fun init() {
        mScreenWidth = ScreenUtil.getScreenWidth(this@CropVideoActivity)
        mScreenHeight = ScreenUtil.getScreenHeight(this@CropVideoActivity)
        mVideoPath = intent.getStringExtra("video_path")
        findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_reverse).setOnClickListener(this)
        findViewById<Button>(R.id.btn_next).setOnClickListener(this)
        mVideoCrop = AliyunCropCreator.getCropInstance(this@CropVideoActivity)
        mVideoCrop.setCropCallback(this)

        //获取封面
        mThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher()
        // The whole video is added as the thumbnail source, with Integer.MAX_VALUE as its end
        // time.
        mThumbnailFetcher.addVideoSource(mVideoPath, 0, maxDuration.toLong())
        // 初始化图片高度，LinearLayout不send一次，拿到的高度为0
        findViewById<LinearLayout>(R.id.ll_coverImage).post(mInitThumbnails)

        try
        {
            // The crop engine's duration is divided by 1000 to get the milliseconds used by
            // seekTo(). If the call throws, the duration stays 0.
            mVideoDuration = mVideoCrop.getVideoDuration(mVideoPath) / 1000
        } catch (e: Exception)
        {
        }

        // Adding 500 rounds the shown length to the nearest second: 12600 ms is shown as 13 s.
        findViewById<TextView>(R.id.tv_time).text = String.format(getString(R.string.choosed_video, (mVideoDuration + 500) / 1000))

        //初始化视频帧提取器
        mFrameExtractor = FrameExtractor10()
        mFrameExtractor.setDataSource(mVideoPath)

        // The thumbs report percentages from 0 to 100. With a 20000 ms video and the left thumb at
        // 25, seekPos is 5000 and becomes mStartTime, and the player seeks there so the frame
        // under the thumb shows.
        findViewById<VideoSliceSeekBar>(R.id.seekBar_video).setSeekBarChangeListener(object : VideoSliceSeekBar.SeekBarChangeListener{
            override fun SeekBarValueChanged(leftThumb: Float, rightThumb: Float,whitchSide: Int) {
                var seekPos : Long = 0
                if (whitchSide == VideoSliceSeekBar.SIDE_LEFT) {
                    seekPos = (mVideoDuration * leftThumb / 100).toLong()
                    mStartTime = seekPos
                } else if (whitchSide == VideoSliceSeekBar.SIDE_RIGHT) {
                    seekPos = (mVideoDuration * rightThumb / 100).toLong()
                    mEndTime = seekPos
                }
                // The label shows the selection rounded to whole seconds: 5000 to 17600 ms gives
                // (12600 + 500) / 1000 = 13.
                findViewById<TextView>(R.id.tv_time).text = String.format(getString(R.string.choosed_video, ((mEndTime - mStartTime + 500) / 1000).toInt()))
                if (mPlayer != null) {
                    mPlayer?.seekTo(seekPos.toInt())
                }
            }

            override fun onSeekStart() {
                pauseVideo()
            }

            override fun onSeekEnd() {
                // playState still holds PLAY_VIDEO after a drag that interrupted playback, so
                // playback restarts from the new mStartTime.
                needPlayStart = true
                if (playState == PLAY_VIDEO) {
                    playVideo()
                }
            }
        })

        // Example: a 10000 ms minimum on a 40000 ms video gives 25 + 1 = 26 percent. A video
        // shorter than 10 s gives more than 100, which is capped at 100. A duration of 0 makes the
        // float division infinite, and toInt() turns that into Int.MAX_VALUE, which is also
        // capped.
        var minDiff = ((cropDuration.toFloat() / mVideoDuration) * 100).toInt() + 1
        findViewById<VideoSliceSeekBar>(R.id.seekBar_video).setProgressMinDiff(if (minDiff > 100) 100 else minDiff)

        findViewById<TextureView>(R.id.textureView).surfaceTextureListener = this
        findViewById<VideoTrimFrameLayout>(R.id.fl_textureView).setOnSizeChangedListener(object : SizeChangedNotifier.Listener {
            override fun onSizeChanged(view: View?, w: Int, h: Int, oldw: Int, oldh: Int) {
            }
        })

        // Dragging pans the preview only when the TextureView is larger than the screen. Each axis
        // is clamped to plus or minus half the overflow: a 1440 px wide view on a 1080 px screen
        // limits mScrollX to between -180 and 180.
        findViewById<VideoTrimFrameLayout>(R.id.fl_textureView).setOnScrollCallBack(object : VideoTrimFrameLayout.OnVideoScrollCallBack{
                override fun onVideoScroll(distanceX: Float, distanceY: Float) {
                    val lp = findViewById<TextureView>(R.id.textureView).layoutParams as FrameLayout.LayoutParams
                    val width = lp.width
                    val height = lp.height
                    if (width > mScreenWidth || height > mScreenHeight) {
                        var maxHorizontalScroll = width - mScreenWidth
                        var maxVerticalScroll = height - mScreenHeight
                        if (maxHorizontalScroll > 0) {
                            maxHorizontalScroll /= 2
                            mScrollX += distanceX.toInt()
                            if (mScrollX > maxHorizontalScroll) {
                                mScrollX = maxHorizontalScroll
                            }
                            if (mScrollX < -maxHorizontalScroll) {
                                mScrollX = -maxHorizontalScroll
                            }
                        }
                        if (maxVerticalScroll > 0) {
                            maxVerticalScroll /= 2
                            mScrollY += distanceY.toInt()
                            if (mScrollY > maxVerticalScroll) {
                                mScrollY = maxVerticalScroll
                            }
                            if (mScrollY < -maxVerticalScroll) {
                                mScrollY = -maxVerticalScroll
                            }
                        }
                        // The offsets are applied as right and bottom margins; the left and top
                        // margins stay 0.
                        lp.setMargins(0, 0, mScrollX, mScrollY)

                    }
                    // Assigning the layout params back makes the view lay itself out again with
                    // the new margins.
                    findViewById<TextureView>(R.id.textureView).layoutParams = lp
                }

                override fun onVideoSingleTapUp() {

                }
            })
    }

    /**初始化封面*/
    private fun initThumbnails() {
        // This runs from a post() in init, after the first layout pass, so the strip width is
        // known. The width is split into 8 equal cells.
        val width = findViewById<LinearLayout>(R.id.ll_coverImage).width
        val itemWidth = width / 8
        val thumbnailHeight = ScreenUtil.dp2px(this@CropVideoActivity, 64.0f)
        mThumbnailFetcher.setParameters(itemWidth, thumbnailHeight, AliyunIThumbnailFetcher.CropMode.Mediate, ScaleMode.LB, 8)
        val duration = mThumbnailFetcher.totalDuration
        // The eight frames are evenly spaced: a 16000 ms video gives itemTime 2000 and requests at
        // 0, 2000, and so on up to 14000.
        val itemTime = duration / 8
        for (i in 0..7) {
            mThumbnailFetcher.requestThumbnailImage(longArrayOf(itemTime * i), object : AliyunIThumbnailFetcher.OnThumbnailCompletion {
                override fun onThumbnailReady(frame: ShareableBitmap, time: Long) {
                    // Each ready frame is appended as the next child, so the strip follows the
                    // order in which the callbacks arrive.
                    initThumbnails(frame.data)
                }

                override fun onError(errorCode: Int) {

                }
            })
        }
    }

    private fun initThumbnails(thumbnail: Bitmap) {
        var image = ImageView(this)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.setImageBitmap(thumbnail)
        findViewById<LinearLayout>(R.id.ll_coverImage).addView(image)
        // The strip height is matched to the seek bar so the thumbnails sit behind its full
        // height.
        findViewById<LinearLayout>(R.id.ll_coverImage).layoutParams.height = findViewById<VideoSliceSeekBar>(R.id.seekBar_video).height
    }

    private fun resetScroll() {
        mScrollX = 0
        mScrollY = 0
    }

    override fun onComplete(value: Long) {
        // The UI work goes through runOnUiThread, so it runs on the main thread whichever thread
        // delivers the callback. The scan makes the new file visible to the media store before the
        // preview screen opens it.
        runOnUiThread {
            scanFile()
            dismissProgressDialog()
            val intent = Intent(this@CropVideoActivity, RecordOverPreviewActivity::class.java)
            intent.putExtra("video_path", mOutputPath)
            startActivity(intent)
        }
        isCropping = false

    }

    override fun onProgress(progress: Int) {

    }

    override fun onError(errorCode: Int) {
        isCropping = false
        runOnUiThread {
            dismissProgressDialog()
            ToastUtil.showToast(this@CropVideoActivity, getString(R.string.video_compose_error))
        }
    }

    override fun onCancelComplete() {
        // Reached after a cancel from onBackPressed; clearing the flag lets the next Back leave
        // the screen.
        isCropping = false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // The player and its Surface are released together, so onSurfaceTextureAvailable builds a
        // fresh pair when the surface comes back.
        if (mPlayer != null) {
            mPlayer?.stop()
            mPlayer?.release()
            mPlayer = null
            mSurface?.release()
            mSurface = null
        }
        // true lets the TextureView release the SurfaceTexture, which nothing draws on any more.
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        // Only one player exists at a time; it is bound to this surface before the data source is
        // set and prepare() is called.
        if (mPlayer == null) {
            mSurface = Surface(surface)
            mPlayer = MediaPlayer()
            mPlayer?.setSurface(mSurface)
            try {
                mPlayer?.setDataSource(mVideoPath)
                mPlayer?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener
                {
                    override fun onPrepared(mp: MediaPlayer) {
                        // On a normal start, playback begins at mStartTime. After a pause, the
                        // player starts, seeks to currentPlayPos and is paused again by a
                        // PAUSE_VIDEO message 100 ms later, so the saved frame shows on the new
                        // surface.
                        if (!isPause)
                        {
                            playVideo()
                            playState = PLAY_VIDEO
                        } else
                        {
                            isPause = false
                            mPlayer?.start()
                            mPlayer?.seekTo(currentPlayPos)
                            playHandler.sendEmptyMessageDelayed(PAUSE_VIDEO, 100)
                        }
                    }
                })
                mPlayer?.prepare()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Size reports drive the first selection setup and reset the preview layout in
            // onVideoSizeChanged.
            mPlayer?.setOnVideoSizeChangedListener(this@CropVideoActivity)
        }
    }

    /**
     * Always restarts at mStartTime and resets the clock pair that handleMessage uses to estimate
     * the position, then starts the progress loop.
     */
    private fun playVideo() {
        if (mPlayer != null) {
            mPlayer?.seekTo(mStartTime.toInt())
            mPlayer?.start()
            videoPos = mStartTime
            lastVideoSeekTime = System.currentTimeMillis()
            playHandler.sendEmptyMessage(PLAY_VIDEO)
        }
    }

    private fun pauseVideo() {
        if (mPlayer != null) {
            mPlayer?.pause()
            // Removing the pending ticks stops the progress loop, and hiding the frame marker
            // keeps a stale position off the seek bar.
            playHandler.removeMessages(PLAY_VIDEO)
            findViewById<VideoSliceSeekBar>(R.id.seekBar_video).showFrameProgress(false)
            findViewById<VideoSliceSeekBar>(R.id.seekBar_video).invalidate()
        }
    }

    private fun resumeVideo() {
        if (mPlayer != null) {
            if (needPlayStart) {
                playVideo()
                needPlayStart = false
            } else {
                // Continuing playback starts the progress loop again without seeking.
                mPlayer?.start()
                playHandler.sendEmptyMessage(PLAY_VIDEO)
            }
        }
    }


    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            PAUSE_VIDEO -> {
                pauseVideo()
                playState = PAUSE_VIDEO
            }
            PLAY_VIDEO -> {
                if (mPlayer != null) {
                    // The position is estimated as the start position plus the wall-clock time
                    // elapsed. Starting at 3000 ms, 2500 ms later it is 5500; with mEndTime at
                    // 8000, the marker moves to 5500 / mVideoDuration and another tick is queued
                    // 100 ms later.
                    currentPlayPos = (videoPos + System.currentTimeMillis() - lastVideoSeekTime).toInt()

                    if (currentPlayPos < mEndTime) {
                        findViewById<VideoSliceSeekBar>(R.id.seekBar_video).showFrameProgress(true)
                        findViewById<VideoSliceSeekBar>(R.id.seekBar_video).setFrameProgress((currentPlayPos.toFloat()) / (mVideoDuration))
                        playHandler.sendEmptyMessageDelayed(PLAY_VIDEO, 100)
                    } else {
                        // At or past mEndTime, playVideo() seeks back to mStartTime, so the
                        // preview loops within the selection.
                        playVideo()
                    }
                }
            }
        }
        // Returning false lets the Handler's own handleMessage run as well; this plain Handler
        // does nothing more there.
        return false
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        if(id == R.id.iv_back){
            finish()
        }else if (id == R.id.iv_reverse) {
            // The toggle only rotates the preview view by 90 degrees; startCrop does not read
            // reverse.
            reverse = !reverse
            if (reverse) {
                findViewById<TextureView>(R.id.textureView).rotation = 90.0f
            } else {
                findViewById<TextureView>(R.id.textureView).rotation = 0.0f
            }

        }else if(id == R.id.btn_next) {
            showProgressDialog(getString(R.string.video_is_compose))
            startCrop()
        }
    }

    private fun startCrop() {
        if (!isCropping) {
            // The output size is the TextureView's current size in pixels. The file goes to the
            // DCIM folder on external storage, under a name made unique by the current time in
            // milliseconds.
            val params = findViewById<TextureView>(R.id.textureView).layoutParams as FrameLayout.LayoutParams

            val cropWidth = findViewById<TextureView>(R.id.textureView).width
            val cropHeight = findViewById<TextureView>(R.id.textureView).height
            mOutputPath = Environment.getExternalStorageDirectory().toString() + File.separator +
                    Environment.DIRECTORY_DCIM + File.separator + "crop_" + System.currentTimeMillis() + ".mp4"

            val scale = videoHeight.toFloat() / videoWidth.toFloat()
            var sScaleMode = ScaleMode.PS
            val param = CropParam()
            param.setOutputPath(mOutputPath)
            param.setInputPath(mVideoPath)
            param.setOutputWidth(cropWidth)
            param.setOutputHeight(cropHeight)
            param.setScaleMode(sScaleMode)

            // The selection is kept in ms and given to the engine multiplied by 1000, the reverse
            // of the division applied to its duration: 2500 ms becomes 2500000.
            param.setStartTime(mStartTime * 1000)
            param.setEndTime(mEndTime * 1000)
            param.setFillColor(Color.BLACK)
            mVideoCrop.setCropParam(param)
            // Set before the crop starts, as the engine may report its end on its own thread
            // before startCrop() returns.
            isCropping = true
            val ret = mVideoCrop.startCrop()
            // A negative return means the crop did not start: the dialog closes and the code is
            // shown to the user.
            if (ret < 0) {
                isCropping = false
                dismissProgressDialog()
                ToastUtil.showToast(this, "错误码 ：$ret")
            }
        }
    }


    override fun onPause() {
        // Only an active preview is paused and marked PAUSE_VIDEO, so onResume knows to restart
        // it.
        if (playState == PLAY_VIDEO) {
            pauseVideo()
            playState = PAUSE_VIDEO
        }
        isPause = true
        super.onPause()
    }

    override fun onResume() {
        // Resumes only what onPause paused. resumeVideo() needs a player, which is missing when
        // the surface was destroyed; onPrepared then handles the restore.
        if (playState == PAUSE_VIDEO) {
            resumeVideo()
            playState = PLAY_VIDEO
        }
        isPause = false
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared crop instance and the thumbnail fetcher are released when the screen is
        // destroyed.
        AliyunCropCreator.destroyCropInstance()
        mThumbnailFetcher.release()
    }


    override fun onBackPressed() {
        // While a crop runs, Back only asks the engine to cancel; onCancelComplete then clears
        // isCropping.
        if (isCropping) {
            mVideoCrop.cancel()
        } else {
            super.onBackPressed()
        }
    }


    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        // The first video size report sets the selection to the full video, in milliseconds. A
        // later one, from the new player of a returning screen, keeps the thumbs' selection.
        if (mEndTime == 0L) {
            mStartTime = 0
            if (mVideoCrop != null) {
                try {
                    // As in init, the engine's duration is divided by 1000 to give milliseconds.
                    mEndTime = (mVideoCrop.getVideoDuration(mVideoPath) * 1.0f / 1000).toLong()
                } catch (e: Exception) {
                }

            } else {
                mEndTime = Integer.MAX_VALUE.toLong()
            }
        }
        scaleFill(width, height)
    }

    private fun scanFile() {
        MediaScannerConnection.scanFile(applicationContext, arrayOf(mOutputPath), arrayOf("video/mp4"), null)
    }

    /**
     * Clears the pan margins and scroll offsets whenever the video size is reported, so later
     * drags start from an unshifted preview.
     */
    private fun scaleFill(videoWidth: Int, videoHeight: Int) {
        val firstParam = findViewById<TextureView>(R.id.textureView).layoutParams as FrameLayout.LayoutParams
        val base = Math.min(videoWidth, videoHeight)
        val max = Math.max(videoWidth, videoHeight)
        val videoScale = max.toFloat() / base
        firstParam.setMargins(0, 0, 0, 0)
        findViewById<TextureView>(R.id.textureView).layoutParams = firstParam
        resetScroll()
    }

    /**
     * Held as a field so that init can post this Runnable to the thumbnail strip.
     */
    private val mInitThumbnails = Runnable { initThumbnails() }


}
