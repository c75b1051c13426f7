/*
 * Plays back a just-recorded video and forwards it to publishing with a cover image. The player
 * follows the SurfaceView: surfaceCreated stores the surface and builds a MediaPlayer,
 * surfaceDestroyed stops and releases it, and onPause and onResume only pause or start a player
 * that already exists. In init a MediaMetadataRetriever is opened on the video, so that when no
 * cover path was passed in, startPublish can save the first frame as the cover. The thumbnail
 * fetcher is released in destroyVideo, and the media scanner and retriever in onDestroy.
 */
package com.quatara.footish.activity.recorder

import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import com.aliyun.qupai.editor.AliyunIThumbnailFetcher
import com.aliyun.qupai.editor.AliyunThumbnailFetcherFactory
import com.quatara.footish.R
import com.quatara.footish.base.BaseActivity
import com.magic.commonlib.utils.FileUtil
import com.magic.commonlib.utils.ToastUtil
import kotlinx.android.synthetic.main.record_activity_record_preview.*
import java.io.IOException

class RecordOverPreviewActivity : BaseActivity(), View.OnClickListener, SurfaceHolder.Callback {

    private lateinit var mMediaScanner: MediaScannerConnection
    /**
     * Created with the activity and released in onDestroy; if setDataSource in init fails, the
     * error is only printed.
     */
    private val mMediaRetriever: MediaMetadataRetriever  = MediaMetadataRetriever()

    /**
     * The same key passes the path on to PublishVideoActivity and ChooseVideoBgActivity.
     */
    val VIDEO_PATH: String  = "video_path"
    val VIDEO_ROTATION: String = "video_rotation"

    private var mVideoPath: String? = null
    private var mPhotoPath: String? = null
    private lateinit var mThumbnailFetcher: AliyunIThumbnailFetcher

    private var mPlayer: MediaPlayer? = null
    private var playSurface: Surface? = null

    /**
     * The window is made fullscreen and kept awake here, next to returning the layout id.
     */
    override fun getLayout(): Int {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return R.layout.record_activity_record_preview
    }

    override fun init() {
        surfaceView.holder.addCallback(this)
        iv_back.setOnClickListener(this)
        tv_chooseBg.setOnClickListener(this)
        btn_next.setOnClickListener(this)

        mVideoPath = intent.getStringExtra(VIDEO_PATH)
        mPhotoPath = intent.getStringExtra("photo_path")
        // Without a video path there is nothing to play or publish, so the screen closes before
        // the retriever, fetcher and scanner are set up.
        if(TextUtils.isEmpty(mVideoPath)){
            ToastUtil.show(this, R.string.video_uri_error)
            finish()
            return
        }

        try {
            mMediaRetriever.setDataSource(mVideoPath)
        }catch (e: Exception){
            e.printStackTrace()
        }

        if(TextUtils.isEmpty(mPhotoPath)){
            //准备缩略图提取工具，并添加要提取缩略图的视频，参数为：视频路径、起始时间，结束时间  结束时间使用的是 Integer的最大值
            mThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher()
            mThumbnailFetcher.addVideoSource(mVideoPath, 0, Integer.MAX_VALUE.toLong())
        }

        // Connected with no client callback; onDestroy disconnects it only if this line ran.
        mMediaScanner = MediaScannerConnection(this, null)
        mMediaScanner.connect()
    }

    /**
     * 初始化 播放器
     */
    private fun initPlayer(){
        // A new player is built on each surfaceCreated, after surfaceDestroyed has released the
        // previous one, and it draws onto playSurface, which must already be set.
        mPlayer = MediaPlayer()
        try {
            mPlayer?.setDataSource(mVideoPath)
            mPlayer?.setSurface(playSurface)
            mPlayer?.isLooping = false//不循环播放，播放完成后重新准备
            mPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mPlayer?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
                // On completion the player is reset and prepared again from the same path so it is
                // ready to replay; any failure is only printed.
                override fun onCompletion(it: MediaPlayer?) {
                    mPlayer?.reset()
                    try {
                        mPlayer?.setDataSource(mVideoPath)
                        mPlayer?.prepare()
                    } catch (e: IOException){
                        e.printStackTrace()
                    }
                }
            })
            mPlayer?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener{
                override fun onPrepared(it: MediaPlayer?) {
                    mPlayer?.start()
                }
            })
            // prepare blocks until the file is ready, and start is left to the OnPreparedListener
            // set above.
            mPlayer?.prepare()
        } catch (e: IOException){
            e.printStackTrace()
        }

    }

    /**
     * 返回、选择封面、发布
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.iv_back-> destroyVideo()
            R.id.tv_chooseBg-> jumpChooseVideoBgActivity()
            R.id.btn_next-> startPublish()
        }
    }

    /**
     * 开始发布
     */
    private fun startPublish(){
        // A cover given to this screen goes on as it is. Without one, the frame at 0 µs is saved
        // as "videoBg", and its returned path becomes the cover passed to publishing.
        var photoPath = mPhotoPath
        if (TextUtils.isEmpty(photoPath)) {
            // 截取第一帧作为封面图片传入发布页面
            var firstFrame: Bitmap? = mMediaRetriever.getFrameAtTime(0)
            photoPath = FileUtil.saveToLocal(this, firstFrame, "videoBg")
        }

        val intent: Intent = Intent(this, PublishVideoActivity::class.java)
        intent.putExtra(VIDEO_PATH, mVideoPath)
        intent.putExtra("photo_path", photoPath)
        startActivity(intent)
    }

    /**
     * Back goes through destroyVideo without calling super, so it finishes the screen and releases
     * the fetcher just as iv_back does.
     */
    override fun onBackPressed() {
        destroyVideo()
    }

    private fun destroyVideo(){
        finish()
        // 只有未传入封面时才创建了缩略图提取工具
        if (::mThumbnailFetcher.isInitialized) {
            mThumbnailFetcher.release()
        }
    }

    /**
     * 跳转到选择封面的页面
     */
    private fun jumpChooseVideoBgActivity(){
        val intent: Intent = Intent(this, ChooseVideoBgActivity::class.java)
        intent.putExtra(VIDEO_PATH, mVideoPath)
        startActivity(intent)
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
    }

    /**
     * The player is dropped together with its surface and rebuilt on the next surfaceCreated.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        playSurface = null
        mPlayer?.stop()
        mPlayer?.release()
        mPlayer = null
    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        playSurface = holder?.surface
        initPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Not connected when the screen closed at once for want of a video path.
        if (::mMediaScanner.isInitialized) {
            mMediaScanner.disconnect()
        }
        mMediaRetriever.release()
    }

    override fun onPause() {
        super.onPause()
        // The null check covers the time before the surface exists and after it has been
        // destroyed.
        if (mPlayer != null){
            mPlayer?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if(mPlayer != null){
            mPlayer?.start()
        }
    }
}
