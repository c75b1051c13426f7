/*
 * Lets the user pick a frame of a recorded video as its cover, then sends the video path and a
 * saved copy of that frame to PublishVideoActivity. Two Aliyun thumbnail fetchers read the same
 * path. One fills a strip of eight small frames across ll_cover, and the other renders one large
 * frame into iv_cover. Lifting a finger on the strip turns the touch x into a time, asks the cover
 * fetcher for that frame and moves the iv_selected marker to the matching cell. The frame on show
 * is kept as iv_cover's tag: the confirm button saves it, and the next frame releases it.
 */
package com.quatara.footish.activity.recorder

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.aliyun.common.media.ShareableBitmap
import com.aliyun.qupai.editor.AliyunIThumbnailFetcher
import com.aliyun.qupai.editor.AliyunThumbnailFetcherFactory
import com.aliyun.struct.common.ScaleMode
import com.quatara.footish.R
import com.quatara.footish.base.BaseActivity
import com.magic.commonlib.utils.FileUtil
import com.magic.commonlib.utils.ScreenUtil
import com.magic.commonlib.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_choose_video_bg.*

class ChooseVideoBgActivity : BaseActivity(), View.OnClickListener {
    // Intent extra key for the video path; PictureVideoPreviewActivity writes the same literal
    // "video_path".
    val VIDEO_PATH = "video_path"
    private lateinit var mThumbnailFetcher: AliyunIThumbnailFetcher
    private lateinit var mCoverFetcher: AliyunIThumbnailFetcher
    // Width of one of the eight strip cells, used both as the marker's width and as the step of
    // its left margin.
    private var mBgWidth = 0
    // Cover requests from touches not yet answered; fetchThumbnail sends none while this is above
    // 2, and mThumbnailCallback lowers it.
    private var mFetchingThumbnailCount = 0
    private var mVideoPath: String? = null

    override fun getLayout(): Int {
        return R.layout.activity_choose_video_bg
    }

    override fun init() {
        tv_cancel.setOnClickListener(this)
        tv_sure.setOnClickListener(this)
        getData()
    }

