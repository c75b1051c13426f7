/*
 * Shows videos near the device in a two-column grid, loaded a page at a time from the "WorkNearBy"
 * request, and opens the player when one is tapped. loadData reads the location and wires
 * pull-to-refresh and load-more to requestData, then asks for the first page. requestData must not
 * run before loadData, because it reads mLocation. currentIndex carries the server's paging cursor
 * from one call to the next: a refresh resets it to zero and replaces the list, and a load-more
 * sends the saved cursor and appends.
 */
package com.quatara.footish.fragment

import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.GridLayoutManager

import com.quatara.footish.R
import com.quatara.footish.activity.PlayerActivity
import com.quatara.footish.adapter.NearbyVideoRVAdapter
import com.quatara.footish.api.HttpUtil
import com.quatara.footish.api.RequestCallback
import com.quatara.footish.base.BaseFragment
import com.quatara.footish.entity.video.NearByVideoRoot
import com.quatara.footish.entity.video.VideoDetailEntity
import com.quatara.footish.utils.LocationUtil
import com.quatara.footish.widget.DividerGridItemDecoration
import com.magic.commonlib.adapter.CommonBaseRVHolder
import com.magic.commonlib.adapter.CommonBaseRvAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_home_nearby.*

import java.util.TreeMap

class HomeNearbyFragment :BaseFragment(){

    private lateinit var mLocation: LocationUtil.Location
    /**
     * Paging cursor sent as "start". It is reset to 0 on refresh and then taken from the server's
     * next value, so a first page reporting next=20 makes the following load-more send start=20.
     */
    private var currentIndex: Int=0
    private lateinit var mAdapter: NearbyVideoRVAdapter

    override fun getLayoutRes(): Int {
        return R.layout.fragment_home_nearby
    }

    override fun initView() {
        val layoutManager = GridLayoutManager(mActivity, 2)
        rv_data!!.layoutManager = layoutManager
        mAdapter = NearbyVideoRVAdapter(activity)
        rv_data.adapter = mAdapter
        rv_data!!.addItemDecoration(DividerGridItemDecoration(mActivity,2, R.color.colorBlack))

        mAdapter.setOnItemClickListener(object :CommonBaseRvAdapter.OnItemClickListener<VideoDetailEntity>{
            override fun onItemClick(holder: CommonBaseRVHolder<Any>, item: VideoDetailEntity, position: Int) {
                val intent = Intent(mActivity,PlayerActivity::class.java)
                intent.putExtra("type",3)
                intent.putExtra("data_int",position)
                val list = mAdapter.list
                // Sends every loaded video along with the tapped index. The cast needs the
                // adapter's list to be an ArrayList of Parcelable items, or it throws.
                intent.putParcelableArrayListExtra("data_video_list",list as ArrayList<out Parcelable>)
                startActivity(intent)
            }

        })
    }

    override fun loadData() {
        mLocation = LocationUtil.getFineLocation(mActivity)
        smart_refresh_layout.setEnableRefresh(true)
        smart_refresh_layout.setEnableLoadMoreWhenContentNotFull(true)
        // Load-more stays off until a non-empty page arrives, so an empty first response never
        // starts paging. The not-full setting lets load-more fire even when the items don't fill
        // the screen.
        smart_refresh_layout.setEnableLoadMore(false)
        smart_refresh_layout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout?) {
            requestData(1)
            }
        })
        smart_refresh_layout.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                requestData(2)
            }

        })
        requestData(1)
    }

    /**
     * refreshType 1 means refresh and any other value means load-more. The same value later picks
     * setList or addList and decides which indicator to finish.
     */
    private fun requestData(refreshType:Int) {
        if (refreshType==1){
            currentIndex=0
        }
        val params = TreeMap<String, String>()
        params["gps_longitude"] = mLocation.longtitude.toString()
        params["gps_latitude"] = mLocation.latitude.toString()
        params["start"] = currentIndex.toString()
        params["count"] = 20.toString()

        HttpUtil.getInstance(mActivity).get("WorkNearBy",params,NearByVideoRoot::class.java,object:RequestCallback<NearByVideoRoot>(){
            override fun onSuccess(result: NearByVideoRoot?) {
                // A null result leaves the cursor, the list and the load-more state unchanged.
                if (result!=null){
                    // The cursor is saved even when the page is empty, so the next request
                    // continues from the server's position.
                    currentIndex = result.next
                    if (refreshType==1){
                        mAdapter.setList(result.works)
                    }else{
                        mAdapter.addList(result.works)
                    }
                    // An empty or null page turns load-more off until a refresh returns a
                    // non-empty page and turns it back on.
                    if (result.works==null || result.works.size<=0){
                        smart_refresh_layout.setEnableLoadMore(false)
                    }else{
                        smart_refresh_layout.setEnableLoadMore(true)
                    }
                }
            }

            override fun onError(error: String?) {
                super.onError(error)
            }

            override fun onFinish() {
                super.onFinish()
                // The synthetic view reference can be null if the fragment's view is gone when the
                // response arrives, so the indicator is finished only while it exists.
                if (smart_refresh_layout!=null){
                    if (refreshType==1){
                        smart_refresh_layout!!.finishRefresh()
                    }else{
                        smart_refresh_layout!!.finishLoadMore()
                    }
                }
            }
        })
    }
}
