/*
 * Lets the user pick local media to build a video: on the video tab a long enough clip is sent to
 * cropping, and on the picture tab tapped pictures join a horizontal strip in the order they were
 * picked. MediaStorage loads the device's media, and its update callback fills the video and
 * picture lists that the grid adapters show. The picture grid and the strip hold the same
 * SelectedMediaInfo objects, so selection flags and selectId numbers set through one show in the
 * other. The next button imports the strip's pictures into an Aliyun project and composes it to a
 * file. A progress dialog and the mComposeCompleted flag govern back presses until the compose
 * callback reports an end.
 */
package com.quatara.footish.activity.recorder

import android.content.Intent
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.aliyun.jasonparse.JSONSupportImpl
import com.aliyun.qupai.editor.AliyunICompose
import com.aliyun.qupai.import_core.AliyunIImport
import com.aliyun.qupai.import_core.AliyunImportCreator
import com.aliyun.struct.common.AliyunDisplayMode
import com.aliyun.struct.common.AliyunVideoParam
import com.aliyun.struct.common.ScaleMode
import com.aliyun.struct.common.VideoQuality
import com.quatara.footish.R
import com.quatara.footish.adapter.LocalPhotoRVAdapter
import com.quatara.footish.adapter.LocalVideoRVAdapter
import com.quatara.footish.adapter.SelectPhotoRVAdapter
import com.quatara.footish.base.BaseActivity
import com.quatara.footish.media.ComposeFactory
import com.quatara.footish.media.MediaInfo
import com.quatara.footish.media.MediaStorage
import com.quatara.footish.media.SelectedMediaInfo
import com.quatara.footish.media.ThumbnailGenerator
import com.quatara.footish.widget.DividerGridItemDecoration
import com.magic.commonlib.adapter.CommonBaseRVHolder
import com.magic.commonlib.adapter.CommonBaseRvAdapter
import com.magic.commonlib.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_choose_resource.*

import java.io.File

class ChooseResourceActivity : BaseActivity(), View.OnClickListener {
    private lateinit var mImport: AliyunIImport
    private lateinit var mVideoParam: AliyunVideoParam
    private lateinit var mPhotoAdapter: LocalPhotoRVAdapter
    private lateinit var mSelectPhotoAdapter: SelectPhotoRVAdapter
    private lateinit var mVideoAdapter: LocalVideoRVAdapter
    private lateinit var mStorage: MediaStorage
    private lateinit var mVideoList: MutableList<MediaInfo>
    private lateinit var mPictureList: MutableList<SelectedMediaInfo>
    private lateinit var mSelectPictureList: MutableList<SelectedMediaInfo>
    /**
     * Number of pictures currently picked. Each new pick increments it first and takes the result
     * as its selectId, so ids start at 1.
     */
    private var mNextChooseIndex: Int = 0
    private lateinit var mThumbnailGenerator: ThumbnailGenerator
    /**
     * All three durations are in milliseconds: 60 000, 10 000 and 1 000.
     */
    private val maxDuration = 60 * 1000
    private val minShowDuration = 10 * 1000
    private val minDuration = 1 * 1000

    val SORT_MODE_VIDEO = 0
    val SORT_MODE_PHOTO = 1
    private var mSortMode = MediaStorage.SORT_MODE_MERGE

    override fun getLayout(): Int {
        return R.layout.activity_choose_resource
    }

