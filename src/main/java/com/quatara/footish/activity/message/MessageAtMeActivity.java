/*
 * Shows a paged list of messages that mention the user, with pull-to-refresh and load-more sharing
 * one start offset. Each response either replaces or appends adapter rows and turns load-more on
 * or off depending on whether the page had items. It then switches between the list and an
 * empty-state view based on the adapter's item count. Tapping a message opens CommentListActivity
 * for that message's work.
 */
package com.quatara.footish.activity.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.adapter.MessageAtMeRVAdapter;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.message.MessageAtMeEntity;
import com.quatara.footish.entity.message.MessageAtMeList;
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
 * 描述:@我的
 */
public class MessageAtMeActivity extends BaseActivity {
    @BindView(R.id.common_title)
    TextView mTVCommonTitle;
    @BindView(R.id.rv_message_at_me_list)
    RecyclerView mRvAtMeList;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_layout)
    EmptyFrameLayout mEmptyLayout;
    private MessageAtMeRVAdapter mAtMeRVAdapter;
    /**
     * Offset of the next page. Refresh resets it to 0, and each non-null response replaces it with
     * the server's next value.
     */
    private int currentIndex = 0;

    @Override
    protected int getLayout() {
        return R.layout.message_activity_at_me;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void setTitle() {
        mTVCommonTitle.setText(getString(R.string.message_at_me));
    }


    @Override
    protected void init() {
        mRefreshLayout.setEnableRefresh(true);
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

        mAtMeRVAdapter = new MessageAtMeRVAdapter(this);
        mAtMeRVAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<MessageAtMeEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, MessageAtMeEntity data, int position) {
                Intent intent = new Intent(mActivity, CommentListActivity.class);
                // Only work_id is passed, so the opened screen receives no comment_id extra.
                intent.putExtra("work_id", data.getWork_id() + "");
                startActivity(intent);
            }
        });
        mRvAtMeList.setLayoutManager(new LinearLayoutManager(this));
        mRvAtMeList.setAdapter(mAtMeRVAdapter);
        requestData(1);
    }

    @Override
    @OnClick({R.id.common_back})
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    /**
     * Same paging scheme as the comment list: type 1 starts at offset 0 and replaces rows, and any
     * other type appends. Each request asks for 20 messages.
     */
    private void requestData(final int refreshType) {
        if (refreshType == 1) {
            currentIndex = 0;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("start", "" + currentIndex);
        params.put("count", "20");
        HttpUtil.getInstance(mActivity).get("MessageAtMeList", params, MessageAtMeList.class, new RequestCallback<MessageAtMeList>() {
            @Override
            public void onSuccess(MessageAtMeList result) {
                if (result != null) {
                    currentIndex = result.getNext();
                    if (refreshType == 1) {
                        mAtMeRVAdapter.setList(result.getMessages());
                    } else {
                        mAtMeRVAdapter.addList(result.getMessages());
                    }
                    // A null or empty page disables further load-more.
                    if (result.getMessages() != null && result.getMessages().size() > 0) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    // This check runs after the rows are updated. A refresh that returns nothing
                    // shows the no-mention image and hides the list, while an empty load-more
                    // leaves the earlier rows visible.
                    if (mAtMeRVAdapter.getItemCount() <= 0) {
                        mEmptyLayout.show(R.drawable.icon_empty_at, R.string.empty_no_at);
                        mRvAtMeList.setVisibility(View.GONE);
                    } else {
                        mEmptyLayout.hide();
                        mRvAtMeList.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // The network-error view appears only when no rows are loaded; after a failed
                // load-more, the existing rows stay on screen.
                if (mAtMeRVAdapter.getItemCount() <= 0) {
                    mEmptyLayout.showNetworkError();
                    mRvAtMeList.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.hide();
                    mRvAtMeList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the indicator matching this request's type, so a refresh never leaves the
                // load-more spinner running or the reverse.
                if (refreshType == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }
}
