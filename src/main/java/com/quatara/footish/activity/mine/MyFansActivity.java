/*
 * Lists the current user's fans in a pull-to-refresh list paged by a server cursor. requestData is
 * the single path for loading. Type 1 (the first load and pull-to-refresh) resets the cursor and
 * replaces the list, while type 2 (load-more) appends, and both store the reply's next value as
 * the new cursor. After each reply the empty view or the list is shown according to the adapter's
 * item count, and onFinish stops whichever indicator started the call. Tapping a fan opens their
 * profile by foot_love_id.
 */
package com.quatara.footish.activity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.adapter.MyFansRVAdapter;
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
 * 我的粉丝列表
 */
public class MyFansActivity extends BaseActivity {


    @BindView(R.id.common_title)
    TextView mTvTitle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.empty_layout)
    EmptyFrameLayout mEmptyLayout;

    private MyFansRVAdapter mAdapter;
    /**
     * Paging cursor sent as "start". It is 0 for the first page, and after each success it holds
     * the server's next value.
     */
    private int currentIndex = 0;

    @Override
    protected int getLayout() {
        return R.layout.common_activity_refresh_recyclerview;
    }

    @Override
    protected void initStateBar() {
    }

    @Override
    public void getIntentExtra(Intent intent) {
        super.getIntentExtra(intent);
    }

    @Override
    public void setTitle() {
        super.setTitle();
        mTvTitle.setText(getString(R.string.my_fans));
    }

    @Override
    protected void init() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        // Load-more stays off until a page comes back with users, so an empty first reply never
        // triggers paging.
        mRefreshLayout.setEnableLoadMore(false);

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

        mAdapter = new MyFansRVAdapter(mActivity);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<UserFollowEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, UserFollowEntity data, int position) {
                Intent intent = new Intent(mActivity, UserInfoActivity.class);
                // The profile screen receives the fan's id under this extra key.
                intent.putExtra("foot_love_id", data.getFoot_love_id());
                startActivity(intent);
            }
        });

        requestData(1);
    }


    @OnClick(R.id.common_back_btn)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_back_btn) {
            finish();
        }
    }

    private void requestData(final int refreshType) {
        if (refreshType == 1) {
            // Only a full refresh resets the cursor; load-more continues from the stored next
            // value. For example, the first page sends start=0, the reply gives next=20, and
            // load-more then sends start=20.
            currentIndex = 0;
        }

        Map<String, String> mapParam = new TreeMap<>();
        mapParam.put("start", currentIndex + "");
        // Each request asks for 20 items starting at the cursor.
        mapParam.put("count", "20");


        HttpUtil.getInstance(mActivity).get("UserFansList", mapParam, UserFollowList.class, new RequestCallback<UserFollowList>() {
            @Override
            public void onSuccess(UserFollowList result) {

                currentIndex = result.getNext();
                if (refreshType == 1) {
                    mAdapter.setList(result.getUsers());
                } else {
                    mAdapter.addList(result.getUsers());
                }

                // An empty page turns load-more off, which ends paging. A non-empty page keeps it
                // on even when it holds fewer than 20 users.
                if (result.getUsers() != null && result.getUsers().size() > 0) {
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }

                // The check uses the adapter's total, not this page. So an empty load-more page
                // after earlier pages keeps the list visible.
                if (mAdapter.getItemCount() <= 0) {
                    mEmptyLayout.show(R.drawable.icon_empty_fans, R.string.empty_no_fans);
                    mRvList.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.hide();
                    mRvList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                // On error, a list that already has items stays visible; only an empty list
                // switches to the network-error view.
                if (mAdapter.getItemCount() <= 0) {
                    mEmptyLayout.showNetworkError();
                    mRvList.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.hide();
                    mRvList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // refreshType picks the indicator to stop, matching the listener that made this
                // request.
                if (refreshType == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }
}
