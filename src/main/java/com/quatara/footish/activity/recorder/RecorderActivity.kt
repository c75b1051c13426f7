/*
 * Runs a segmented short-video recorder screen: init builds the SDK recorder and its clip manager,
 * hooks up the recorder callbacks, and binds the touch and click listeners. Holding the record
 * button starts a clip written to a new timestamped file in DCIM, and releasing it stops the clip;
 * the record callbacks then report the clip's validity and duration back to the timeline view.
 * Clips build up in the clip manager until the minimum length enables the next button, or the
 * maximum length forces composition. finishRecording composes the clips on a worker thread, and
 * the onFinish callback opens the preview screen. Fields such as mRecordTime, mIsMaxDuration and
 * mRecordStopped are written by recorder callbacks and read by the UI handlers.
 */
package com.quatara.footish.activity.recorder

import android.app.Dialog
import android.app.DialogFragment
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.aliyun.common.utils.CommonUtil
import com.aliyun.crop.util.Common
import com.aliyun.recorder.AliyunRecorderCreator
import com.aliyun.recorder.supply.AliyunIClipManager
import com.aliyun.recorder.supply.AliyunIRecorder
import com.aliyun.recorder.supply.RecordCallback
import com.aliyun.struct.effect.EffectBean
import com.aliyun.struct.effect.EffectFilter
import com.aliyun.struct.effect.EffectPaster
import com.aliyun.struct.recorder.CameraType
import com.aliyun.struct.recorder.MediaInfo
import com.quatara.footish.R
import com.quatara.footish.base.BaseActivity
import com.magic.commonlib.utils.ScreenUtil
import com.qu.preview.callback.OnFrameCallBack
import com.qu.preview.callback.OnTextureIdCallBack

import kotlinx.android.synthetic.main.recorder_activity_preview_record1.*

import java.io.File
import java.util.LinkedHashMap

/**
 * The activity is its own click listener, its own touch listener for both the preview surface and
 * the record button, and its own scale listener for pinch zoom on the preview.
 */
