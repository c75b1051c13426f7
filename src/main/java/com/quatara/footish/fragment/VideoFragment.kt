/*
 * Shows a vertically paged feed of hot videos and, behind a sliding menu, the profile and works
 * grid of the author of the current video. requestData pages through the "HotWorks" endpoint into
 * mVideoDetailList, which VideoPagerAdapter reads directly. Page changes, single taps and double
 * taps drive playback and likes through NiceVideoPlayerManager and the adapter. Opening the menu
 * loads the author through updateUserInfoView and scrolls the HomeActivity bottom bar and the
 * TabHomeFragment top bar by the same distance. initView must run before loadData, because
 * loadData builds the adapter with the presenter that initView creates.
 */
package com.quatara.footish.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.quatara.footish.R
import com.quatara.footish.activity.HomeActivity
import com.quatara.footish.activity.LoginActivity
import com.quatara.footish.activity.PlayerActivity
import com.quatara.footish.activity.user.UserFansActivity
import com.quatara.footish.activity.user.UserFollowsActivity
import com.quatara.footish.adapter.MyPersonalWorksAdapter
import com.quatara.footish.adapter.VideoPagerAdapter
import com.quatara.footish.api.HttpUtil
import com.quatara.footish.api.RequestCallback
import com.quatara.footish.base.BaseFragment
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
import com.quatara.footish.utils.TextConversionUtil
import com.quatara.footish.widget.CheckableImageView
import com.quatara.footish.widget.LikeView
import com.quatara.footish.widget.TouchConstraintLayout
import com.quatara.footish.widget.VerticalViewPager
import com.quatara.footish.widget.player.NiceVideoPlayerManager
import com.magic.commonlib.utils.ScreenUtil
import com.magic.commonlib.widget.CircleProgressBar
import com.magic.commonlib.widget.sliding.OnScrollListener
import com.magic.commonlib.widget.sliding.SlidingMenu
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import de.hdodenhof.circleimageview.CircleImageView

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus

/**
 * The pager's touch listener feeds a GestureDetector and never calls performClick, which is why
 * this lint warning is suppressed for the class.
 */
@SuppressLint("ClickableViewAccessibility")
class VideoFragment : BaseFragment(), View.OnClickListener, WatchView {

    /**
     * Created in initView and handed to VideoPagerAdapter in loadData, so it must exist before
     * loadData runs.
     */
    private lateinit var mWatcherPresenter: WatchPresenter
    /**
     * Assigned in loadData and shared by reference with the pager adapter, so clearing or adding
     * here changes what the pager shows once notifyDataSetChanged is called.
     */
    private lateinit var mVideoDetailList: MutableList<VideoDetailEntity>
    /**
     * Server offset for the next "HotWorks" page, taken from the response's next field, not a
     * pager position; reset to 0 on a full refresh.
     */
    private var mCurrentIndex = 0
    /**
     * Index of the page currently selected in the vertical pager; used to pick the video to like,
     * pause, resume or take the author from.
     */
    private var mCurrentVideoPosition = 0
    /**
     * Compared with the sliding menu's scroll distance to decide when the home bottom bar should
     * intercept touches.
     */
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    private var mPagerAdapter: VideoPagerAdapter? = null
    private lateinit var mParentTop: RelativeLayout
    /**
     * Lets only the first scroll event of each menu gesture load the author panel; it is cleared
     * after loading and set again when the menu closes.
     */
    private var canUpdateUserInfo = true
    private val mOnGestureListener: GestureDetector.SimpleOnGestureListener =
            object : GestureDetector.SimpleOnGestureListener() {
                // While hearts from a double tap are still on screen (the LikeView has children),
                // every further touch-down adds another heart, so fast repeated taps keep the
                // effect going.
                override fun onDown(e: MotionEvent?): Boolean {
                    if (requireView().findViewById<LikeView>(R.id.like_view).childCount > 0) {
                        requireView().findViewById<LikeView>(R.id.like_view).show(e!!.x, e.y)
                    }
                    return super.onDown(e)
                }

                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    requireView().findViewById<LikeView>(R.id.like_view).show(e!!.x, e.y)
                    if (isLoginState() && mCurrentVideoPosition < mVideoDetailList.size) {
                        // The heart is drawn for every double tap, but the like request is sent
                        // only when logged in and a video is showing.
                        mPagerAdapter?.likeVideo(mVideoDetailList[mCurrentVideoPosition], mCurrentVideoPosition)
                    }
                    return super.onDoubleTap(e)
                }