    override fun init() {
        tv_picture.setOnClickListener(this)
        tv_video.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_video.setSelected(true)
        cv_video.layoutManager = GridLayoutManager(this, 4)
        cv_picture.layoutManager = GridLayoutManager(this, 4)
        cv_selPicture.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        // Must run before the listeners below, because it creates the adapters they are set on;
        // touching a lateinit adapter earlier throws.
        fetchLocalData()

        mPhotoAdapter.setOnItemClickListener(object : CommonBaseRvAdapter.OnItemClickListener<SelectedMediaInfo> {
            override fun onItemClick(holder: CommonBaseRVHolder<*>?, data: SelectedMediaInfo?, position: Int) {
                // Only unpicked pictures react, so tapping a picked one again does nothing and
                // removal happens from the strip. Example: picking A then B gives A selectId 1 and
                // B selectId 2, and the strip lists them in that order.
                if (!data?.isSelected!!) {
                    data.isSelected = true
                    mNextChooseIndex++
                    data.selectId = mNextChooseIndex
                    mPhotoAdapter.notifyDataSetChanged()
                    mSelectPictureList.add(data)
                    mSelectPhotoAdapter.setList(mSelectPictureList)
                }
            }

        })
        mVideoAdapter.setOnItemClickListener(object : CommonBaseRvAdapter.OnItemClickListener<MediaInfo> {
            override fun onItemClick(holder: CommonBaseRVHolder<*>?, data: MediaInfo?, position: Int) {
                // The 1–60 s range is handed to the storage, but cropping is offered only from 10
                // s, so a 5 s clip can appear in the grid while a tap on it only shows the toast.
                if (data?.duration!! < minShowDuration) {
                    ToastUtil.show(mActivity, R.string.video_too_sort)
                } else {
                    //这里操作裁剪
                    val intent = Intent(mActivity, CropVideoActivity::class.java)
                    intent.putExtra("video_path", data.filePath)
                    startActivity(intent)
                }
            }
        })
        mSelectPhotoAdapter.setOnDeleteListener(object : SelectPhotoRVAdapter.onDeleteListener {
            override fun delete(data: SelectedMediaInfo, position: Int) {
                // Acts only on a picture held in both lists; anything else leaves the counter and
                // numbering untouched.
                if (mSelectPictureList.contains(data) && mPictureList.contains(data)) {
                    // Keeps the counter equal to the number of remaining picks. With ids 1, 2 and
                    // 3, removing one leaves it at 2, so the next pick gets 3.
                    mNextChooseIndex--
                    if (mSelectPictureList.contains(data)) {
                        mSelectPictureList.remove(data)
                        mSelectPhotoAdapter.setList(mSelectPictureList)
                    }
                    if (mPictureList.contains(data)) {
                        // The deleted picture stays in the grid, unselected, so it can be picked
                        // again.
                        data.isSelected = false
                    }
                    // Closes the gap in the numbering. Example: the strip holds A1, B2 and C3 and
                    // B is deleted at position 1. B is already unselected and is skipped, C has 3
                    // > 1 and becomes 2, and A keeps 1.
                    mPictureList.forEach {
                        if (it.isSelected && it.selectId > position) {
                            it.selectId--
                        }
                    }
                    // Re-set so the grid redraws the cleared flag and the shifted ids.
                    mPhotoAdapter.setList(mPictureList)
                }
            }

        })
    }

