/*
 * Previews a recorded video in a loop on surfaceView through an Aliyun editor and a player built
 * from the file path in the intent. The editor is created from that path and bound to the surface,
 * and only then asked for a player. Once prepared, the player starts; on completion it starts
 * again, and on an error it stops. Lifecycle calls are passed on to both, and the
 * choose-background button hands the same path to ChooseVideoBgActivity.
 */
package com.quatara.footish.activity.recorder

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager

import com.aliyun.common.utils.ToastUtil
import com.aliyun.qupai.editor.AliyunIEditor
import com.aliyun.qupai.editor.AliyunIPlayer
import com.aliyun.qupai.editor.OnAnimationFilterRestored
import com.aliyun.qupai.editor.OnPlayCallback
import com.aliyun.qupai.editor.OnPreparedListener
import com.aliyun.qupai.editor.impl.AliyunEditorFactory
import com.aliyun.struct.common.VideoDisplayMode
import com.aliyun.struct.effect.EffectFilter
import com.quatara.footish.R
import com.quatara.footish.base.BaseActivity
import kotlinx.android.synthetic.main.record_activity_record_preview.*

import java.io.File

class PictureVideoPreviewActivity : BaseActivity(), OnAnimationFilterRestored,
        View.OnClickListener {
    private var mAliyunIPlayer: AliyunIPlayer? = null
    private var mAliyunIEditor: AliyunIEditor? = null
    private lateinit var mUri: Uri
    private lateinit var mVideoJson: String

    override fun getLayout(): Int {
        // The window is made full screen and kept lit for the whole preview.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return R.layout.record_activity_record_preview
    }

    override fun init() {
        iv_back.setOnClickListener(this)
        tv_chooseBg.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        // This extra holds a file path: it becomes a file URI for the editor and is passed on
        // unchanged as "video_path".
        mVideoJson = intent.getStringExtra("video_path_json")
        if (!TextUtils.isEmpty(mVideoJson)) {
            mUri = Uri.fromFile(File(mVideoJson))
        }
        // The player comes from the editor, so the editor must be created and bound to surfaceView
        // first.
        mAliyunIEditor = AliyunEditorFactory.creatAliyunEditor(mUri)
        mAliyunIEditor?.init(surfaceView)
        mAliyunIPlayer = mAliyunIEditor?.createAliyunPlayer()
        // Without a player the screen closes, and no playback listeners are attached.
        if (mAliyunIPlayer == null) {
            ToastUtil.showToast(this, "Create AliyunPlayer failed")
            finish()
        } else {
            mAliyunIPlayer?.setOnPreparedListener(object : OnPreparedListener {
                override fun onPrepared() {
                    // Playback begins only once the player reports it is prepared, and the scale
                    // display mode is applied at that point.
                    mAliyunIPlayer?.start()
                    mAliyunIPlayer?.setDisplayMode(VideoDisplayMode.SCALE)
                }
            })
            mAliyunIPlayer?.setOnPlayCallbackListener(object : OnPlayCallback {
                override fun onTextureIDCallback(txtID: Int, txtWidth: Int, txtHeight: Int): Int {
                    return 0
                }

                override fun onPlayStarted() {

                }

                override fun onError(errorCode: Int) {
                    mAliyunIPlayer?.stop()
                }

                override fun onSeekDone() {

                }

                override fun onPlayCompleted() {
                    // Starting again on completion loops the preview until the screen is left.
                    mAliyunIPlayer?.start()
                }
            })
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.btn_next -> {
                startPublish()
            }
            R.id.tv_chooseBg -> {
                jumpChooseVideoBgActivity()
            }

        }
    }

    private fun startPublish() {

    }

    private fun jumpChooseVideoBgActivity(){
        var intent = Intent(this, ChooseVideoBgActivity::class.java)
        // The key matches ChooseVideoBgActivity.VIDEO_PATH, which that screen reads in getData.
        intent.putExtra("video_path" ,mVideoJson)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // On resume the player is resumed before the editor; onPause pauses them in the reverse
        // order.
        mAliyunIPlayer?.resume()
        mAliyunIEditor?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mAliyunIEditor?.onPause()
        mAliyunIPlayer?.pause()
        Log.d("xxx", "EditorActivity onPause")

    }

    override fun onDestroy() {
        super.onDestroy()

        // The editor that created the player is torn down with the screen.
        mAliyunIEditor?.onDestroy()

    }

    override fun animationFilterRestored(filters: MutableList<EffectFilter>?) {

    }
}
