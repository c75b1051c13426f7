/*
 * Holds the home tab's two child screens, a video feed and the nearby grid, each in its own
 * container. It switches between them by visibility instead of replacing fragments, so both stay
 * added. Tapping a label restyles both labels, flips the two containers' visibility and starts or
 * stops playback in the video child. Playback also follows this tab's own visibility through
 * setUserVisibleHint, onResume and onPause. The visibility of fl_recommend is the only record of
 * which child is selected.
 */
package com.quatara.footish.fragment

import android.content.Intent
import android.support.v4.app.FragmentTransaction
import android.util.TypedValue
import android.view.View

import com.quatara.footish.R
import com.quatara.footish.activity.HomeActivity
import com.quatara.footish.activity.search.SearchActivity
import com.quatara.footish.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_tab_home.*

class TabHomeFragment :BaseFragment(),View.OnClickListener{
    // Replaced by the restored instance in loadData, so later resumeVideo calls reach the fragment
    // that is actually attached.
    var mVideoFragment = VideoFragment()
    private lateinit var mTransaction:FragmentTransaction
    private var mHomeNearbyFragment = HomeNearbyFragment()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_tab_home
    }

    override fun initView() {
        tv_recommend.setOnClickListener(this)
        tv_nearby.setOnClickListener(this)
        iv_search.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mActivity,SearchActivity::class.java))
            }

        })
    }

    // Each child goes into its own container through its own committed transaction. After a
    // restore this fragment's manager has brought both children back, so they are kept instead.
    override fun loadData() {
        val restored = childFragmentManager.findFragmentById(R.id.fl_recommend)
        if (restored is VideoFragment) {
            mVideoFragment = restored
            // Assumes that a restored video child means fl_nearBy holds a HomeNearbyFragment;
            // anything else there makes this cast throw.
            mHomeNearbyFragment = childFragmentManager.findFragmentById(R.id.fl_nearBy) as HomeNearbyFragment
            return
        }
        mTransaction = childFragmentManager.beginTransaction()
        mTransaction.add(R.id.fl_recommend,mVideoFragment)
        mTransaction.commit()

        mTransaction = childFragmentManager.beginTransaction()
        mTransaction.add(R.id.fl_nearBy,mHomeNearbyFragment)
        mTransaction.commit()
    }

    override fun onClick(v: View?){
        mTransaction = fragmentManager!!.beginTransaction()
        // Switching happens only through container visibility in the helpers below; neither child
        // is added or removed here.
        when(v?.id){
            R.id.tv_recommend->{
                addVideoFragment()
            }
            R.id.tv_nearby->{
                addNearByFragment()
            }
        }
        mTransaction.commit()
    }
    private fun addVideoFragment(){
        tv_recommend.setTextColor(resources.getColor(R.color.white))
        tv_recommend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        tv_nearby.setTextColor(resources.getColor(R.color.white_0_5t))
        tv_nearby.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        fl_recommend.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the nearby child laid out. setUserVisibleHint and
        // onResume read this state to decide whether video should play.
        fl_nearBy.visibility = View.INVISIBLE
        mVideoFragment.resumeVideo(true)

    }

    private fun addNearByFragment() {
        tv_nearby.setTextColor(resources.getColor(R.color.white))
        tv_nearby.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        tv_recommend.setTextColor(resources.getColor(R.color.white_0_5t))
        tv_recommend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        fl_recommend.visibility = View.INVISIBLE
        fl_nearBy.visibility = View.VISIBLE
        mVideoFragment.resumeVideo(false)

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            // setUserVisibleHint can arrive before the view exists, when the synthetic reference
            // is null. Starting playback is then left to onResume.
            if (fl_recommend!=null){
                if (fl_recommend.visibility == View.INVISIBLE){
                    mVideoFragment.resumeVideo(false)
                }else{
                    mVideoFragment.resumeVideo(true)
                }
            }
        }else{
            mVideoFragment.resumeVideo(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (mActivity is HomeActivity){
            // Resumes only when the host ViewPager shows page 0. Any other page leaves playback
            // stopped, as onPause left it.
            if ((mActivity as HomeActivity).getViewPager().currentItem==0){
                if (fl_recommend.visibility == View.INVISIBLE){
                    mVideoFragment.resumeVideo(false)
                }else{
                    mVideoFragment.resumeVideo(true)
                }
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Stops playback on every pause, whichever child is shown; onResume decides whether to
        // start it again.
        mVideoFragment.resumeVideo(false)
    }
}
