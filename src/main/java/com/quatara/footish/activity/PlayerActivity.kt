/*
 * Plays short videos in a vertical pager, either one video or a list passed in the intent, with a
 * slide-out panel that shows the current author's profile and a grid of their works.
 * getIntentExtra fills mAdapterList and calls updateView, which builds the WatchPresenter and
 * VideoPagerAdapter, wires gestures and page changes, and resets the panel through initUserPanel.
 * init wires the comment box, the pager's load-more and the sliding menu; it reads mType,
 * mCurrentVideoPosition and mNextIndex, so it sees the intent's values only when getIntentExtra
 * has run first. Pager pages follow mNextIndex, while the profile grid pages separately with
 * currentIndex. Playback goes through the shared NiceVideoPlayerManager singleton, and mFootLoveId
 * names the author that follow, follows and fans actions target.
 */
package com.quatara.footish.activity

import android.content.Context
import android.content.Intent
import android.support.constraint.Group
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.quatara.footish.R
import com.quatara.footish.activity.user.UserFansActivity
import com.quatara.footish.activity.user.UserFollowsActivity
import com.quatara.footish.adapter.MyPersonalWorksAdapter
import com.quatara.footish.adapter.VideoPagerAdapter
import com.quatara.footish.api.HttpUtil
import com.quatara.footish.api.RequestCallback
import com.quatara.footish.base.BaseActivity
import com.quatara.footish.dialog.MyShowFabulousDialog
import com.quatara.footish.entity.UserWorkList
import com.quatara.footish.entity.eventbus.EventMessage
import com.quatara.footish.entity.login.LoginEntitiy
import com.quatara.footish.entity.message.FollowActionEntity
import com.quatara.footish.entity.video.RecommendVideoRoot
import com.quatara.footish.entity.video.UserInfoVideoEntity
import com.quatara.footish.entity.video.VideoDetailEntity
import com.quatara.footish.fragment.presenter.WatchPresenter
import com.quatara.footish.fragment.presenter.WatchView
import com.quatara.footish.utils.LocationUtil
import com.quatara.footish.utils.TextConversionUtil
import com.quatara.footish.widget.CheckableImageView
import com.quatara.footish.widget.LikeView
import com.quatara.footish.widget.VerticalViewPager
import com.quatara.footish.widget.player.NiceVideoPlayerManager
import com.magic.commonlib.adapter.CommonBaseRVHolder
import com.magic.commonlib.adapter.CommonBaseRvAdapter
import com.magic.commonlib.utils.ScreenUtil
import com.magic.commonlib.utils.ToastUtil
import com.magic.commonlib.widget.sliding.OnScrollListener
import com.magic.commonlib.widget.sliding.SlidingMenu
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the WatchView for its own WatchPresenter, so the presenter can call onFocusView back,
 * and as the click listener for the back, send and profile-panel views.
 */
class PlayerActivity : BaseActivity(), View.OnClickListener, WatchView {
    /**
     * These values match the "type" intent extra. The grid click below passes type_list_type_user.
     */
    private val type_single = 1
    private val type_list_type_user = 2
    private val type_list_type_nearby = 3
    private val type_list_type_focus = 4

    /**
     * Any "type" extra other than the four values above leaves mAdapterList empty, so the pager
     * starts with no pages.
     */
    private var mType = type_single

    private lateinit var mWatchPresenter: WatchPresenter
    private lateinit var mAdapterList: MutableList<VideoDetailEntity>
    /**
     * Start offset for the next pager request. It is first the size of the list passed in, then
     * the server's "next" value. Load-more is on only while the selected page is mNextIndex - 1;
     * with 5 videos passed in, mNextIndex is 5 and only position 4 enables it.
     */
    private var mNextIndex: Int = 0
    private var mPagerAdapter: VideoPagerAdapter? = null
    /**
     * Index of the selected page, used for likes, comments, the author lookup and resuming
     * playback.
     */
    private var mCurrentVideoPosition = 0
    private var mUserId: String? = null
    /**
     * Lets the first onResume pass without calling resumeNiceVideoPlayer; only later resumes
     * restart a player that onPause suspended.
     */
    private var isFirstResume = true
    /**
     * Latch so the panel loads the profile once per opening: the first scroll callback loads it
     * and clears the flag, and onClosed sets it again.
     */
    private var canUpdateUserInfo = true
    /**
     * Last profile delivered to setUserInfo; the follow button reads its followed field to choose
     * whether to follow or unfollow.
     */
    lateinit var mUserInfo: LoginEntitiy