class RecorderActivity : BaseActivity(), View.OnClickListener, View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    //滑动手势
    private var gestureDetector: GestureDetector? = null
    //上一段是否选中
    private var isSelected: Boolean = false;

    /**
     * Runs fullscreen and keeps the screen on, so the display does not dim while the user holds
     * the record button.
     */
    override fun getLayout(): Int {
        window.setFlags(
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return R.layout.recorder_activity_preview_record1
    }

    /**
     * initSDK runs first because the lateinit mRecorder and mClipManager must be assigned before
     * any listener bound below can fire and use them.
     */
    override fun init() {
        initSDK()
        tv_speedLevel1.setOnClickListener(this)
        tv_speedLevel2.setOnClickListener(this)
        tv_speedLevel3.setOnClickListener(this)
        tv_speedLevel4.setOnClickListener(this)
        tv_speedLevel5.setOnClickListener(this)
        view_record.setOnTouchListener(this)
        iv_back.setOnClickListener(this)
        iv_beauty.setOnClickListener(this)
        iv_mirror.setOnClickListener(this)
        ll_local.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        iv_delete.setOnClickListener(this)

        // The next button stays hidden until the first clip stops; handleRecordStop makes it
        // visible.
        btn_next.visibility = View.GONE


        // Shows the default level as a percentage, e.g. mBeautyLevel 80 gives the formatted string
        // followed by "%".
        tv_beauty.text = String.format(getString(R.string.many_beauty), mBeautyLevel) + "%"
        sb_beauty_set.progress = mBeautyLevel
        setUnSelectRateItem()
        // Marks the button that onClick maps to rate 1.0; no setRate call is made here.
        tv_speedLevel3.isSelected = true  //默认选中1X
        view_recordTime.setColor(
            R.color.white,
            R.color.color_black_0_2t,
            R.color.colorBlack,
            R.color.color_black_0_2t
        )

        //美颜滑动条
        sb_beauty_set.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags reach the recorder; setting progress in code, as init does,
                // reports fromUser false, and initSDK has already applied the default level.
                if (fromUser) {
                    mRecorder.setBeautyLevel(progress)
                    tv_beauty.text = String.format(getString(R.string.many_beauty), progress) + "%"
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        // onTouch feeds preview touches to this detector, so it must exist before the first touch
        // arrives.
        mScaleGestureDetector = ScaleGestureDetector(this, this)

    }

    /**
     * 初始化SDK
     */
    private fun initSDK() {
        // A shared recorder instance, which onDestroy releases through destroyRecorderInstance.
        mRecorder = AliyunRecorderCreator.getRecorderInstance(this)
        mRecorder.setDisplayView(gl_preview)
        gl_preview.setOnTouchListener(this)
        mClipManager = mRecorder.clipManager
        // Limits are in milliseconds: 60000 maximum and 10000 minimum total across all parts.
        mClipManager.maxDuration = MAX_RECORD_TIME
        mClipManager.minDuration = MIN_RECORD_TIME
        var mediaInfo = MediaInfo()
        mRecorder.isMute = false
        mediaInfo.videoWidth = TEST_VIDEO_WIDTH
        mediaInfo.videoHeight = TEST_VIDEO_HEIGHT
        mediaInfo.isHWAutoSize = true
        mRecorder.mediaInfo = mediaInfo
        // A device with one camera is forced to BACK; otherwise the default FRONT is kept.
        mCameraType = if (mRecorder.cameraCount == 1) {
            CameraType.BACK
        } else {
            mCameraType
        }
        mRecorder.setCamera(mCameraType)
        mRecorder.setBeautyLevel(mBeautyLevel)
        mRecorder.setOnFrameCallback(object : OnFrameCallBack {
            override fun onChoosePreviewSize(
                supportedPreviewSizes: List<Camera.Size>,
                preferredPreviewSizeForVideo: Camera.Size?
            ): Camera.Size? {
                return null
            }

            override fun onFrameBack(bytes: ByteArray, width: Int, height: Int, info: Camera.CameraInfo) {

            }

            override fun openFailed() {
                // Once set, onTouch ignores every press on the record button.
                mIsOpenFailed = true
            }
        })
        mRecorder.setRecordCallback(object : RecordCallback {

            // The timeline is updated first; only when onMaxDuration set the flag are the clips
            // composed, and the flag is reset so a later completion does not compose again.
            override fun onComplete(validClip: Boolean, clipDuration: Long) {
                Log.d("EncoderInputManager", "call onComplete isValid $validClip")
                handleStopCallback(validClip, clipDuration)
                //当前是否到最大值，如果到，直接去合成
                if (mIsMaxDuration) {
                    mIsMaxDuration = false
                    finishRecording()
                }
            }

            override fun onPictureBack(bitmap: Bitmap?) {
            }

            override fun onPictureDataBack(data: ByteArray?) {
            }

            // Composition waits for onComplete, so the final clip is handled by handleStopCallback
            // before finishRecording runs.
            override fun onMaxDuration() {
                mIsMaxDuration = true
                btn_next.isEnabled = true
                handleRecordStop()
            }

            // A failed clip resets the running total and goes to the timeline as invalid, with
            // zero duration.
            override fun onError(errorCode: Int) {
                Log.e(TAG, "errorCode..." + errorCode)
                mRecordTime =0
                handleStopCallback(false, 0)
            }

            // duration covers only the current clip, so the saved parts are added: 4000 ms saved
            // plus 3500 ms current gives 7500, which keeps next disabled (below 10000) and shows 7
            // seconds.
            override fun onProgress(duration: Long) {
                mRecordTime = duration.toInt() + mClipManager.duration
                view_recordTime.setDuration(duration.toInt())
                btn_next.isEnabled = mRecordTime >= mClipManager.minDuration
                // The label changes only while recording and once the total reaches at least 1000
                // ms.
                if (!mRecordStopped && mRecordTime / 1000 > 0) {
                    tv_recordTime.text =
                            String.format(getString(R.string.record_many_second), mRecordTime / 1000)
                }
            }

            // Reached after the composition started by finishRecording and opens the preview
            // screen.
            override fun onFinish(path: String?) {
                startPreview()
            }

            override fun onDrawReady() {
            }

            // Reapplies the stored filter, MV and music effects, and the current paster if there
            // is one, on the UI thread once the recorder is ready.
            override fun onInitReady() {
                runOnUiThread {
                    restoreConflictEffect()
                    if (mEffect != null) {
                        addEffectToRecord(mEffect!!.path)
                    }
                    val effectPaster = EffectPaster(Common.QU_DIR + "maohuzi")
                    effectPaster.isTrack = false
                }
            }

        })
        // Both callbacks return the incoming texture id unchanged, so frames pass through without
        // extra processing.
        mRecorder.setOnTextureIdCallback(object : OnTextureIdCallBack {
            override fun onTextureIdBack(
                textureId: Int,
                textureWidth: Int,
                textureHeight: Int,
                matrix: FloatArray
            ): Int {
                return textureId
            }

            override fun onScaledIdBack(
                scaledId: Int,
                textureWidth: Int,
                textureHeight: Int,
                matrix: FloatArray
            ): Int {
                return scaledId
            }
        })
        mRecorder.setFaceTrackInternalMaxFaceCount(2)

        // The timeline gets the same limits as the clip manager, so its markers match the
        // durations the SDK enforces.
        view_recordTime.setMaxDuration(mClipManager.maxDuration)
        view_recordTime.setMinDuration(mClipManager.minDuration)

    }

    /**
     * Any touch closes the beauty panel, and every touch is swallowed while the compose overlay is
     * showing. Preview touches drive pinch zoom; touches on the record button are press-and-hold
     * recording.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (ll_beauty_set.visibility == View.VISIBLE) {
            ll_beauty_set.visibility = View.INVISIBLE
        }
        if (fl_compose.visibility == View.VISIBLE) {
            return true;
        }
        if (v?.id == R.id.gl_preview) {  //如果触摸的是预览界面
            mScaleGestureDetector.onTouchEvent(event)
        } else if (v == view_record) {
            if (mIsOpenFailed) {
                return true
            }
            if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                pb_waveView.visibility = View.VISIBLE
                pb_waveView.start()
                setTextLayoutParams(30)
                mClickDownTime = System.currentTimeMillis()
                // activated is set in handleRecordStart and cleared in handleStopCallback, so a
                // press while the previous clip is still unresolved starts nothing.
                if (v?.isActivated!!) {
                    return false;
                }
                // New clips need at least 50000000 free, in the units CommonUtil.SDFreeSize
                // returns.
                if (CommonUtil.SDFreeSize() < 50000000) {
                    Toast.makeText(this, R.string.no_free_memory, Toast.LENGTH_SHORT).show();
                    return false;
                }
                val dcimPath =
                    Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM
                // Each press gets a new path such as DCIM/<millis>.mp4; mVideoPath keeps only the
                // latest one, and startPreview passes that path on.
                mVideoPath = dcimPath + File.separator + System.currentTimeMillis() + ".mp4"
                mRecorder.setOutputPath(mVideoPath)
                handleRecordStart()  //开始录制，改变顶部按钮样式
                mRecorder.startRecording()  //开始真正录制
                view_recordTime.visibility = View.VISIBLE
                // The MV restarts for the first part and resumes where pauseMv left it for later
                // parts.
                if (mClipManager.partCount == 0) {
                    mRecorder.restartMv()
                } else {
                    mRecorder.resumeMv()
                }
            } else if (event != null && event.getAction() == MotionEvent.ACTION_CANCEL || (event != null && event.getAction() == MotionEvent.ACTION_UP)) {
                if (System.currentTimeMillis() - mClickDownTime < 500) {
                }
                pb_waveView.visibility = View.INVISIBLE
                pb_waveView.stop()
                setTextLayoutParams(10)
                // The clip's result comes back through onComplete, which calls handleStopCallback.
                mRecorder.stopRecording()  //停止录制
                mRecorder.pauseMv()  //暂停MV
                handleRecordStop()  //录制暂停 改变顶部按钮样式
            }
        }
        return true
    }

    /**
     * Takes the margin in dp; it is raised to 30 while the button is held and lowered to 10 on
     * release.
     */
    fun setTextLayoutParams(margin: Int) {
        val layoutParams = tv_recordTime.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin = ScreenUtil.dp2px(this, margin)
        tv_recordTime.layoutParams = layoutParams
    }


    /**
     * The five speed buttons map to rates 0.5, 0.75, 1.0, 1.5 and 2.0. Each clears all five
     * selections before marking its own, so exactly one stays selected.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when {
            v?.id == R.id.tv_speedLevel1 -> {
                setUnSelectRateItem()
                tv_speedLevel1.isSelected = true
                mRecorder.setRate(0.5f)
            }
            v?.id == R.id.tv_speedLevel2 -> {
                setUnSelectRateItem()
                tv_speedLevel2.isSelected = true
                mRecorder.setRate(0.75f)
            }
            v?.id == R.id.tv_speedLevel3 -> {
                setUnSelectRateItem()
                tv_speedLevel3.isSelected = true
                mRecorder.setRate(1.0f)
            }
            v?.id == R.id.tv_speedLevel4 -> {
                setUnSelectRateItem()
                tv_speedLevel4.isSelected = true
                mRecorder.setRate(1.5f)
            }
            v?.id == R.id.tv_speedLevel5 -> {
                setUnSelectRateItem()
                tv_speedLevel5.isSelected = true
                mRecorder.setRate(2.0f)
            }
            v?.id == R.id.iv_mirror -> {
                // switchCamera returns an int, which is compared with each CameraType.type; any
                // other value leaves mCameraType unchanged.
                val cameraType = mRecorder.switchCamera()
                if (cameraType == CameraType.BACK.type) {
                    mCameraType = CameraType.BACK
                } else if (cameraType == CameraType.FRONT.type) {
                    mCameraType = CameraType.FRONT
                }
            }
            v?.id == R.id.iv_beauty -> ll_beauty_set.visibility =
                    if (ll_beauty_set.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            v?.id == R.id.ll_local -> {  //选择本地
                var intent = Intent(this@RecorderActivity, ChooseResourceActivity::class.java)
                startActivity(intent)
            }
            v?.id == R.id.iv_back -> showDeleteDialog()
            v?.id == R.id.btn_next -> finishRecording() //合成
            // Two taps are needed to delete: the first highlights the last segment, and the second
            // removes it from both the timeline and the clip manager and clears isSelected.
            v?.id == R.id.iv_delete -> {  //点击删除按钮 先选中上一段，再次点击删除上一段
                if (!isSelected) {  //是否已选
                    view_recordTime.selectLast()//选中上一段并显示图片
                    isSelected = true
                } else {
                    view_recordTime.deleteLast()//取消选中上一段并恢复到上一张图片
                    mClipManager.deletePart()//视频无损删除上一段
                    isSelected = false
                    // With no parts left, the screen returns to its first layout: timeline, delete
                    // button and label hidden, local picker shown.
                    if (mClipManager.duration == 0) {//如果删除后时长为0
                        view_recordTime.visibility = View.INVISIBLE //隐藏时间轴
                        ll_local.visibility = View.VISIBLE //显示可选择本地按钮
                        iv_delete.visibility = View.INVISIBLE //隐藏删除按钮
                        tv_recordTime.visibility = View.INVISIBLE
                        tv_recordTime.text = ""
                        btn_next.visibility = View.INVISIBLE
                    }
                }
                // Runs on both taps; integer division floors the total, e.g. 12500 ms shows 12.
                val recordTime = mClipManager.duration / 1000  //获取已录秒
                tv_recordTime.text = String.format(getString(R.string.record_many_second), recordTime)  //显示已录秒
            }
        }
    }


    /**
     * 启动预览
     */
    internal fun startPreview() {
        scanFile()
        val intent = Intent(this, RecordOverPreviewActivity::class.java)

        intent.putExtra("video_path", mVideoPath)

        startActivity(intent)
    }

    /**
     * 更新媒体资源
     */
    private fun scanFile() {
        MediaScannerConnection.scanFile(
            applicationContext, arrayOf(mVideoPath!!), arrayOf("video/mp4"), null
        )
    }

    override fun onBackPressed() {
        showDeleteDialog()
    }

    /**
     * With no recorded duration the screen just closes. Otherwise the first back press after
     * recording shows the dialog and sets mIsEnableBack; a second press deletes all parts and
     * finishes. The fragment is created once and reused.
     */
    private fun showDeleteDialog() {
        if (mClipManager.duration == 0) {//如果当前总的duration值为0，即没有拍摄视频，则直接返回上一页
            finish()
            return
        }
        if (mDeleteFragment == null) {
            mDeleteFragment = DeleteDialogFragment()
        }
        if (!mIsEnableBack) {
            mDeleteFragment?.show(fragmentManager, "delete")
            mIsEnableBack = true
        } else {
            deleteVideoAndFinish()
        }
    }

    private var mDeleteFragment: DeleteDialogFragment? = null


    /**
     * A nested, non-inner class with no reference to the outer instance, so it reaches the screen
     * by casting activity. That cast holds only while RecorderActivity hosts it. Cancel dismisses;
     * delete removes all parts and finishes.
     */
    class DeleteDialogFragment : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(activity)
            val layoutInflater = activity.layoutInflater
            val inflate = layoutInflater.inflate(R.layout.dialog_delete_video, null)
            alertDialog.setView(inflate)

            inflate.findViewById<TextView>(R.id.tv_cancel)
                .setOnClickListener { dismiss() }
            inflate.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
                (activity as RecorderActivity).deleteVideoAndFinish()

            }
            return alertDialog.create()
        }
    }

    /**
     * handleRecordStart sets this to false, so the next back press after a recording shows the
     * confirmation dialog instead of deleting at once.
     */
    private var mIsEnableBack: Boolean = true // default value true

    private fun deleteVideoAndFinish() {//删除所有视频片段并关闭
        mRecorder.clipManager.deleteAllPart()
        finish()
    }

    private fun setUnSelectRateItem() {
        tv_speedLevel1.isSelected = false
        tv_speedLevel2.isSelected = false
        tv_speedLevel3.isSelected = false
        tv_speedLevel4.isSelected = false
        tv_speedLevel5.isSelected = false
    }


    //----------------------------- 特效 begin--------------------------------
    private var mLastScaleFactor: Float = 0f
    /**
     * Assigned at the end of init.
     */
    private lateinit var mScaleGestureDetector: ScaleGestureDetector

    /**
     * Assigned in initSDK; any access before that throws.
     */
    private lateinit var mRecorder: AliyunIRecorder
    /**
     * 是否正在录制
     */
    private var mIsRecording: Boolean = false
    private var mClickDownTime: Long = 0
    private val TAG = "RecorderActivity"
    private val TEST_VIDEO_WIDTH = 540
    private val TEST_VIDEO_HEIGHT = 960
    private val MAX_ITEM_COUNT = 5
    /**
     * Both limits are in milliseconds and go to the clip manager in initSDK.
     */
    private val MIN_RECORD_TIME = 10 * 1000
    private val MAX_RECORD_TIME = 60 * 1000
    private val MAX_SWITCH_VELOCITY = 2000
    private var mFilterIndex = 0
    private var mScaleFactor: Float = 0f
    /**
     * True while idle, false during a clip; onProgress checks it before updating the seconds
     * label.
     */
    internal var mRecordStopped = true

    /**
     * 默认美颜等级
     */
    private var mBeautyLevel = 80

    /**
     * 默认前置摄像头
     */
    private var mCameraType = CameraType.FRONT

    /**
     * 特效类型
     */
    private val TYPE_FILTER = 1
    /**
     * These are the type tags stored as values in mConflictEffects, whose keys are effect objects;
     * restoreConflictEffect reapplies them in insertion order.
     */
    private val TYPE_MV = 2
    private val TYPE_MUSIC = 3

    /**
     * 特效不能同时添加的映射集合
     */
    private val mConflictEffects = LinkedHashMap<Any, Int>()


    private lateinit var mClipManager: AliyunIClipManager

    private var mIsOpenFailed: Boolean = false
    /**
     * The paster currently on the recorder; addEffectToRecord replaces it.
     */
    internal var mEffect: EffectPaster? = null
    /**
     * Set by onMaxDuration and consumed by onComplete.
     */
    internal var mIsMaxDuration: Boolean = false

    /**
     * Resets the running total, marks the button active and hides the other controls while a clip
     * is being recorded.
     */
    private fun handleRecordStart() {
        mIsEnableBack = false
        mRecordTime = 0
        view_record.isActivated = true
        tv_recordTime.visibility = View.VISIBLE
        btn_next.visibility = View.GONE
        iv_delete.visibility =View.GONE
        mIsRecording = true
        mRecordStopped = false
        record_group.visibility = View.GONE
        ll_local.visibility = View.GONE

    }

    /**
     * mRecordTime includes earlier parts, so delete is offered whenever any recorded time exists,
     * and the local picker only when there is none.
     */
    internal fun handleRecordStop() {
        mRecordStopped = true
        record_group.visibility = View.VISIBLE   //显示顶部功能区
        btn_next.visibility = View.VISIBLE  //合成按钮
        if (mRecordTime > 0) {
            iv_delete.visibility = View.VISIBLE  //删除按钮启用
            ll_local.visibility = View.GONE  //选择本地按钮禁用
        } else {
            ll_local.visibility = View.VISIBLE  //选择本地按钮启用
            iv_delete.visibility = View.GONE  //删除按钮禁用
        }
    }

    /**
     * Shows the compose overlay, then runs the SDK composition on a new thread so the UI thread is
     * not held; the overlay is hidden back on the UI thread.
     */
    internal fun finishRecording() {
        fl_compose.visibility = View.VISIBLE
        tv_composeTip.setText(R.string.video_is_compose)  //弹出"视频正在合成窗"
        Thread(Runnable {
            mRecorder.finishRecording()  //调用SDK的合成方法
            runOnUiThread { fl_compose.visibility = View.INVISIBLE }
        }).start()
    }

    internal var mVideoPath: String? = null
    internal var mRecordTime: Int = 0

    /**
     * A valid clip commits its duration to the timeline, and an invalid one sets it to 0. In both
     * cases the button is deactivated so the next press can start a clip.
     */
    internal fun handleStopCallback(isValid: Boolean, duration: Long) {
        runOnUiThread {
            if (isValid) {
                view_recordTime.setDuration(duration.toInt())
                view_recordTime.clipComplete()
            } else {
                view_recordTime.setDuration(0)

            }
            view_record.isActivated = false
            mIsRecording = false
        }
    }

    /**
     * Nothing happens if the file is missing; otherwise the previous paster is removed first, so
     * this method keeps at most one paster on the recorder.
     */
    internal fun addEffectToRecord(path: String) {
        val file = File(path)
        if(file.exists()) {
            if(mEffect != null) {
                mRecorder.removePaster(mEffect)
            }
            mEffect = EffectPaster(path)
            mRecorder.addPaster(mEffect);
        }
    }

    /**
     * Each key is cast according to its tag, so a key whose class does not match its tag throws
     * ClassCastException.
     */
    internal fun restoreConflictEffect() {
        if (!mConflictEffects.isEmpty()) {
            for ((key, value) in mConflictEffects) {
                if (value == TYPE_FILTER) {
                    mRecorder.applyFilter(key as EffectFilter)
                } else if (value == TYPE_MV) {
                    mRecorder.applyMv(key as EffectBean)
                } else if (value == TYPE_MUSIC) {
                    val music = key as EffectBean
                    mRecorder.setMusic(music.path, music.startTime, music.duration)
                }
            }
        }
    }


    /**
     * Releases this recorder and then the shared instance from AliyunRecorderCreator.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRecorder.destroy()
        AliyunRecorderCreator.destroyRecorderInstance()
    }

    /**
     * Stores the starting factor, so onScale adds only the change since the last event.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        mLastScaleFactor = detector.scaleFactor
        return true
    }

    /**
     * Adds the change in factor to the running zoom and clamps it to 0..1. Example: zoom 0.3, last
     * factor 1.0, now 1.2 gives 0.5. Returning false leaves the detector measuring from its
     * earlier baseline, which is why the difference is taken against mLastScaleFactor.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        Log.e(TAG, "factor..." + detector.scaleFactor)
        mScaleFactor += detector.scaleFactor - mLastScaleFactor
        mLastScaleFactor = detector.scaleFactor
        if (mScaleFactor < 0) {
            mScaleFactor = 0f
        }
        if (mScaleFactor > 1) {
            mScaleFactor = 1f
        }
        mRecorder.zoom = mScaleFactor
        return false;
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {

    }

    /**
     * Reapplies the stored zoom before restarting the preview, because onPause stopped it.
     */
    override fun onResume() {
        super.onResume()
        if (gl_preview != null) {
            gl_preview.visibility = android.view.View.VISIBLE
        }
        mRecorder.setZoom(mScaleFactor)
        mRecorder.startPreview()
    }

    /**
     * A clip still in progress is cancelled rather than stopped, and then the camera preview is
     * released.
     */
    override fun onPause() {
        super.onPause()
        if (gl_preview != null) {
            gl_preview.visibility = android.view.View.INVISIBLE
        }
        if (mIsRecording) {
            mRecorder.cancelRecording()
        }
        mRecorder.stopPreview()
    }


}
