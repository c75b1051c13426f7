/*
 * Shows paged keyword-search results as either users or videos, chosen by the "type" extra.
 * getIntentExtra stores the keyword and the type string. setTitle maps that string to a mode and a
 * title, and init builds the matching adapter and layout, then loads the first page. requestData
 * sends a KeywordSearch request with a start offset and a count of 20, and keeps the reply's next
 * offset in currentIndex for the next load-more call. setTitle has to run before init, because
 * init reads the mode that setTitle picks.
 */
package com.quatara.footish.activity.search;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.activity.PlayerActivity;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.adapter.SearchResultUserRVAdapter;
import com.quatara.footish.adapter.SearchResultVideoRVAdapter;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.search.SearchResultEntity;
import com.quatara.footish.entity.search.SearchUserEntity;
import com.quatara.footish.entity.video.VideoDetailEntity;
import com.quatara.footish.widget.DividerGridItemDecoration;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;
import java.util.TreeMap;

public class SearchMoreListActivity extends BaseActivity {

    @BindView(R.id.rv_user)
    RecyclerView rv_user;
    @BindView(R.id.common_title)
    TextView mTVCommonTitle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout mRefreshLayout;
    private SearchResultUserRVAdapter mUserAdapter;
    private SearchResultVideoRVAdapter mVideoAdapter;
    private String mSearchData;
    private String mSearchType;

    /**
     * These are internal mode codes. TYPE_USER is also the default, so a type extra other than
     * "user" or "video" falls back to the user list.
     */
    private static final int TYPE_USER = 1;
    private static final int TYPE_VIDEO = 2;

    /**
     * This is the offset sent as "start". Refresh resets it to 0, and each successful non-null
     * reply replaces it with the server's next offset for the current mode.
     */
    private int currentIndex = 0;
    //搜索类型
    private int type = TYPE_USER;

    @Override
    protected int getLayout() {
        return R.layout.search_activity_user_list;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void getIntentExtra(Intent intent) {
        super.getIntentExtra(intent);
        // With a null intent both strings stay null. setTitle then keeps the default user mode,
        // and the request map gets null keyword and type values.
        if (intent != null) {
            mSearchData = intent.getStringExtra("data_string");
            mSearchType = intent.getStringExtra("type");
        }
    }

    @Override
    public void setTitle() {
        // Putting the constant first avoids a NullPointerException when the extra is missing. If
        // neither string matches, the title text is left unchanged.
        if ("user".equals(mSearchType)) {
            type = TYPE_USER;
            mTVCommonTitle.setText(getString(R.string.user));
        } else if ("video".equals(mSearchType)) {
            type = TYPE_VIDEO;
            mTVCommonTitle.setText(getString(R.string.video));
        }
    }

    @Override
    protected void init() {
        mRefreshLayout.setEnableRefresh(true);
        // This lets load more fire even when the first page does not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setEnableLoadMore(true);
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
        // Only one of the two adapters is created and the other field stays null. onSuccess
        // therefore branches on the same type value to reach the adapter that exists.
        if (type == TYPE_USER) {
            mUserAdapter = new SearchResultUserRVAdapter(this);
            rv_user.setLayoutManager(new LinearLayoutManager(this));
            rv_user.setAdapter(mUserAdapter);
            mUserAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<SearchUserEntity>() {
                @Override
                public void onItemClick(CommonBaseRVHolder holder, SearchUserEntity data, int position) {
                    Intent intent = new Intent(mActivity, UserInfoActivity.class);
                    intent.putExtra("foot_love_id", data.getFoot_love_id());
                    startActivity(intent);
                }
            });
        } else {
            // Video mode uses a three-column grid with a divider decoration added to the list.
            rv_user.addItemDecoration(new DividerGridItemDecoration(this, 2, R.color.colorBlack));
            mVideoAdapter = new SearchResultVideoRVAdapter(this);
            rv_user.setLayoutManager(new GridLayoutManager(this, 3));
            rv_user.setAdapter(mVideoAdapter);
            mVideoAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<VideoDetailEntity>() {
                @Override
                public void onItemClick(CommonBaseRVHolder holder, VideoDetailEntity data, int position) {
                    Intent intent = new Intent(SearchMoreListActivity.this, PlayerActivity.class);
                    intent.putExtra("data_video", data);
                    startActivity(intent);
                }
            });
        }

        // The first page loads as a refresh, which resets the offset to 0.
        requestData(1);
    }

    @OnClick({R.id.iv_leading_icon})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_leading_icon) {
            finish();
        }
    }

    // refreshType: 1 = refresh, 2 = load more
    private void requestData(final int refreshType) {

        // Refresh starts again from offset 0, while load more reuses the offset from the last
        // reply. For example, if the first page answers with user_next 20, the next load more
        // sends start=20.
        if (refreshType == 1) {
            currentIndex = 0;
        }

        // TreeMap keeps the parameters sorted by key: count, keyword, start, type.
        Map<String, String> params = new TreeMap<>();
        params.put("keyword", mSearchData);
        params.put("type", mSearchType);
        params.put("start", currentIndex + "");
        params.put("count", "20");
        HttpUtil.getInstance(this).get("KeywordSearch", params, SearchResultEntity.class, new RequestCallback<SearchResultEntity>(this) {
            @Override
            public void onSuccess(SearchResultEntity result) {
                // A null result leaves the list, the offset and the load-more setting as they
                // were.
                if (result != null) {
                    if (type == TYPE_USER) {
                        // Each mode reads its own next offset from the shared result: user_next
                        // for users and video_next for videos.
                        currentIndex = result.getUser_next();
                        // Refresh replaces the adapter's items and load more appends to them.
                        if (refreshType == 1) {
                            mUserAdapter.setList(result.getUsers());
                        } else {
                            mUserAdapter.addList(result.getUsers());
                        }
                        // Load more stays on while a page returns items, and an empty or null page
                        // turns it off. The end of the list is found by one extra empty request,
                        // not by comparing the page size with 20.
                        if (result.getUsers() != null && result.getUsers().size() > 0) {
                            mRefreshLayout.setEnableLoadMore(true);
                        } else {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        currentIndex = result.getVideo_next();
                        if (refreshType == 1) {
                            mVideoAdapter.setList(result.getWorks());
                        } else {
                            mVideoAdapter.addList(result.getWorks());
                        }
                        if (result.getWorks() != null && result.getWorks().size() > 0) {
                            mRefreshLayout.setEnableLoadMore(true);
                        } else {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This closes the indicator that matches the request kind. refreshType is final so
                // the anonymous callback can read it.
                if (refreshType == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }
}