    private fun fetchLocalData() {
        mStorage = MediaStorage(this,JSONSupportImpl())
        mThumbnailGenerator = ThumbnailGenerator(this)
        mStorage.setSortMode(mSortMode)
        // Video durations are bounded here in milliseconds, from minDuration to maxDuration.
        mStorage.setVideoDurationRange(minDuration, maxDuration)
        mStorage.startFetchmedias()
        // The lists start empty and are handed to the adapters. onDataUpdate later appends to
        // these same objects and passes them to the adapters again.
        mVideoList = ArrayList()
        mPictureList = ArrayList()
        mSelectPictureList = ArrayList()
        cv_video.addItemDecoration(DividerGridItemDecoration(this, 1, R.color.colorBlack))
        mVideoAdapter = LocalVideoRVAdapter(this)
        cv_video.adapter = mVideoAdapter
        mVideoAdapter.setList(mVideoList)

        cv_picture.addItemDecoration(DividerGridItemDecoration(this, 1, R.color.colorBlack))
        mPhotoAdapter = LocalPhotoRVAdapter(this)
        cv_picture.adapter = mPhotoAdapter
        mPhotoAdapter.setList(mPictureList)

        mSelectPhotoAdapter = SelectPhotoRVAdapter(this)
        cv_selPicture.adapter = mSelectPhotoAdapter
        mSelectPhotoAdapter.setList(mSelectPictureList)
        mStorage.setOnMediaDataUpdateListener(object : MediaStorage.OnMediaDataUpdate {
            override fun onDataUpdate(list: MutableList<out MediaInfo>) {
                list.forEach {
                    // Entries are split by MIME prefix, and anything that is neither video nor
                    // image is dropped. Pictures are wrapped in SelectedMediaInfo so they can
                    // carry the selection state that the grid and strip use.
                    if (it.mimeType.startsWith("video")) {
                        mVideoList.add(it)
                    } else if (it.mimeType.startsWith("image")) {
                        val selectedMedia = SelectedMediaInfo(it.id, 0, false, it.filePath)
                        mPictureList.add(selectedMedia)
                    }
                }

                // Re-set after appending so the adapters show the new items.
                mVideoAdapter.setList(mVideoList)
                mPhotoAdapter.setList(mPictureList)
            }

        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Each branch checks v for null itself, so a null view or any other id gets only the base
        // handling.
        if (null != v && v.id == R.id.tv_video) {
            // INVISIBLE hides a panel while it keeps its place in the layout.
            tv_video.isSelected = true
            tv_picture.isSelected = false
            cv_video.visibility = View.VISIBLE
            cl_picture.visibility = View.INVISIBLE
        } else if (null != v && v.id == R.id.tv_picture) {
            tv_picture.isSelected = true
            tv_video.isSelected = false
            cv_video.visibility = View.INVISIBLE
            cl_picture.visibility = View.VISIBLE
        }else if (null!=v && v.id == R.id.btn_next){
            startMixVideo()
        }else if (null != v && v.id == R.id.iv_back){
            finish()
        }
    }

    private fun startMixVideo() {
        // At least three picked pictures are needed; with two, only the toast shows.
        if (mSelectPictureList.size < 3) {
            ToastUtil.show(this,getString(R.string.image_count_not_enough))
        } else {
            // Output is 540x720 at 25 fps, so a GOP of 125 frames puts one keyframe every 5 s.
            mVideoParam = AliyunVideoParam.Builder().frameRate(25).gop(125).bitrate(0)
                .videoQuality(VideoQuality.SSD).scaleMode(ScaleMode.LB).outputWidth(540).outputHeight(720).build()
            mImport = AliyunImportCreator.getImportInstance(this)
            mImport.setVideoParam(mVideoParam)
            // Images are added in strip order, which is pick order, each with the same 0 and 3500
            // values.
            for (picture in mSelectPictureList) {
                mImport.addImage(picture.path, 0L, 3500L,AliyunDisplayMode.DEFAULT)
            }
            val projectJsonPath = mImport.generateProjectConfigure()
            // A null project path ends here without a dialog or any message.
            if (projectJsonPath != null) {
                mCompose = ComposeFactory.INSTANCE.instance
                mCompose?.init(this)
                val code = mCompose?.compose(projectJsonPath, mOutputPath, mComposeCallback)!!
                // A negative return means the compose did not start, so no dialog appears and the
                // flag stays true.
                if (code >= 0) {
                    showProgressDialog(getString(R.string.video_is_compose))
                    mDialog.setCancelable(true)
                    // Composing is now running; back press cancels it until completion
                    mComposeCompleted = false
                }
            }
        }
    }
    private var mCompose: AliyunICompose? = null
    /**
     * Built once when the activity object is created, from the external storage root, the current
     * time in milliseconds and a fixed suffix. Every compose started from this instance writes to
     * this path, and the completion callback hands it to the preview.
     */
    val mOutputPath = Environment.getExternalStorageDirectory().toString() + File.separator + System
        .currentTimeMillis() + "output_compose_video.mp4"
    /**
     * True whenever no compose is running. It starts true so back works normally before any
     * compose.
     */
    var mComposeCompleted: Boolean = true
    override fun onBackPressed() {
        // While a compose runs, the first back press cancels it and closes the dialog instead of
        // leaving; the next press leaves.
        if (!mComposeCompleted) {
            mComposeCompleted = true
            mCompose?.cancelCompose()
            dismissProgressDialog()
        } else {
            super.onBackPressed()
        }
    }
    /**
     * 合成预览回调
     */
    private val mComposeCallback = object : AliyunICompose.AliyunIComposeCallBack{
        override fun onComposeError(errorCode: Int) {
           // Callback results are posted with runOnUiThread before touching views or toasts. The
           // compose has ended, so the dialog closes and back leaves the screen again.
           runOnUiThread {
               mComposeCompleted = true
               dismissProgressDialog()
               ToastUtil.show(this@ChooseResourceActivity,getString(R.string.video_compose_error))
           }
        }

        override fun onComposeProgress(progress: Int) {
            runOnUiThread {
            }
        }

        override fun onComposeCompleted() {
            mComposeCompleted = true
            runOnUiThread {
                dismissProgressDialog()
                val intent = Intent(this@ChooseResourceActivity, RecordOverPreviewActivity::class.java)
                // The preview gets the composed file under the same "video_path" key that the crop
                // screen receives.
                intent.putExtra("video_path", mOutputPath)
                startActivity(intent)
            }
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // The storage saves its cache before its task is cancelled. The compose engine is released
        // last, and only if one was created.
        mStorage.saveCurrentDirToCache()
        mStorage.cancelTask()
        mThumbnailGenerator.cancelAllTask()
        mCompose?.release()
    }

}
