package com.quatara.footish.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatRadioButton
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RadioGroup

import com.quatara.footish.R
import com.quatara.footish.activity.recorder.RecorderActivity
import com.quatara.footish.adapter.HomePagerAdapter
import com.quatara.footish.base.BaseActivity
import com.quatara.footish.entity.eventbus.EventMessage
import com.quatara.footish.entity.video.UploadVideoInfoEntity
import com.quatara.footish.fragment.TabFocusFragment
import com.quatara.footish.fragment.TabHomeFragment
import com.quatara.footish.widget.TouchConstraintLayout
import com.magic.commonlib.utils.ToastUtil
import com.magic.commonlib.widget.NoScrollViewPager
import com.magic.commonlib.widget.sliding.SlidingMenu
import com.tbruyelle.rxpermissions2.RxPermissions

import org.greenrobot.eventbus.EventBus

import q.rorbin.badgeview.QBadgeView

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class HomeActivity : BaseActivity() {

    private val CODE_REQUEST_FOCUS = 1// 关注
    private val CODE_REQUEST_MESSAGE = 2// 消息
    private val CODE_REQUEST_MY = 3// 我的
    private val CODE_REQUEST_RECORDER = 4// 录像


    private var uploadInfoEntity: UploadVideoInfoEntity? = null
    private lateinit var mMessageBadge: QBadgeView

    override fun getLayout(): Int {
        // The screen stays on for as long as this activity is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return R.layout.activity_home
    }

    override fun setTitle() {
        EventBus.getDefault().register(this)
    }


    override fun onEventMessage(message: EventMessage?) {
        super.onEventMessage(message)
        // Events can still arrive while the activity is finishing; views are left alone then.
        if (isFinishing || message == null) {
            return
        }
        // MSG_UNREAD carries the unread count as an Int in obj; MSG_LOGOUT returns to the home tab.
        if (message.what == EventMessage.MSG_UNREAD) {
            val number = message.obj as Int
            mMessageBadge.setBadgeNumber(number)
        } else if (message.what == EventMessage.MSG_LOGOUT) {
            findViewById<RadioGroup>(R.id.rg_bottom).check(R.id.rb_home)
        }
    }

    override fun onBackPressed() {
        // Back first closes the video fragment's sliding menu if it is open; otherwise it leaves
        // normally.
        if (null != mHomePagerAdapter.getItem(0)) {
            val homeFragment = mHomePagerAdapter.getItem(0) as TabHomeFragment
            if (homeFragment.mVideoFragment.isAdded) {
                if (homeFragment.mVideoFragment.view?.findViewById<SlidingMenu>(R.id.slidingMenu) != null) {
                    if (homeFragment.mVideoFragment.view!!.findViewById<SlidingMenu>(R.id.slidingMenu).isMenuShowing) {
                        homeFragment.mVideoFragment.view!!.findViewById<SlidingMenu>(R.id.slidingMenu).toggle()
                    } else {
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    private lateinit var mHomePagerAdapter: HomePagerAdapter

    override fun init() {
        // The native player libraries load before any player is made; the profiling begun here is
        // ended in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mMessageBadge = QBadgeView(mActivity)
        mMessageBadge.setBadgeTextSize(8f, true)
        mMessageBadge.setBadgeGravity(Gravity.END or Gravity.TOP)
        // The unread badge is drawn at the top end of the message space.
        mMessageBadge.bindTarget(findViewById(R.id.space_message))

        mHomePagerAdapter = HomePagerAdapter(supportFragmentManager)
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = mHomePagerAdapter
        // Keeps every page used here (indexes 0 to 3) alive, so switching tabs does not rebuild
        // their fragments.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = 6
        findViewById<RadioGroup>(R.id.rg_bottom).check(R.id.rb_home)
        findViewById<View>(R.id.iv_bottomBg).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_line).visibility = View.VISIBLE

        findViewById<RadioGroup>(R.id.rg_bottom).setOnCheckedChangeListener { _, checkedId ->
            findViewById<TouchConstraintLayout>(R.id.cl_bottom).scrollTo(0, 0)
            when (checkedId) {
                R.id.rb_home -> findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(0, false)
                // A pending upload goes to the focus page before the login check and is cleared
                // once handed over, so it is published only once.
                R.id.rb_focus -> if (null != uploadInfoEntity) {
                    findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(1, false)
                    (mHomePagerAdapter.getItem(1) as TabFocusFragment).startPublish(uploadInfoEntity!!)
                    uploadInfoEntity = null
                } else if (isLoginState) {
                    findViewById<AppCompatRadioButton>(R.id.rb_focus).isChecked = true
                    findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(1, false)
                } else {
                    // Not logged in, so the tab is unchecked while login runs; onActivityResult
                    // checks it again on success, or falls back to the home tab.
                    findViewById<AppCompatRadioButton>(R.id.rb_focus).isChecked = false
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivityForResult(intent, CODE_REQUEST_FOCUS)
                }
                R.id.rb_message -> if (isLoginState) {
                    findViewById<AppCompatRadioButton>(R.id.rb_message).isChecked = true
                    findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(2, false)
                } else {
                    findViewById<AppCompatRadioButton>(R.id.rb_message).isChecked = false
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivityForResult(intent, CODE_REQUEST_MESSAGE)
                }
                R.id.rb_my -> if (isLoginState) {
                    findViewById<AppCompatRadioButton>(R.id.rb_my).isChecked = true
                    findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(3, false)
                } else {
                    findViewById<AppCompatRadioButton>(R.id.rb_my).isChecked = false
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivityForResult(intent, CODE_REQUEST_MY)
                }
            }
            // Bottom bar styling changes only when logged in; otherwise the login result in
            // onActivityResult sets it.
            if (isLoginState) {
                if (checkedId == R.id.rb_home) {
                    findViewById<View>(R.id.iv_bottomBg).visibility = View.INVISIBLE
                    findViewById<View>(R.id.view_line).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.iv_bottomBg).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_line).visibility = View.INVISIBLE
                }
            }
        }
        findViewById<AppCompatImageView>(R.id.iv_home_publish).setOnClickListener {
            if (isLoginState) {
                startPublish()
            } else {
                startActivityForResult(Intent(this, LoginActivity::class.java), CODE_REQUEST_RECORDER)
            }
        }
        // Storage denial only shows a toast and does not block the screen.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { aBoolean ->
            if (!aBoolean) {
                ToastUtil.show(this, getString(R.string.give_storage_permission))
            }
        }

    }


    /**
     * 跳转发布页面
     */
    private fun startPublish() {
        val rxPermissions = RxPermissions(this)
        // One combined result: true only when camera, fine location and audio are all granted.
        rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO
        ).subscribe { aBoolean ->
            if (aBoolean!!) {
                startDefaultActivity(RecorderActivity::class.java)
            } else {
                ToastUtil.show(this, getString(R.string.give_camera_permission))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Publishing starts only if login from the publish button succeeded; other results are
        // ignored.
        if (requestCode == CODE_REQUEST_RECORDER) {
            if (resultCode == Activity.RESULT_OK) {
                startPublish()
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                findViewById<View>(R.id.iv_bottomBg).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line).visibility = View.INVISIBLE
                if (requestCode == CODE_REQUEST_FOCUS) {
                    // Request codes double as pager indexes: focus 1, message 2, my 3 match the
                    // pages the tab listener selects, so changing a code moves the page.
                    findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(CODE_REQUEST_FOCUS, false)
                    findViewById<RadioGroup>(R.id.rg_bottom).check(R.id.rb_focus)
                    findViewById<AppCompatRadioButton>(R.id.rb_focus).isChecked = true
                } else if (requestCode == CODE_REQUEST_MESSAGE) {
                    findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(CODE_REQUEST_MESSAGE, false)
                    findViewById<RadioGroup>(R.id.rg_bottom).check(R.id.rb_message)
                    findViewById<AppCompatRadioButton>(R.id.rb_message).isChecked = true

                } else if (requestCode == CODE_REQUEST_MY) {
                    findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(CODE_REQUEST_MY, false)
                    findViewById<RadioGroup>(R.id.rg_bottom).check(R.id.rb_my)
                    findViewById<AppCompatRadioButton>(R.id.rb_my).isChecked = true

                }
            } else {
                // Login was cancelled, so the home tab is selected instead of the tab that needed
                // login.
                findViewById<AppCompatRadioButton>(R.id.rb_home).isChecked = true
            }
        }
    }

    fun getClBottom(): TouchConstraintLayout {
        return findViewById(R.id.cl_bottom)
    }

    /**
     * 携带上传数据时切换到关注页
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Null when the intent or the extra is missing, so no tab switch happens.
        uploadInfoEntity = intent?.getParcelableExtra("upload_data")
        if (null != uploadInfoEntity) {
            // Checking the focus tab fires the checked-change listener, which hands
            // uploadInfoEntity to TabFocusFragment; cleared first, as checking the tab already
            // shown fires nothing.
            findViewById<RadioGroup>(R.id.rg_bottom).clearCheck()
            findViewById<RadioGroup>(R.id.rg_bottom).check(R.id.rb_focus)
        }
    }

    fun getViewPager() : ViewPager{
        return findViewById<NoScrollViewPager>(R.id.viewPager)
    }

    override fun onDestroy() {
        super.onDestroy()
        IjkMediaPlayer.native_profileEnd()

    }
}