    /**
     * Fed by the pager's touch listener in updateView, which returns false, so these gestures ride
     * alongside normal swiping.
     */
    private val mOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            // A confirmed single tap toggles pause only while the LikeView holds no children;
            // while hearts from a double tap remain, onDown adds more hearts instead.
            if (findViewById<LikeView>(R.id.playLike_view).childCount == 0) {
                val videoPlayer = NiceVideoPlayerManager.instance().currentNiceVideoPlayer
                if (videoPlayer != null) {
                    if (videoPlayer.isPaused) {
                        // updateView with false hides the page's pause icon before resuming, and
                        // with true shows it before suspending.
                        mPagerAdapter?.updateView(mCurrentVideoPosition, false)
                        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer()
                    } else {
                        mPagerAdapter?.updateView(mCurrentVideoPosition, true)
                        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer()
                    }
                }
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onDown(e: MotionEvent?): Boolean {
            if (findViewById<LikeView>(R.id.playLike_view).childCount > 0) {
                findViewById<LikeView>(R.id.playLike_view).show(e?.x!!, e.y)
            }
            return super.onDown(e)
        }

        // A double tap always shows a heart at the touch point, but the like request goes out only
        // when logged in, for the video at the current position.
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            val view = findViewById<LikeView>(R.id.playLike_view)
            view.show(e?.x!!, e.y)
            if (isLoginState) {
                mPagerAdapter?.likeVideo(mAdapterList.get(mCurrentVideoPosition), mCurrentVideoPosition)
            }
            return super.onDoubleTap(e)
        }
    }

    /**
     * Besides returning the layout, sets the window to fullscreen and keeps the screen on while
     * this screen is showing.
     */
    override fun getLayout(): Int {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);     // 保持屏幕唤醒
        return R.layout.activity_player
    }

    override fun init() {
        findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_send).setOnClickListener(this)
        findViewById<EditText>(R.id.et_say).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The send button is enabled whenever the box holds any characters, spaces
                // included; sendMessage trims the text itself.
                findViewById<Button>(R.id.btn_send).isEnabled = s?.isNotEmpty()!!
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Pull-to-refresh is off for the pager; only load-more past the last page is used.
        findViewById<SmartRefreshLayout>(R.id.player_freshLayout).setEnableRefresh(false)
        // Single mode never loads more. List modes enable it at start only when the start position
        // is already the last item passed in.
        if (mType == type_single) {
            findViewById<SmartRefreshLayout>(R.id.player_freshLayout).setEnableLoadMore(false)
        } else {
            if (mCurrentVideoPosition == mNextIndex - 1) {
                findViewById<SmartRefreshLayout>(R.id.player_freshLayout).setEnableLoadMore(true)
            } else {
                findViewById<SmartRefreshLayout>(R.id.player_freshLayout).setEnableLoadMore(false)
            }
        }
        findViewById<SmartRefreshLayout>(R.id.player_freshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // type_single has no branch, so a load-more in that mode requests nothing.
                when (mType) {
                    type_list_type_nearby -> {
                        requestNearByVideoList()
                    }
                    type_list_type_user -> {
                        requestUserVideoList(mUserId!!)
                    }
                    type_list_type_focus -> {
                        requestFocusVideoList()
                    }
                }
            }
        })
        findViewById<SlidingMenu>(R.id.slidingMenuPlayer).setScrollListener(object : OnScrollListener {
            // Dragging with a positive distance hides the comment input group; any other distance
            // shows it again.
            override fun scroll(distance: Float) {
                if (distance > 0) {
                    findViewById<Group>(R.id.group_et).visibility = View.GONE
                } else {
                    findViewById<Group>(R.id.group_et).visibility = View.VISIBLE
                }
                // In user mode the author is always mUserId. Otherwise it is the current video's
                // author_uid, and if the position is past the end of the list, the panel is only
                // reset and no profile is loaded.
                if (canUpdateUserInfo) {
                    if (mType == type_list_type_user) {
                        updateUserInfoView(mUserId!!)
                    } else {
                        if (mAdapterList.size > mCurrentVideoPosition) {
                            updateUserInfoView(mAdapterList.get(mCurrentVideoPosition).author_uid)
                        } else {
                            initUserPanel()
                        }
                    }
                    canUpdateUserInfo = false
                }
            }
        })
        findViewById<SlidingMenu>(R.id.slidingMenuPlayer).setOnOpenedListener(object : SlidingMenu.OnOpenedListener {
            override fun onOpened() {
                // Opening the panel suspends playback and closing it resumes, both through
                // resumeVideo.
                resumeVideo(false)
            }

        })
        findViewById<SlidingMenu>(R.id.slidingMenuPlayer).setOnClosedListener(object : SlidingMenu.OnClosedListener {
            override fun onClosed() {
                resumeVideo(true)
                canUpdateUserInfo = true
            }

        })
    }

    /**
     * Does nothing while the adapter shows a pause icon, so a video the user paused by tapping
     * stays paused across opening and closing the panel. When resuming with no current player,
     * setCurrentIndex asks the adapter to start the current position instead.
     */
    fun resumeVideo(isResume: Boolean) {
        if (mPagerAdapter != null && !mPagerAdapter!!.getPauseIconVisible()) {
            if (!isResume) {
                NiceVideoPlayerManager.instance().suspendNiceVideoPlayer()
            } else {
                if (NiceVideoPlayerManager.instance().currentNiceVideoPlayer == null) {
                    mPagerAdapter?.setCurrentIndex(mCurrentVideoPosition)
                } else {
                    NiceVideoPlayerManager.instance().resumeNiceVideoPlayer()
                }
            }
        }

    }

    /**
     * Reads "type", then "data_video" for one video, or "data_int" as the start position and
     * "data_video_list" for a list, plus "data_string" as the author id in user mode. It then
     * builds the pager.
     */
    override fun getIntentExtra(intent: Intent?) {
        super.getIntentExtra(intent)
        mAdapterList = ArrayList<VideoDetailEntity>()
        mType = intent?.getIntExtra("type", type_single)!!
        if (mType == type_single) {
            var video = intent.getParcelableExtra<VideoDetailEntity>("data_video")
            // In single mode the position stays 0 and mNextIndex stays 0, so the page listener's
            // check against mNextIndex - 1, which is -1, never enables load-more.
            mAdapterList.add(video!!)
        } else if (mType == type_list_type_user || mType == type_list_type_nearby || mType == type_list_type_focus) {
            mCurrentVideoPosition = intent.getIntExtra("data_int", 0)
            val intentList = intent.getParcelableArrayListExtra<VideoDetailEntity>("data_video_list")
            mNextIndex = intentList.size
            if (mType == type_list_type_user) {
                // Every item of a user-mode list gets author_uid set to the passed author id, so
                // the profile lookup and the follow sync in setFollowState match all of them.
                intentList.forEach {
                    it.author_uid = intent.getStringExtra("data_string")
                }
            }
            mAdapterList.addAll(intentList)
        }
        if (mType == type_list_type_user) {
            mUserId = intent.getStringExtra("data_string")
        }
        updateView()
    }


    /**
     * Back closes the profile panel first, and leaves the screen only when the panel is already
     * closed.
     */
    override fun onBackPressed() {
        if (findViewById<SlidingMenu>(R.id.slidingMenuPlayer).isMenuShowing) {
            findViewById<SlidingMenu>(R.id.slidingMenuPlayer).toggle()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // BaseActivity's handler runs first, then each matching id below; one click can match at
        // most one id.
        super.onClick(v)
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.btn_send -> sendMessage()
        }
        // common_back in the panel closes the menu only when it is open.
        if (v!!.id == R.id.common_back && findViewById<SlidingMenu>(R.id.slidingMenuPlayer).isMenuShowing) {
            findViewById<SlidingMenu>(R.id.slidingMenuPlayer).toggle(true)
        }
        if (v.id == R.id.ll_show_fabulous) {
            if (this::mUserInfo.isInitialized) {
                // The likes dialog opens only after a profile has been loaded into mUserInfo.
                MyShowFabulousDialog.show(mActivity, this.mUserInfo.nickname, TextConversionUtil.conversion(mActivity, this.mUserInfo.like_count))
            }
        }

        if (v.id == R.id.ll_my_concern) {
            var intent = Intent(mActivity, UserFollowsActivity::class.java)
            // Follows and fans screens get mFootLoveId, which stays "" until a profile has been
            // requested.
            intent.putExtra("foot_love_id", mFootLoveId)
            startActivity(intent)
        }
        if (v.id == R.id.ll_my_fans) {
            val intent = Intent(mActivity, UserFansActivity::class.java)
            intent.putExtra("foot_love_id", mFootLoveId)
            startActivity(intent)
        }
        if (v.id == R.id.iv_my_concern_btn) {
            if (isLoginState) {
                // A followed value of 1 sends "0" to unfollow and any other value sends "1";
                // without login the login screen opens instead.
                if (mUserInfo.followed == 1) {
                    setFollowState("0")
                } else {
                    setFollowState("1")
                }
            } else {
                startDefaultActivity(LoginActivity::class.java)
            }
        }
    }

    /**
     * Presenter callback; asks the adapter to redraw its follow icons.
     */
    override fun onFocusView() {
        mPagerAdapter?.notifyIconView()
    }

    /**
     * Creates a new presenter and adapter on every call. The adapter receives mAdapterList, which
     * the load-more requests later append to before calling notifyDataSetChanged.
     */
    private fun updateView() {
        mWatchPresenter = WatchPresenter(this, this)
        mPagerAdapter = VideoPagerAdapter(mWatchPresenter, mAdapterList, this, mCurrentVideoPosition)
        findViewById<VerticalViewPager>(R.id.vertical_viewpager).adapter = mPagerAdapter
        // Jumps straight to the passed start position without a scroll animation.
        findViewById<VerticalViewPager>(R.id.vertical_viewpager).setCurrentItem(mCurrentVideoPosition, false)
        val mGestureDetector = GestureDetector(mActivity, mOnGestureListener)
        findViewById<VerticalViewPager>(R.id.vertical_viewpager)
                .setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        mGestureDetector.onTouchEvent(event)
                        // Returning false leaves the event to the pager, so the detector only
                        // watches taps.
                        return false
                    }
                })
        findViewById<VerticalViewPager>(R.id.vertical_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Order matters: the position is stored first so taps and comments target the new
                // page, pause icons are cleared, the old player is suspended, and then the adapter
                // starts the new index. With mNextIndex 20, only position 19 turns load-more on.
                mCurrentVideoPosition = position
                mPagerAdapter?.dismissAllPauseView()
                NiceVideoPlayerManager.instance().suspendNiceVideoPlayer()
                mPagerAdapter?.setCurrentIndex(position)
                findViewById<SmartRefreshLayout>(R.id.player_freshLayout).setEnableLoadMore(position == mNextIndex - 1)

            }
        })
        initUserPanel()
    }

    /**
     * Requires login. It closes the keyboard and clears the box before posting, so the text is not
     * left for a second send. It then posts work_id and content to CommentPublishWork and, on
     * success, asks the adapter to update the current page.
     */
    private fun sendMessage() {
        if (!isLoginState) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        ScreenUtil.closeKeyboard(this, null)
        val content = findViewById<EditText>(R.id.et_say).text.toString().trim()
        findViewById<EditText>(R.id.et_say).setText(R.string.empty)
        // The comment always targets the video at mCurrentVideoPosition when send is pressed.
        val vId = mAdapterList.get(mCurrentVideoPosition).work_id.toString()
        HttpUtil.getInstance(this).post("CommentPublishWork", true, String::class.java, object : RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                ToastUtil.show(mActivity, mActivity.getString(R.string.comment_success))
                mPagerAdapter?.notifyWatchView(mCurrentVideoPosition)
            }

            override fun onError(error: String?) {
                super.onError(error)
            }


        }, "work_id", vId, "content", content)
    }

    /**
     * Requests 20 of the author's works starting at mNextIndex, appends them, and moves mNextIndex
     * to the server's "next".
     */
    private fun requestUserVideoList(uId: String) {
        val params = TreeMap<String, String>()
        params["foot_love_id"] = uId
        params["start"] = mNextIndex.toString()
        params["count"] = "20"
        HttpUtil.getInstance(mActivity).get("UserWorkList", params, RecommendVideoRoot::class.java,
                object : RequestCallback<RecommendVideoRoot>() {
                    override fun onSuccess(result: RecommendVideoRoot?) {
                        if (result != null) {
                            mNextIndex = result.next
                            mAdapterList.addAll(result.works)
                            mPagerAdapter?.notifyDataSetChanged()
                            // Load-more is switched off here and comes back only when
                            // onPageSelected lands on mNextIndex - 1.
                            findViewById<SmartRefreshLayout>(R.id.player_freshLayout).setEnableLoadMore(false)
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // The footer is stopped from both onFinish and onError, so it ends
                        // whichever of them the request finishes with.
                        findViewById<SmartRefreshLayout>(R.id.player_freshLayout).finishLoadMore()
                    }

                    override fun onError(error: String?) {
                        super.onError(error)
                        findViewById<SmartRefreshLayout>(R.id.player_freshLayout).finishLoadMore()
                    }

                })
    }

    /**
     * Same offset paging as requestUserVideoList against FollowWorkList, with no author id.
     */
    private fun requestFocusVideoList() {
        val params = TreeMap<String, String>()
        params["start"] = mNextIndex.toString()
        params["count"] = "20"
        HttpUtil.getInstance(mActivity).get("FollowWorkList", params, RecommendVideoRoot::class.java,
                object : RequestCallback<RecommendVideoRoot>() {
                    override fun onSuccess(result: RecommendVideoRoot?) {
                        if (result != null) {
                            mNextIndex = result.next
                            mAdapterList.addAll(result.works)
                            mPagerAdapter?.notifyDataSetChanged()
                            findViewById<SmartRefreshLayout>(R.id.player_freshLayout).setEnableLoadMore(false)
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        findViewById<SmartRefreshLayout>(R.id.player_freshLayout).finishLoadMore()
                    }

                    override fun onError(error: String?) {
                        super.onError(error)
                        findViewById<SmartRefreshLayout>(R.id.player_freshLayout).finishLoadMore()
                    }

                })
    }

    private fun requestNearByVideoList() {
        // Sends the current longitude and latitude from LocationUtil along with the same start and
        // count paging.
        val mLocation = LocationUtil.getFineLocation(this)
        val params = TreeMap<String, String>()
        params["gps_longitude"] = mLocation.longtitude.toString()
        params["gps_latitude"] = mLocation.latitude.toString()
        params["start"] = mNextIndex.toString()
        params["count"] = "20"
        HttpUtil.getInstance(mActivity).get("WorkNearBy", params, RecommendVideoRoot::class.java,
                object : RequestCallback<RecommendVideoRoot>() {
                    override fun onSuccess(result: RecommendVideoRoot?) {
                        if (result != null) {
                            mNextIndex = result.next
                            mAdapterList.addAll(result.works)
                            mPagerAdapter?.notifyDataSetChanged()
                            findViewById<SmartRefreshLayout>(R.id.player_freshLayout).setEnableLoadMore(false)
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        findViewById<SmartRefreshLayout>(R.id.player_freshLayout).finishLoadMore()
                    }

                    override fun onError(error: String?) {
                        super.onError(error)
                        findViewById<SmartRefreshLayout>(R.id.player_freshLayout).finishLoadMore()
                    }

                })
    }

    override fun onResume() {
        super.onResume()
        // 注意：要想退出时释放掉，不影响其他播放器的使用，必须调用NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
        // 所以，这里不调用start()
        if (!isFirstResume) NiceVideoPlayerManager.instance().resumeNiceVideoPlayer()
        isFirstResume = false
    }

    override fun onPause() {
        // 注意：这里不调用release()
        super.onPause()
        // Suspends rather than releases, so onResume can continue the same player.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注意：在退出应用的时候一定要释放资源
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }

    /**
     * Resets the panel: it hides the invite, follow and more buttons, and setUserInfo shows the
     * follow button again for other users. It wires the panel's clicks and replaces the works
     * adapter, so the previous author's grid is dropped. It runs from updateView, from
     * updateUserInfoView and from the scroll fallback.
     */
    private fun initUserPanel() {
        setViewHeight(findViewById(R.id.status_view))
        findViewById<AppCompatImageView>(R.id.iv_my_invite_btn).visibility = View.GONE
        findViewById<CheckableImageView>(R.id.iv_my_concern_btn).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_my_more_btn).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tv_my_username).setCompoundDrawables(null, null, null, null)
        findViewById<AppCompatImageView>(R.id.common_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_show_fabulous).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_my_concern).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_my_fans).setOnClickListener(this)
        findViewById<CheckableImageView>(R.id.iv_my_concern_btn).setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableAutoLoadMore(true)

        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)

        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(true)

        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh reloads both the profile and the first page of works for the author in
                // mFootLoveId.
                requestUserInfo(mFootLoveId)
                requestUserWork(1)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more fetches the next page of the grid from currentIndex.
                requestUserWork(2)
            }
        })
        mAdapter = MyPersonalWorksAdapter(mActivity, false)
        // Works show in a three-column grid.
        findViewById<RecyclerView>(R.id.rv_my_works_list).layoutManager = GridLayoutManager(mActivity, 3)
        findViewById<RecyclerView>(R.id.rv_my_works_list).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_my_works_list).adapter = mAdapter
        mAdapter.setOnItemClickListener(object : CommonBaseRvAdapter.OnItemClickListener<UserInfoVideoEntity> {
            override fun onItemClick(holder: CommonBaseRVHolder<Any>?, data: UserInfoVideoEntity?, position: Int) {
                // The adapter list is copied into an ArrayList for putParcelableArrayListExtra,
                // then a new player opens in user mode (type_list_type_user) at the tapped
                // position.
                val mDetailList = ArrayList<UserInfoVideoEntity>()
                mAdapter.list.forEach {
                    mDetailList.add(it)
                }
                val intent = Intent(mActivity, PlayerActivity::class.java)
                intent.putExtra("data_string", mFootLoveId)
                intent.putExtra("type", type_list_type_user)
                intent.putExtra("data_int", position)
                intent.putParcelableArrayListExtra("data_video_list", mDetailList)
                startActivity(intent)
            }
        })
    }

    /**
     * Author shown in the panel. It is "" until updateUserInfoView sets it, and it is compared
     * with getFootLoveId() to decide whether to show the follow button.
     */
    var mFootLoveId: String = ""
    /**
     * "1" follows and "0" unfollows. On success the profile is fetched again, MSG_FOLLOW_SUCCESS is
     * posted only when the result is followed, and is_followed is copied to every loaded video by
     * this author so the pager icons agree.
     */
    private fun setFollowState(follow: String) {
        val params = TreeMap<String, String>()
        params["to_foot_love_id"] = mFootLoveId
        params["follow"] = follow
        HttpUtil.getInstance(mActivity).get("UserFollowAction", params, FollowActionEntity::class.java,
                object : RequestCallback<FollowActionEntity>() {
                    override fun onSuccess(result: FollowActionEntity) {
                        requestUserInfo(mFootLoveId)
                        // The follow-success event is posted only when the server reports followed
                        // as 1; unfollowing posts nothing.
                        if (result.followed.toInt() == 1) {
                            EventBus.getDefault().post(EventMessage(EventMessage.MSG_FOLLOW_SUCCESS))
                        }
                        mAdapterList.forEach {
                            if (mFootLoveId == it.author_uid) {
                                it.isIs_followed = result.followed.toInt() == 1
                            }
                        }
                        mPagerAdapter?.notifyIconView()

                    }
                })
    }


    /**
     * Resets the panel before setting the id, and sets the id before both requests, because
     * requestUserWork and setUserInfo read mFootLoveId.
     */
    private fun updateUserInfoView(uId: String) {
        initUserPanel()
        mFootLoveId = uId
        requestUserInfo(uId)
        requestUserWork(1)
    }

    /**
     * Start offset for the grid. A refresh resets it to 0, and every successful page sets it to
     * the server's "next".
     */
    var currentIndex = 0
    /**
     * With refreshType 1, start is 0 and count is 20. If the server returns next 20, the following
     * load-more sends start 20.
     */
    private fun requestUserWork(refreshType: Int) { // 1代表刷新 ,2代表加载更多
        if (refreshType == 1) {
            currentIndex = 0
        }
        val params = TreeMap<String, String>()
        params["foot_love_id"] = mFootLoveId
        params["start"] = currentIndex.toString()
        params["count"] = 20.toString()
        HttpUtil.getInstance(mActivity).get("UserWorkList", params, UserWorkList::class.java, object : RequestCallback<UserWorkList>() {
            override fun onSuccess(result: UserWorkList) {
                currentIndex = result.next
                if (refreshType == 1) {
                    // A refresh replaces the grid and a load-more appends to it.
                    mAdapter.setList(result.works)
                } else {
                    mAdapter.addList(result.works)
                }
                // Load-more stays on only while the last page had works; a null or empty page
                // turns it off.
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(result.works != null && result.works.size > 0)
            }

            override fun onFinish() {
                super.onFinish()
                // Ends the refresh or the load-more, matching the kind of request that was made.
                if (refreshType == 1) {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
                }
            }
        })
    }

    lateinit var mAdapter: MyPersonalWorksAdapter

    /**
     * Fetches UserCenterInfo for the id and hands the result to setUserInfo.
     */
    private fun requestUserInfo(id: String) {
        val params = TreeMap<String, String>()
        params["foot_love_id"] = id
        HttpUtil.getInstance(mActivity).get("UserCenterInfo", params, LoginEntitiy::class.java, object :
                RequestCallback<LoginEntitiy>() {
            override fun onSuccess(result: LoginEntitiy) {
                setUserInfo(result)
            }

            override fun onFinish() {
                super.onFinish()
                // Both this and requestUserWork(1) finish the same refresh, so the check keeps
                // finishRefresh from running when the spinner has already stopped.
                if (findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).isRefreshing) {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
                }
            }
        })
    }

    /**
     * Fills the panel from the profile. Empty fields get cleared text and no background, so values
     * from a previously shown author do not remain.
     */
    private fun setUserInfo(entitiy: LoginEntitiy) {
        mUserInfo = entitiy
        if (TextUtils.isEmpty(entitiy.avatar)) {
            findViewById<CircleImageView>(R.id.iv_my_head).setImageResource(R.drawable.icon_default_head_large)
        } else {
            Glide.with(mActivity).load(entitiy.avatar).error(R.drawable.icon_default_head_large).into(findViewById<CircleImageView>(R.id.iv_my_head))
        }
        setTextCheckNull(findViewById<AppCompatTextView>(R.id.tv_my_username), entitiy.nickname)
        if (!TextUtils.isEmpty(entitiy.foot_love_id)) {
            // The id row always shows the label and colon, followed by the id when one is present.
            setTextCheckNull(findViewById<AppCompatTextView>(R.id.tv_my_userid), getString(R.string.my_modify_id) + ": " + entitiy.foot_love_id)
        } else {
            setTextCheckNull(findViewById<AppCompatTextView>(R.id.tv_my_userid), getString(R.string.my_modify_id) + ": ")
        }
        // Age is shown only when above 0. Gender 1 and 2 pick the male and female backgrounds, and
        // any other value removes the background.
        if (entitiy.age > 0) {
            setTextCheckNull(findViewById<AppCompatTextView>(R.id.tv_my_age), entitiy.age.toString())
        } else {
            findViewById<AppCompatTextView>(R.id.tv_my_age).text = ""
        }
        if (1 == entitiy.gender) {
            findViewById<AppCompatTextView>(R.id.tv_my_age).setBackgroundResource(R.drawable.icon_my_male) //男
        } else if (2 == entitiy.gender) {
            findViewById<AppCompatTextView>(R.id.tv_my_age).setBackgroundResource(R.drawable.icon_my_female) //女
        } else {
            findViewById<AppCompatTextView>(R.id.tv_my_age).setBackgroundResource(0)
        }
        if (!TextUtils.isEmpty(entitiy.location)) {
            // The location text goes through setTextLimit with a limit of 8.
            setTextLimit(findViewById<AppCompatTextView>(R.id.tv_my_area), entitiy.location, 8)
            findViewById<AppCompatTextView>(R.id.tv_my_area).setBackgroundResource(R.drawable.shape_my_area_bg)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_my_area).text = ""
            findViewById<AppCompatTextView>(R.id.tv_my_area).setBackgroundResource(0)
        }
        if (!TextUtils.isEmpty(entitiy.constalletion)) {
            setTextCheckNull(findViewById<AppCompatTextView>(R.id.tv_my_constellation), entitiy.constalletion)
            findViewById<AppCompatTextView>(R.id.tv_my_constellation).setBackgroundResource(R.drawable.shape_my_constellation_bg)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_my_constellation).text = ""
            findViewById<AppCompatTextView>(R.id.tv_my_constellation).setBackgroundResource(0)
        }
        setTextCheckNull(findViewById<AppCompatTextView>(R.id.tv_my_signature), entitiy.signature)
        setTextCheckNull(findViewById<AppCompatTextView>(R.id.tv_my_fabulous), TextConversionUtil.conversion(mActivity, entitiy.like_count));
        setTextCheckNull(findViewById<AppCompatTextView>(R.id.tv_my_concern), TextConversionUtil.conversion(mActivity, entitiy.follow_count));
        setTextCheckNull(findViewById<AppCompatTextView>(R.id.tv_my_fan), TextConversionUtil.conversion(mActivity, entitiy.fans_count));
        // The follow button appears only when getFootLoveId() differs from the panel's author. Its
        // icon is the selected one only when followed is 1.
        if (getFootLoveId() != mFootLoveId) {
            findViewById<CheckableImageView>(R.id.iv_my_concern_btn).visibility = View.VISIBLE
            if (1 == entitiy.followed) {
                findViewById<CheckableImageView>(R.id.iv_my_concern_btn).setImageResource(R.drawable.icon_my_concern_selected) // 有关注
            } else {
                findViewById<CheckableImageView>(R.id.iv_my_concern_btn).setImageResource(R.drawable.icon_my_concern_normal)
            }
        } else {
            findViewById<CheckableImageView>(R.id.iv_my_concern_btn).visibility = View.GONE
        }
    }

}
