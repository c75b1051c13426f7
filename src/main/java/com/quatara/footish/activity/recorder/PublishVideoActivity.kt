/*
 * Lets the user caption a recorded video and choose who may see it, then fetches an upload token
 * and hands everything to the home screen. The video and cover paths arrive as "video_path" and
 * "photo_path" extras, and Glide shows the cover. Visibility is chosen in VideoPermissionActivity:
 * the code goes there and comes back under "data_int", and onActivityResult stores it and updates
 * the icon and label. Publishing checks the caption and the file, then requests "WorkUploadToken"
 * with the title and a file name. On success the paths, the token fields and the options go to
 * HomeActivity as "upload_data".
 */
package com.quatara.footish.activity.recorder

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo
import com.bumptech.glide.Glide
import com.quatara.footish.R
import com.quatara.footish.activity.HomeActivity
import com.quatara.footish.api.HttpUtil
import com.quatara.footish.api.RequestCallback
import com.quatara.footish.base.BaseActivity
import com.quatara.footish.entity.VideoUploadTokenEntity
import com.quatara.footish.entity.video.UploadVideoInfoEntity
import com.quatara.footish.utils.LocationUtil
import com.magic.commonlib.utils.ToastUtil
import kotlinx.android.synthetic.main.record_activity_publish_video.*
import java.io.File

class PublishVideoActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mVodsVideoUploadClient : VODSVideoUploadClientImpl
    /**
     * Visibility code, mapped in onActivityResult as 0 public, 1 private and 2 friends only; it
     * starts at 0 and is sent on as a string.
     */
    private var permissionCode: Int = 0
    private var mIsPushAli: Boolean = false
    /**
     * Checked in onActivityResult, so only the VideoPermissionActivity result changes
     * permissionCode.
     */
    private val REQUEST_CODE_PERMISSION: Int = 1

    private var mPhotoPath: String? = null
    private var mVideoPath: String? = null

    override fun getLayout(): Int {
        return R.layout.record_activity_publish_video
    }

    override fun init() {
        mVodsVideoUploadClient = VODSVideoUploadClientImpl(applicationContext)
        mVodsVideoUploadClient.init()

        iv_back.setOnClickListener(this)
        ll_limit.setOnClickListener(this)
        tv_at.setOnClickListener(this)
        btn_publish.setOnClickListener(this)
        tv_saveTemp.setOnClickListener(this)

        getData()
    }

    private fun getData(){
        // mVideoPath is the file that startPublish checks on disk and names for the upload;
        // mPhotoPath is only displayed here and passed on.
        mPhotoPath = intent.getStringExtra("photo_path")
        mVideoPath = intent.getStringExtra("video_path")

        Glide.with(this).load(mPhotoPath).centerCrop().into(iv_cover)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // tv_at and tv_saveTemp also send clicks here but have no branch, so tapping them does
        // nothing beyond the base class's onClick.
        when(v?.id){
            R.id.iv_back-> finish()
            R.id.ll_limit-> changePermission()
            R.id.btn_publish->{
                startPublish()
            }
        }
    }

    /**
     * 修改公开权限
     */
    private fun changePermission(){
        // The current code goes out so the chooser can preselect it, and the pick comes back under
        // the same "data_int" key.
        val intent : Intent = Intent(this, VideoPermissionActivity::class.java)
        intent.putExtra("data_int", permissionCode)
        startActivityForResult(intent, REQUEST_CODE_PERMISSION)
    }

    /**
     * 点击开始发布的按钮
     */
    private fun startPublish(){
        // Checks run in order: an empty caption stops first, then a path with no file behind it,
        // and only then is a token requested.
        var title : String = et_say.text.toString()
        if(TextUtils.isEmpty(title)){
            ToastUtil.show(this, getString(R.string.write_info))
            return
        }

        val file : File = File(mVideoPath)
        if(!file.exists()){
            ToastUtil.show(this, R.string.video_file_no)
            return
        }

        /**
         * 取视频文件名：mVideoPath包含/时取最后一段，否则以时间戳自定义名称
         */
         var fileName: String = System.currentTimeMillis().toString() + ".mp4"
        // run executes whenever mVideoPath is non-null, with this bound to the contains result, so
        // the token is requested for any non-null path and only the file name depends on the
        // slash. For example, "/sdcard/rec/a.mp4" gives "a.mp4", while "a.mp4" keeps the
        // millisecond-timestamp name.
        mVideoPath?.contains("/")?.run {
            if(this) fileName = mVideoPath?.split("/")!![mVideoPath?.split("/")!!.size -1]

            // Inside run, this is the Boolean, so the activity has to be named as
            // this@PublishVideoActivity.
            HttpUtil.getInstance(this@PublishVideoActivity).get("WorkUploadToken", true, VideoUploadTokenEntity::class.java, object : RequestCallback<VideoUploadTokenEntity>() {
                override fun onSuccess(result: VideoUploadTokenEntity?) {
                    pushToAli(result!!)
                }

                override fun onError(error: String?) {
                    ToastUtil.show(mActivity, getString(R.string.upload_failure))
                }
            }, "title", title, "filename", fileName)
        }
    }

    /**
     * 携带上传凭证与视频信息跳转到首页
     */
    private fun pushToAli(result: VideoUploadTokenEntity){
        var sVideoInfo: SvideoInfo = SvideoInfo()
        sVideoInfo.title = File(mVideoPath).name

        // Nothing is uploaded here: the token fields and local paths are handed to HomeActivity
        // under "upload_data".
        var intent = Intent(this, HomeActivity::class.java)
        var uploadEntity: UploadVideoInfoEntity  = UploadVideoInfoEntity()
        uploadEntity.videoPath = mVideoPath
        uploadEntity.imagePath = mPhotoPath
        uploadEntity.accessKeyId = result.accessKeyId
        uploadEntity.accessKeySecret = result.accessKeySecret
        uploadEntity.securityToken = result.securityToken
        uploadEntity.expriedTime = result.expiration
        uploadEntity.permission = permissionCode.toString()
        // title is the file's base name, while work_title is the caption the user typed.
        uploadEntity.title = File(mVideoPath).name
        uploadEntity.work_title = et_say.text.toString()
        // Leaving cb_saveLocal unchecked sets the flag asking for the local recording to be
        // deleted.
        uploadEntity.isDeleteTempFile = !cb_saveLocal.isChecked

        intent.putExtra("upload_data", uploadEntity)
        startActivity(intent)
    }

    /**
     * 发布
     */
    private fun publishVideo(videoId: String, imageUrl: String){
        // Sends "WorkPublish" with the video id, the current caption and permission, the cover URL
        // and the fine location's coordinates; only failure is shown to the user.
        val location = LocationUtil.getFineLocation(this)
        HttpUtil.getInstance(this).get("WorkPublish", String::class.java, object : RequestCallback<String>(){
            override fun onSuccess(result: String?) {

            }

            override fun onError(error: String?) {
                ToastUtil.show(mActivity, getString(R.string.upload_failure))
            }

        }, "video_id", videoId, "title", et_say.text.toString(), "permission",
                permissionCode.toString(), "thumb", imageUrl, "gps_latitude", location.latitude.toString()
               ,"gps_longitude", location.longtitude.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_PERMISSION){
            permissionCode = data?.getIntExtra("data_int", 0)!!

            // Codes other than 0, 1 and 2 still update permissionCode but leave the icon and label
            // as they were.
            if(permissionCode == 0){
                iv_permission.setImageResource(R.drawable.icon_video_public)
                tv_permission.text = getString(R.string.video_public)
            } else if(permissionCode == 1){
                iv_permission.setImageResource(R.drawable.icon_video_private)
                tv_permission.text = getString(R.string.private_)
            } else if (permissionCode == 2){
                iv_permission.setImageResource(R.drawable.icon_video_friend_see)
                tv_permission.text = getString(R.string.friend_see)
            }
        }
    }
}