                // A confirmed single tap toggles play and pause, but only when no heart animation
                // is showing, so taps during a like do not also pause the video.
                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    if (requireView().findViewById<LikeView>(R.id.like_view).childCount == 0) {
                        val videoPlayer = NiceVideoPlayerManager.instance().currentNiceVideoPlayer
                        if (videoPlayer != null) {
                            // The adapter's pause view is updated first so the icon matches the
                            // player state. With no current player, setCurrentIndex is called to
                            // start playback of the selected page.
                            if (videoPlayer.isPaused) {
                                mPagerAdapter?.updateView(mCurrentVideoPosition, false)
                                NiceVideoPlayerManager.instance().resumeNiceVideoPlayer()
                            } else {
                                mPagerAdapter?.updateView(mCurrentVideoPosition, true)
                                NiceVideoPlayerManager.instance().suspendNiceVideoPlayer()
                            }
                        } else {
                            mPagerAdapter?.setCurrentIndex(mCurrentVideoPosition)
                        }
                    }
                    return super.onSingleTapConfirmed(e)
                }

                override fun onLongPress(e: MotionEvent?) {
                    super.onLongPress(e)
                }
            }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_video_to_user_info
    }

    /**
     * Reads the screen size, wires the sliding menu to the host views, builds the presenter and
     * the page-change handling, and shows the loading overlay until the first feed response
     * arrives.
     */
    override fun initView() {
        mScreenWidth = ScreenUtil.getScreenWidth(mActivity)
        mScreenHeight = ScreenUtil.getScreenHeight(mActivity)
        moveFollow()
        mWatcherPresenter = WatchPresenter(mActivity, this)
        requireView().findViewById<VerticalViewPager>(R.id.vertical_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each page change stops the old video and clears pause icons before the adapter
            // starts the new position, so two players never run at once.
            override fun onPageSelected(position: Int) {
                mCurrentVideoPosition = position
                mPagerAdapter?.dismissAllPauseView()
                NiceVideoPlayerManager.instance().suspendNiceVideoPlayer()
                mPagerAdapter?.setCurrentIndex(position)
                // Pull-to-refresh is allowed only on the first page. Load-more is allowed only
                // when the selected position is one below mCurrentIndex; for example, after a
                // response with next 20, landing on position 19 enables it.
                if (position == 0) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                } else if (position == mCurrentIndex - 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                }
            }
        })
        requireView().findViewById<FrameLayout>(R.id.loading_video).visibility = View.VISIBLE
        requireView().findViewById<CircleProgressBar>(R.id.loadingProgress).startProgress()
        initUserPanel()
        // The retry text is shown only after a failed request, and clicking it triggers a full
        // refresh through onClick.
        requireView().findViewById<TextView>(R.id.tv_clickRequest).setOnClickListener(this)
    }

    /**
     * refreshType 1 replaces the list starting from offset 0, and any other value appends the page
     * starting at mCurrentIndex. Each request asks for 20 items.
     */
    private fun requestData(refreshType: Int) {
        // The retry text is hidden at the start of every request and shown again only in onError.
        requireView().findViewById<TextView>(R.id.tv_clickRequest).visibility = View.INVISIBLE
        mCurrentIndex = if (refreshType == 1) 0 else mCurrentIndex
        val params = TreeMap<String, String>()
        params["start"] = "" + mCurrentIndex
        params["count"] = "20"
        HttpUtil.getInstance(mActivity).get("HotWorks", isLoginState(), params, RecommendVideoRoot::class.java, object : RequestCallback<RecommendVideoRoot>() {
            override fun onSuccess(result: RecommendVideoRoot?) {
                // The loading overlay is hidden on any success, even when result is null; a null
                // result leaves the list and the paging offset unchanged.
                requireView().findViewById<FrameLayout>(R.id.loading_video).visibility = View.INVISIBLE
                requireView().findViewById<CircleProgressBar>(R.id.loadingProgress).stopProgress()
                result?.let {
                    // The next offset comes from the server rather than from counting works, so
                    // the following load-more continues where the server says.
                    mCurrentIndex = it.next
                    if (refreshType == 1) {
                        mVideoDetailList.clear()
                        mVideoDetailList.addAll(result.works)
                    } else {
                        mVideoDetailList.addAll(result.works)
                    }
                    mPagerAdapter?.notifyDataSetChanged()
                    // Load-more is turned off after every successful load and turned on again only
                    // by onPageSelected when the user reaches the last loaded position.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                }
            }

            override fun onError(error: String?) {
                super.onError(error)
                requireView().findViewById<TextView>(R.id.tv_clickRequest).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.loading_video).visibility = View.INVISIBLE
                requireView().findViewById<CircleProgressBar>(R.id.loadingProgress).stopProgress()
                if (refreshType == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
            }

            // Closes the refresh header or load-more footer that matches the request type once the
            // call ends, whether it succeeded or failed.
            override fun onFinish() {
                super.onFinish()
                if (refreshType == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
            }
        })
    }

    /**
     * Creates the list and adapter, attaches them to the pager, hooks the gestures and the refresh
     * and load-more listeners, then fetches the first page with refresh enabled and load-more
     * disabled.
     */
    override fun loadData() {
        mVideoDetailList = ArrayList()
        mPagerAdapter = VideoPagerAdapter(mWatcherPresenter, mVideoDetailList, mActivity)
        requireView().findViewById<VerticalViewPager>(R.id.vertical_viewPager).run {
            adapter = mPagerAdapter
        }
        val gestureDetector = GestureDetector(mActivity, mOnGestureListener)
        // Returning false lets the pager still handle the same events, so swiping between videos
        // works alongside tap detection.
        requireView().findViewById<VerticalViewPager>(R.id.vertical_viewPager).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                gestureDetector.onTouchEvent(event)
                return false
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            requestData(1)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            requestData(2)
        }
        requestData(1)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
    }

    private fun moveFollow() {
        // The cast requires the fragment to be hosted in HomeActivity; any other host throws a
        // ClassCastException.
        val homeRootView: TouchConstraintLayout = (mActivity as HomeActivity).getClBottom()
        // mParentTop is only assigned if a TabHomeFragment is in the activity's fragment manager;
        // the scroll, open and close callbacks read it, so that fragment must exist first.
        for (fragment in mActivity.supportFragmentManager.fragments) {
            if (fragment is TabHomeFragment) {
                mParentTop = fragment.requireView().findViewById(R.id.fl_top)
                break
            }
        }
        requireView().findViewById<SlidingMenu>(R.id.slidingMenu).setScrollListener(object : OnScrollListener {
            // Loads the author of the current video once per gesture, then shifts both host bars
            // by the menu's scroll distance so they slide away together with the video.
            override fun scroll(distance: Float) {
                if (mVideoDetailList.isNotEmpty() && canUpdateUserInfo) {
                    updateUserInfoView(mVideoDetailList[mCurrentVideoPosition].author_uid)
                    canUpdateUserInfo = false
                }
                homeRootView.scrollTo(distance.toInt(), 0)
                mParentTop.scrollTo(distance.toInt(), 0)
                // Touch interception on the home bottom bar is turned on only while the menu is
                // partly open (distance below the screen width). The open and close callbacks turn
                // it off again.
                if (distance < mScreenWidth) homeRootView.setIntercept(true)
            }
        })
        requireView().findViewById<SlidingMenu>(R.id.slidingMenu).setOnClosedListener(object : SlidingMenu.OnClosedListener {
            // On close, both host bars return to 0, the next slide may load an author again, and
            // playback resumes.
            override fun onClosed() {
                homeRootView.scrollTo(0, 0)
                mParentTop.scrollTo(0, 0)
                homeRootView.setIntercept(false)
                canUpdateUserInfo = true
                resumeVideo(true)
            }
        })
        requireView().findViewById<SlidingMenu>(R.id.slidingMenu).setOnOpenedListener(object : SlidingMenu.OnOpenedListener {
            // On open, both bars are pushed a full screen width to the side and the video is
            // suspended while the profile is shown.
            override fun onOpened() {
                homeRootView.scrollTo(ScreenUtil.getScreenWidth(mActivity), 0)
                mParentTop.scrollTo(ScreenUtil.getScreenWidth(mActivity), 0)
                homeRootView.setIntercept(false)
                resumeVideo(false)
            }
        })
    }

    /**
     * Filled only by setUserInfo. The fabulous click checks isInitialized before using it, because
     * no profile may have loaded yet.
     */
    lateinit var mUserInfo: LoginEntitiy
    lateinit var mAdapter: MyPersonalWorksAdapter
    /**
     * Resets the profile panel to its starting state: it hides the invite, follow and more
     * buttons, wires the clicks and both refresh directions, and installs a new, empty works
     * adapter in a 3-column grid. It runs again for each new author, which clears the previous
     * author's works.
     */
    private fun initUserPanel() {
        requireView().findViewById<View>(R.id.status_view).setViewHeight()
        requireView().findViewById<AppCompatImageView>(R.id.iv_my_invite_btn).visibility = View.GONE
        requireView().findViewById<CheckableImageView>(R.id.iv_my_concern_btn).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.iv_my_more_btn).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tv_my_username).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<AppCompatImageView>(R.id.common_back).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_show_fabulous).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_my_concern).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_my_fans).setOnClickListener(this)
        requireView().findViewById<CheckableImageView>(R.id.iv_my_concern_btn).setOnClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(true)
        // A pull on the profile refetches both the info and the first page of works for the author
        // in mFootLoveId.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            requestUserInfo(mFootLoveId)
            requestUserWork(1)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnLoadMoreListener {
            requestUserWork(2)
        }
        mAdapter = MyPersonalWorksAdapter(mActivity, false)
        requireView().findViewById<RecyclerView>(R.id.rv_my_works_list).layoutManager = GridLayoutManager(mActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_my_works_list).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_my_works_list).adapter = mAdapter
        // Copies the adapter's whole list into an ArrayList for the parcelable extra, so the
        // player opens at the tapped position with every loaded work in order.
        mAdapter.setOnItemClickListener { _, data, position ->
            val detailList = ArrayList<UserInfoVideoEntity>()
            mAdapter.list.forEach {
                detailList.add(it)
            }
            startActivity(Intent(mActivity, PlayerActivity::class.java).apply {
                putExtra("data_string", mFootLoveId)
                putExtra("type", 2)
                putExtra("data_int", position)
                putParcelableArrayListExtra("data_video_list", detailList)
            })
        }
    }

    /**
     * Acts only when the adapter's pause icon is hidden, so a video the user paused by tapping
     * stays paused when the menu opens or closes. With isResume true and no current player,
     * playback is started through setCurrentIndex instead of resumed.
     */
    fun resumeVideo(isResume: Boolean) {
        mPagerAdapter?.let {
            if (!it.pauseIconVisible) {
                if (!isResume) {
                    NiceVideoPlayerManager.instance().suspendNiceVideoPlayer()
                } else {
                    if (NiceVideoPlayerManager.instance().currentNiceVideoPlayer == null) {
                        it.setCurrentIndex(mCurrentVideoPosition)
                    } else {
                        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer()
                    }
                }
            }
        }
    }

    /*
    *视频界面点击监听事件
    * */
    override fun onClick(v: View?) {
        // Back only closes the sliding menu, animated, and only if it is showing.
        if (v!!.id == R.id.common_back) {
            if (requireView().findViewById<SlidingMenu>(R.id.slidingMenu).isMenuShowing) requireView().findViewById<SlidingMenu>(R.id.slidingMenu).toggle(true)
        }
        if (v.id == R.id.ll_show_fabulous) {
            if (::mUserInfo.isInitialized) {
                MyShowFabulousDialog.show(mActivity, mUserInfo.nickname, TextConversionUtil.conversion(mActivity, mUserInfo.like_count))
            }
        }
        if (v.id == R.id.ll_my_concern) {
            startActivity(Intent(mActivity, UserFollowsActivity::class.java).apply {
                putExtra("foot_love_id", mFootLoveId)
            })
        }
        if (v.id == R.id.ll_my_fans) {
            startActivity(Intent(mActivity, UserFansActivity::class.java).apply {
                putExtra("foot_love_id", mFootLoveId)
            })
        }
        // The follow button is shown only by setUserInfo, so mUserInfo is set whenever it can be
        // clicked. It sends "0" to unfollow when followed is 1, otherwise "1" to follow. When not
        // logged in, it opens the login screen instead.
        if (v.id == R.id.iv_my_concern_btn) {
            if (isLoginState()) {
                if (mUserInfo.followed == 1) {
                    setFollowState("0")
                } else {
                    setFollowState("1")
                }
            } else {
                startDefaultActivity(LoginActivity::class.java)
            }
        }
        if (v.id == R.id.tv_clickRequest) {
            requireView().findViewById<FrameLayout>(R.id.loading_video).visibility = View.VISIBLE
            requireView().findViewById<CircleProgressBar>(R.id.loadingProgress).startProgress()
            requestData(1)
        }
    }


    /**
     * Id of the author whose profile is shown; it stays empty until the menu is first slid open.
     */
    var mFootLoveId: String = ""
    /*
    * 关注功能
    * */
    private fun setFollowState(follow: String) {
        // Sends the follow or unfollow request for the author currently shown in the panel.
        val params = TreeMap<String, String>()
        params["to_foot_love_id"] = mFootLoveId
        params["follow"] = follow
        HttpUtil.getInstance(mActivity).get("UserFollowAction", params, FollowActionEntity::class.java, object : RequestCallback<FollowActionEntity>() {
            override fun onSuccess(result: FollowActionEntity) {
                // After success, the profile is refetched to show the new counts, a follow event
                // is posted only when the result says followed, and every loaded video by the same
                // author gets the new flag before the pager redraws its icons.
                requestUserInfo(mFootLoveId)
                if (result.followed == 1) EventBus.getDefault().post(EventMessage(EventMessage.MSG_FOLLOW_SUCCESS))
                mVideoDetailList.forEach {
                    if (mFootLoveId == it.author_uid) {
                        it.isIs_followed = result.followed == 1
                    }
                }
                mPagerAdapter?.notifyIconView()
            }
        })
    }

    /*
    *视频滑动之后也跟着上拉刷新移动作品数据
    * */
    private fun updateUserInfoView(uId: String) {
        // initUserPanel runs first so the old works and follow button are cleared before the new
        // author's data arrives. mFootLoveId must be set before the two requests read it.
        initUserPanel()
        mFootLoveId = uId
        requestUserInfo(mFootLoveId)
        requestUserWork(1)
    }

    override fun onFocusView() {
        // When the fragment regains focus, the pager adapter is asked to redraw its icon views
        // from the current entities.
        mPagerAdapter?.notifyIconView()
    }

    /*
    *用户作品列表接口
    * */
    var currentIndex: Int = 0
    /**
     * Pages the author's works using its own offset, currentIndex, separate from the feed offset.
     * refreshType 1 replaces the adapter list starting from 0, and any other value appends.
     */
    private fun requestUserWork(refreshType: Int) {
        currentIndex = if (refreshType == 1) 0 else currentIndex
        val params = TreeMap<String, String>()
        params["foot_love_id"] = mFootLoveId
        params["start"] = currentIndex.toString()
        params["count"] = 20.toString()
        HttpUtil.getInstance(mActivity).get("UserWorkList", params, UserWorkList::class.java, object : RequestCallback<UserWorkList>() {
            override fun onSuccess(result: UserWorkList) {
                result.let {
                    currentIndex = it.next
                    if (refreshType == 1) {
                        mAdapter.list = it.works
                    } else {
                        mAdapter.addList(it.works)
                    }
                    // Load-more stays enabled only while the server returns works; an empty or
                    // null page disables it.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(!it.works.isNullOrEmpty())
                }
            }

            // Closes the refresh header or load-more footer matching the request type once the
            // call ends.
            override fun onFinish() {
                super.onFinish()
                if (refreshType == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
                }
            }
        })
    }

    /*
    *用户个人信息介绍
    * */
    private fun requestUserInfo(id: String) {
        val params = TreeMap<String, String>()
        params["foot_love_id"] = id
        HttpUtil.getInstance(mActivity).get("UserCenterInfo", params, LoginEntitiy::class.java, object : RequestCallback<LoginEntitiy>() {
            override fun onSuccess(result: LoginEntitiy) {
                setUserInfo(result)
            }

            override fun onFinish() {
                super.onFinish()
                // A profile pull starts both this request and requestUserWork, and either may
                // finish first. The refresh is closed here only if it is still running.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).isRefreshing) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
                }
            }
        })
    }

    /*
    *UI显示操作
    * */
    private fun setUserInfo(entitiy: LoginEntitiy) {
        // Stores the entity for the fabulous dialog and the follow toggle, then fills the panel.
        // An empty avatar falls back to the default head image, and Glide uses the same image on
        // load errors.
        mUserInfo = entitiy
        if (TextUtils.isEmpty(entitiy.avatar)) {
            requireView().findViewById<CircleImageView>(R.id.iv_my_head).setImageResource(R.drawable.icon_default_head_large)
        } else {
            Glide.with(mActivity).load(entitiy.avatar).error(R.drawable.icon_default_head_large).into(requireView().findViewById<CircleImageView>(R.id.iv_my_head))
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_my_username).setTextCheckNull(entitiy.nickname)
        if (!TextUtils.isEmpty(entitiy.foot_love_id)) requireView().findViewById<AppCompatTextView>(R.id.tv_my_userid).setTextCheckNull(getString(R.string.my_modify_id) + ": " + entitiy.foot_love_id) else requireView().findViewById<AppCompatTextView>(R.id.tv_my_userid).setTextCheckNull(getString(R.string.my_modify_id) + ": ")
        // An age of 0 or less clears the text. Gender 1 sets the male background, 2 the female
        // background, and any other value removes the background.
        if (entitiy.age > 0) requireView().findViewById<AppCompatTextView>(R.id.tv_my_age).setTextCheckNull(entitiy.age.toString()) else requireView().findViewById<AppCompatTextView>(R.id.tv_my_age).text = ""
        if (1 == entitiy.gender) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_my_age).setBackgroundResource(R.drawable.icon_my_male)
        } else if (2 == entitiy.gender) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_my_age).setBackgroundResource(R.drawable.icon_my_female)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tv_my_age).setBackgroundResource(0)
        }
        // The location is passed to setTextLimit with 8 as the limit. An empty location or
        // constellation clears both the text and its background.
        if (!TextUtils.isEmpty(entitiy.location)) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_my_area).setTextLimit(entitiy.location, 8)
            requireView().findViewById<AppCompatTextView>(R.id.tv_my_area).setBackgroundResource(R.drawable.shape_my_area_bg)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tv_my_area).text = ""
            requireView().findViewById<AppCompatTextView>(R.id.tv_my_area).setBackgroundResource(0)
        }
        if (!TextUtils.isEmpty(entitiy.constalletion)) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_my_constellation).setTextCheckNull(entitiy.constalletion)
            requireView().findViewById<AppCompatTextView>(R.id.tv_my_constellation).setBackgroundResource(R.drawable.shape_my_constellation_bg)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tv_my_constellation).text = ""
            requireView().findViewById<AppCompatTextView>(R.id.tv_my_constellation).setBackgroundResource(0)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_my_signature).setTextCheckNull(entitiy.signature)
        requireView().findViewById<AppCompatTextView>(R.id.tv_my_fabulous).setTextCheckNull(TextConversionUtil.conversion(mActivity, entitiy.like_count))
        requireView().findViewById<AppCompatTextView>(R.id.tv_my_concern).setTextCheckNull(TextConversionUtil.conversion(mActivity, entitiy.follow_count))
        requireView().findViewById<AppCompatTextView>(R.id.tv_my_fan).setTextCheckNull(TextConversionUtil.conversion(mActivity, entitiy.fans_count))
        // The follow button is shown, in its followed or not-followed image, only when mFootLoveId
        // differs from footLoveId; otherwise it stays hidden.
        if (footLoveId != mFootLoveId) {
            requireView().findViewById<CheckableImageView>(R.id.iv_my_concern_btn).visibility = View.VISIBLE
            if (1 == entitiy.followed) requireView().findViewById<CheckableImageView>(R.id.iv_my_concern_btn).setImageResource(R.drawable.icon_my_concern_selected) else requireView().findViewById<CheckableImageView>(R.id.iv_my_concern_btn).setImageResource(R.drawable.icon_my_concern_normal)
        } else {
            requireView().findViewById<CheckableImageView>(R.id.iv_my_concern_btn).visibility = View.GONE
        }
    }


}
