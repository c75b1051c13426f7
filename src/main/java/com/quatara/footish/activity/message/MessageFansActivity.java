/*
 * Shows the paged list of follower messages from the MessageFansList endpoint in a RecyclerView
 * under a SmartRefreshLayout. init connects pull-to-refresh to requestData(1) and load-more to
 * requestData(2), then starts the first reset load. The shared cursor currentIndex becomes 0 on
 * reset and the server's next value after each non-null reply. That reply replaces or extends the
 * adapter's rows. Tapping a follower opens UserInfoActivity for that user.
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
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.adapter.MessageFansRVAdapter;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.message.MessageFansEntity;
import com.quatara.footish.entity.message.MessageFansList;
import com.quatara.footish.widget.EmptyFrameLayout;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;
import java.util.TreeMap;

public class MessageFansActivity extends BaseActivity {

    @BindView(R.id.common_title)
    TextView mTVCommonTitle;
    @BindView(R.id.rv_message_fans_list)
    RecyclerView mRVFansList;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_layout)
    EmptyFrameLayout mEmptyLayout;

    private MessageFansRVAdapter mFansRVAdapter;
    /**
     * Offset sent as start: 0 initially and after a reset, otherwise the next value from the last
     * non-null response.
     */
    private int currentIndex = 0;
    @Override
    protected int getLayout() {
        return R.layout.message_activity_fans;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void setTitle() {
    mTVCommonTitle.setText(getString(R.string.message_fans));
    }

    @Override
    protected void init() {
        mRefreshLayout.setEnableRefresh(true);
        // Keeps load-more usable even when the rows don't fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData(1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestData(2);
            }
        });

        mFansRVAdapter = new MessageFansRVAdapter(this);
        mRVFansList.setLayoutManager(new LinearLayoutManager(this));
        mRVFansList.setAdapter(mFansRVAdapter);
        mFansRVAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<MessageFansEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, MessageFansEntity data, int pos) {
                Intent intent = new Intent(mActivity, UserInfoActivity.class);
                // The id is passed with whatever type getFoot_love_id returns, with no String
                // conversion, so UserInfoActivity must read it with the matching extra getter.
                intent.putExtra("foot_love_id", data.getFoot_love_id());
                startActivity(intent);
            }
        });
        requestData(1);
    }

    @Override
    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        // Only the back button is handled; tapping it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 1 means reset: rewind the cursor and replace the rows. Any other value appends. Example: a
     * reset sends start=0 and count=20. A reply with next=20 makes the next load-more send
     * start=20 and add its rows after the existing ones.
     */
    private void requestData(final int refreshType){
        if(refreshType == 1){
            currentIndex = 0;
        }
        // The TreeMap orders the parameters by key, count before start.
        Map<String, String> params = new TreeMap<>();
        params.put("start", currentIndex + "");
        params.put("count", 20 + "");

        HttpUtil.getInstance(mActivity).get("MessageFansList", params, MessageFansList.class, new RequestCallback<MessageFansList>() {
            @Override
            public void onSuccess(MessageFansList result) {
                // A null reply leaves the cursor and list as they were; only onFinish acts.
                if (result != null) {
                    currentIndex = result.getNext();
                    if(refreshType ==1){
                        mFansRVAdapter.setList(result.getMessages());
                    }else{
                        mFansRVAdapter.addList(result.getMessages());
                    }
                    // A page with no rows disables load-more. A later success that returns rows,
                    // for example a pull-to-refresh, enables it again.
                    if (result.getMessages() != null && result.getMessages().size() > 0) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    // Checks the adapter's total after this page is applied, so the placeholder
                    // appears only when no followers are listed at all.
                    if (mFansRVAdapter.getItemCount() <= 0) {
                        mEmptyLayout.show(R.drawable.icon_empty_fans, R.string.empty_no_fans);
                        mRVFansList.setVisibility(View.GONE);
                    } else {
                        mEmptyLayout.hide();
                        mRVFansList.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                // If rows are already shown they stay visible after a failure; otherwise the
                // network-error view replaces the list.
                if(mFansRVAdapter.getItemCount()<=0){
                    mEmptyLayout.showNetworkError();
                    mRVFansList.setVisibility(View.GONE);
                }else{
                    mEmptyLayout.hide();
                    mRVFansList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the indicator that matches this request type, after success or error.
                if(refreshType==1){
                    mRefreshLayout.finishRefresh();
                }else{
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }
}