    private fun getData() {
        mVideoPath = intent.getStringExtra(VIDEO_PATH)
        // An empty or missing path ends the screen before any fetcher, listener or marker size is
        // set up.
        if (TextUtils.isEmpty(mVideoPath)){
            ToastUtil.show(this, R.string.video_uri_error)
            finish()
            return
        }
        mThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher()
        mCoverFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher()
        mThumbnailFetcher.addVideoSource(mVideoPath, 0, Integer.MAX_VALUE.toLong())
        mCoverFetcher.addVideoSource(mVideoPath, 0, Integer.MAX_VALUE.toLong())
        // Both setups are posted so they run after layout, when ll_cover's width and iv_cover's
        // height are measured; read before that, both would be 0.
        ll_cover.post(mInitThumbnails)
        iv_cover.post(object : Runnable {
            override fun run() {
                initCoverParameters()
                // The frame at time 0 is shown at once, and this request does not raise
                // mFetchingThumbnailCount.
                mCoverFetcher.requestThumbnailImage(longArrayOf(0), mThumbnailCallback)
            }
        })
        ll_cover.setOnTouchListener(mClickListener)
        // Example: on a 1080 px screen at density 3, 28dp is about 84 px, so (1080 - 84) / 8 = 124
        // px per cell.
        mBgWidth = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(this, 28f)) / 8
        val params = iv_selected.layoutParams as ConstraintLayout.LayoutParams
        params.width = mBgWidth
        iv_selected.layoutParams = params
    }

    private fun setSelectedMargin(position: Int) {
        val params = iv_selected.layoutParams as ConstraintLayout.LayoutParams
        // Cell index times cell width: position 3 with 124 px cells gives a 372 px left margin.
        params.leftMargin = mBgWidth * position
        iv_selected.layoutParams = params
    }

    /**
     * Loads eight evenly spaced thumbnails into the cover strip
     */
    private fun initThumbnails() {
        val width = ll_cover.width
        val itemWidth = width / 8
        mThumbnailFetcher.setParameters(itemWidth,
                ScreenUtil.dp2px(this, 64f),
                AliyunIThumbnailFetcher.CropMode.Mediate, ScaleMode.LB, 8)
        val duration = mThumbnailFetcher.totalDuration
        // Integer division splits the video into eight equal spans; with duration 8000 the frames
        // are taken at 0, 1000, and so on up to 7000.
        val itemTime = duration / 8

        for (i in 0..7) {
            val time = itemTime * i
            mThumbnailFetcher.requestThumbnailImage(longArrayOf(time), object : AliyunIThumbnailFetcher.OnThumbnailCompletion {

                override fun onThumbnailReady(frameBitmap: ShareableBitmap, time: Long) {
                    // Each ready frame is appended as a new view, so the strip shows frames in the
                    // order the callbacks arrive.
                    initThumbnails(frameBitmap.data)
                }

                override fun onError(errorCode: Int) {

                }
            })
        }
    }

    /**
     * Sizes the cover frame to the screen width, limited by the cover view height
     */

    private fun initCoverParameters() {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(mVideoPath)
        val sw = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val sh = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        var w = Integer.parseInt(sw)
        var h = Integer.parseInt(sh)
        // A video turned by 90 or 270 degrees shows its stored width and height swapped.
        if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) in arrayOf("90", "270")) {
            w = h.also { h = w }
        }
        mmr.release()
        val maxWidth = resources.displayMetrics.widthPixels
        // Example: a 1080x1920 portrait video gives a scale of about 1.78. On a 1080 px wide
        // screen h becomes 1920; if iv_cover is only 1500 px tall, h is cut to 1500 and w to 1500
        // / 1.78 = 843, which keeps the aspect ratio.
        val scale = h.toFloat() / w
        h = (maxWidth * scale).toInt()
        val max = iv_cover.height
        if (h > max) {
            h = max
            w = (h / scale).toInt()
        } else {
            w = maxWidth
        }
        mCoverFetcher.setParameters(w, h, AliyunIThumbnailFetcher.CropMode.Mediate, ScaleMode.LB, 2)
    }

    private fun fetchThumbnail(time: Long) {
        Log.d("FETCHER", "fetcher time : " + time + "  count : " + mFetchingThumbnailCount + " duration ：" + mCoverFetcher.totalDuration)
        var time = time
        // A time at or past the end is pulled back to 500 before it, so a lift at the strip's
        // right edge still maps to a frame inside the video.
        if (time >= mCoverFetcher.totalDuration) {
            time = mCoverFetcher.totalDuration - 500
        }
        // At most three touch requests are counted in flight; a lift while the count is 3 is
        // dropped, not queued.
        if (mFetchingThumbnailCount <= 2) {
            mFetchingThumbnailCount++
            mCoverFetcher.requestThumbnailImage(longArrayOf(time), mThumbnailCallback)
        }
    }

    /**
     * Adds one thumbnail to the cover strip
     */
    private fun initThumbnails(thumbnail: Bitmap) {
        val iv = ImageView(this)
        iv.scaleType = ImageView.ScaleType.FIT_XY
        iv.setImageBitmap(thumbnail)
        ll_cover.addView(iv)
    }

    // Wrapped as a Runnable so getData can post it to ll_cover.
    private val mInitThumbnails = object : Runnable {
        override fun run() {
            initThumbnails()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fetchers are not made when the screen closes at once for want of a video path.
        if (::mThumbnailFetcher.isInitialized) {
            mThumbnailFetcher.release()
            mCoverFetcher.release()
        }
    }

    private val mClickListener = View.OnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x
            // Touch x as a share of the strip width, times the cover duration: with duration 8000,
            // a lift at x = 400 on an 800 px strip gives time 4000.
            val time = (mCoverFetcher.totalDuration * x / ll_cover.width).toLong()
            fetchThumbnail(time)
            // Picks which of the eight strip cells holds that time and moves the marker there.
            // With the numbers above, 8 * 4000 / 8000 = 4, so the left margin becomes 4 *
            // mBgWidth. A lift at or beyond an edge keeps the marker in the first or last cell.
            val cell = 8 * time / mCoverFetcher.totalDuration
            setSelectedMargin(cell.toInt().coerceIn(0, 7))
        }
        // Returning true consumes the gesture from its down event onward, so the later ACTION_UP
        // still reaches this listener.
        true
    }

    private val mThumbnailCallback = object : AliyunIThumbnailFetcher.OnThumbnailCompletion {
        override fun onThumbnailReady(frameBitmap: ShareableBitmap, time: Long) {
            mFetchingThumbnailCount--
            if (mFetchingThumbnailCount < 0) {
                mFetchingThumbnailCount = 0
            }
            // The tag holds the ShareableBitmap now on show. It is released before the new frame
            // replaces it, and the new one is stored so onClick can save it.
            if (iv_cover.tag != null) {
                val sbmp = iv_cover.tag as ShareableBitmap
                sbmp.release()
            }
            iv_cover.setImageBitmap(frameBitmap.data)
            iv_cover.tag = frameBitmap
        }

        override fun onError(errorCode: Int) {
            mFetchingThumbnailCount--
            if (mFetchingThumbnailCount < 0) {
                mFetchingThumbnailCount = 0
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.tv_cancel) {
            onBackPressed()
        }else if (v?.id == R.id.tv_sure){
            // Confirm does nothing until a cover frame has arrived; after that the frame's bitmap
            // is written through FileUtil.saveToLocal, and the returned path goes with the video
            // path to PublishVideoActivity.
            if (iv_cover.getTag() != null) {
                val sbmp = iv_cover.getTag() as ShareableBitmap
                if (sbmp.data != null) {
                    var photoPath = FileUtil.saveToLocal(this, sbmp.data, "videoBg")
                    val intent = Intent(this, PublishVideoActivity::class.java)
                    intent.putExtra("video_path", mVideoPath)
                    intent.putExtra("photo_path", photoPath)
                    startActivity(intent)
                }
            }
        }
    }

}
