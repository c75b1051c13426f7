/*
 * Shows a paged list of users fetched by the UserFollowerList request for the user named in the
 * foot_love_id extra, under the user_follows title. init sets up the refresh layout and a linear
 * list, then loads the first page. Refresh and load more both call requestData, which asks for 20
 * users from currentIndex and stores the server's next offset. After each reply or failure, the
 * list or an empty or network-error view is shown based on the adapter's total item count. Tapping
 * a row opens UserInfoActivity for that row's id.
 */
package com.quatara.footish.activity.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.adapter.UserFollowsRVAdapter;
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

public class UserFollowsActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.common_title)
    TextView mTvTitle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_layout)
    EmptyFrameLayout mEmptyLayout;
    private UserFollowsRVAdapter mAdapter;
    /**
     * This is the start offset for the next request. Refresh resets it to 0, and each successful
     * reply sets it from getNext.
     */
    private int currentIndex = 0;
    private String mFootLoveId = "";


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
        // A missing extra replaces the "" default with null, because getStringExtra returns null
        // when the key is absent.
        mFootLoveId = intent.getStringExtra("foot_love_id");
    }

    @Override
    public void setTitle() {
        super.setTitle();
        mTvTitle.setText(getString(R.string.user_follows));
    }

    @Override
    protected void init() {

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        // Load more starts off and is enabled only after a page returns users, so it cannot fire
        // before the first page arrives. Auto load more then triggers it when the list is scrolled
        // to the end.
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
        mAdapter = new UserFollowsRVAdapter(mActivity);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<UserFollowEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, UserFollowEntity data, int position) {
                Intent intent = new Intent(mActivity, UserInfoActivity.class);
                intent.putExtra("foot_love_id", data.getFoot_love_id());
                startActivity(intent);
            }
        });
        requestData(1);
    }

    @Override
    @OnClick({R.id.iv_leading_icon})
    public void onClick(View v) {
        // The base class handles the click first, then the leading icon closes this screen.
        super.onClick(v);
        if (v.getId() == R.id.iv_leading_icon) {
            finish();
        }
    }

    // refreshType: 1 = refresh, 2 = load more
    private void requestData(final int refreshType) {
        // Refresh starts from offset 0 and load more keeps the last reply's offset. For example,
        // if the reply to start=0 carries next 20, the following load more sends start=20.
        if (refreshType == 1) {
            currentIndex = 0;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("foot_love_id", mFootLoveId);
        params.put("start", currentIndex + "");
        params.put("count", "20");
        HttpUtil.getInstance(mActivity).get("UserFollowerList", params, UserFollowList.class, new RequestCallback<UserFollowList>() {
            @Override
            public void onSuccess(UserFollowList result) {
                // The server's next offset is stored before the list update, so the next load more
                // continues from it.
                currentIndex = result.getNext();
                if (refreshType == 1) {
                    mAdapter.setList(result.getUsers());
                } else {
                    mAdapter.addList(result.getUsers());
                }
                // Load more stays on while a page returns users. An empty or null page turns it
                // off, which marks the end of the list.
                if (result.getUsers() != null && result.getUsers().size() > 0) {
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                // This checks the adapter's total count, not just this page. An empty load-more
                // page after earlier pages therefore keeps the list visible.
                if (mAdapter.getItemCount() <= 0) {
                    mEmptyLayout.show(R.drawable.icon_empty_no_follow, R.string.empty_no_follow);
                    mRvList.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.hide();
                    mRvList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // On failure, the network-error view replaces the list only when nothing has
                // loaded yet. Otherwise the loaded items stay on screen.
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
                // This closes the refresh or load-more indicator that matches the request.
                // refreshType is final so the anonymous callback can read it.
                if (refreshType == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

}
