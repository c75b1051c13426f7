/*
 * Shows the accounts returned by the UserFollowerList request in a paged list with pull-to-refresh
 * and load-more, and opens a user's profile when a row is tapped. init wires the refresh layout's
 * two gestures to requestData, with type 1 for refresh and 2 for load more, sets up the adapter,
 * and then starts the first refresh. requestData shares the paging cursor currentIndex across
 * calls. A refresh resets the cursor to 0 and replaces the list, while a load more sends the
 * cursor from the previous response and appends the new rows. Each response also decides whether
 * load more stays enabled and whether the empty view or the list is shown.
 */
package com.quatara.footish.activity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.adapter.MyFollowRVAdapter;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.account.UserFollowEntity;
import com.quatara.footish.entity.account.UserFollowList;
import com.quatara.footish.widget.EmptyFrameLayout;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * 我的关注
 */
public class MyFollowActivity extends BaseActivity {
    @BindView(R.id.common_title) TextView mTvTitle;
    @BindView(R.id.smart_layout) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list) RecyclerView mRvList;
    @BindView(R.id.empty_layout) EmptyFrameLayout mEmptyLayout;

    private MyFollowRVAdapter mFollowRVAdapter;
    /**
     * Sent with the request only when non-empty; nothing in this class assigns it, so requests
     * carry only start and count.
     */
    private String mFootLoveId = "";
    /** 游标 **/
    private int currentIndex = 0;

    @Override
    protected int getLayout() {
        return R.layout.common_activity_refresh_recyclerview;
    }

    @Override
    protected void initStateBar() {
    }

    @Override
    public void setTitle() {
        mTvTitle.setText(getString(R.string.my_concern));
    }

    @Override
    protected void init() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // Lets load more trigger even when the first page is too short to fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestData(2);
            }
        });
        mFollowRVAdapter = new MyFollowRVAdapter(mActivity);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mFollowRVAdapter);

        // Tapping a row opens UserInfoActivity for that user, passing their id as the foot_love_id
        // extra.
        mFollowRVAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<UserFollowEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, UserFollowEntity data, int position) {
                // 个人信息详情台
                Intent intent = new Intent(mActivity, UserInfoActivity.class);
                intent.putExtra("foot_love_id", data.getFoot_love_id());
                startActivity(intent);
            }
        });
        // The first load takes the refresh path, so the cursor starts at 0 and the adapter list is
        // replaced.
        requestData(1);
    }

    @Override
    @OnClick({R.id.common_back_btn})
    public void onClick(View v) {
        super.onClick(v);
        // The back button reaches this method through the ViewBinding's listener; any other id
        // gets only the base class handling.
        if (v.getId() == R.id.common_back_btn) {
            finish();
        }
    }

    /**
     * 请求网络数据
     * @param refreshType 1:下拉刷新 2.上拉加载更多
     */
    private void requestData(final int refreshType) {
        if(refreshType == 1){
            currentIndex = 0;
        }
        // TreeMap keeps the request parameters sorted by key.
        Map<String, String> params = new TreeMap<>();
        if(!TextUtils.isEmpty(mFootLoveId)){
            params.put("foot_love_id", mFootLoveId);
        }
        // Example: if the first page's response carries next = 20, the following load more sends
        // start=20 and count=20.
        params.put("start", "" + currentIndex);
        params.put("count", "20");
        HttpUtil.getInstance(mActivity).get("UserFollowerList", params, UserFollowList.class, new RequestCallback<UserFollowList>(){
            @Override
            public void onSuccess(UserFollowList result) {
                // A null result leaves the list, the cursor and the load-more flag unchanged.
                if(result != null){
                    currentIndex = result.getNext();
                    if(refreshType == 1){
                        mFollowRVAdapter.setList(result.getUsers());
                    }else{
                        mFollowRVAdapter.addList(result.getUsers());
                    }
                    // A null or empty page turns load more off, so scrolling cannot keep
                    // requesting past the end; a later refresh that returns rows turns it back on.
                    if(result.getUsers() != null && result.getUsers().size() > 0){
                        mRefreshLayout.setEnableLoadMore(true);
                    }else{
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    // This tests the adapter's total, not this page, so an empty load-more page
                    // after earlier rows keeps the list visible.
                    if(mFollowRVAdapter.getItemCount() <= 0){
                        mEmptyLayout.show(R.drawable.icon_empty_no_follow, R.string.empty_no_follow);
                        mRvList.setVisibility(View.GONE);
                    }else{
                        mEmptyLayout.hide();
                        mRvList.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // The network-error view replaces the list only when no rows are loaded; otherwise
                // the existing rows stay on screen.
                if(mFollowRVAdapter.getItemCount() <= 0){
                    mEmptyLayout.showNetworkError();
                    mRvList.setVisibility(View.GONE);
                }else{
                    mEmptyLayout.hide();
                    mRvList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops whichever indicator this request started, chosen by the refreshType that
                // the listener passed in.
                if(refreshType == 1){
                    mRefreshLayout.finishRefresh();
                }else{
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }
}
