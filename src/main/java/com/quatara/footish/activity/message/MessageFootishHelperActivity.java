/*
 * Shows a paged list of helper messages fetched from the "MessageHelperList" endpoint, with
 * pull-to-refresh and load-more. init wires both listeners and the adapter, then loads the first
 * page with requestData(1). A refresh passes 1, which resets the offset and replaces the list;
 * load-more passes 2 and appends. currentIndex carries the server's next offset from one response
 * to the following request. Each response also decides whether load-more stays enabled and whether
 * the list or the empty view is shown.
 */
package com.quatara.footish.activity.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.adapter.MessageFootishHelperRVAdapter;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.message.MessageHelperEntity;
import com.quatara.footish.entity.message.MessageHelperList;
import com.quatara.footish.widget.EmptyFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MessageFootishHelperActivity extends BaseActivity {

    @BindView(R.id.common_title)
    TextView mTvCommonTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRvHelperList;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_layout)
    EmptyFrameLayout mEmptyLayout;

    private MessageFootishHelperRVAdapter mHelperRVAdapter;

    /**
     * Offset sent as "start"; reset to 0 by a refresh and replaced by the server's next value
     * after each success.
     */
    private int currentIndex =0;

    @Override
    protected int getLayout() {
        return R.layout.message_activity_footish_helper;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void setTitle() {
        mTvCommonTitle.setText(getString(R.string.message_helper));
    }

    @Override
    protected void init() {
        mRefreshLayout.setEnableRefresh(true);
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

        mHelperRVAdapter = new MessageFootishHelperRVAdapter(this);
        mRvHelperList.setLayoutManager(new LinearLayoutManager(this));
        mRvHelperList.setAdapter(mHelperRVAdapter);

        requestData(1);

    }

    /**
     * refreshType 1 means refresh and any other value means append. For example, the first load
     * sends start=0, count=20; if the reply's next is 20, a load-more then sends start=20.
     */
    private void requestData(final int refreshType) {

        // Only a refresh resets the offset, so load-more continues from the value stored by the
        // last success.
        if (refreshType == 1) {
            currentIndex = 0;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("start", currentIndex + "");
        params.put("count", "20");
        HttpUtil.getInstance(mActivity).get("MessageHelperList", params, MessageHelperList.class, new RequestCallback<MessageHelperList>() {
            @Override
            public void onSuccess(MessageHelperList result) {
                List<MessageHelperEntity> datas = result.getMessages();
                // Updated only on success, so after a failed load-more the next attempt requests
                // the same page again.
                currentIndex = result.getNext();
                if (refreshType == 1) {
                    mHelperRVAdapter.setList(datas);
                } else {
                    mHelperRVAdapter.addList(datas);
                }
                // A null or empty page turns load-more off; it is turned back on only when a later
                // response brings messages.
                if (result.getMessages() != null && result.getMessages().size() > 0) {
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }

                // Tested on the adapter's total, not on this page, so an empty load-more page
                // after earlier items keeps the list visible.
                if (mHelperRVAdapter.getItemCount() <= 0) {
                    mEmptyLayout.show(R.drawable.icon_empty_no_message, R.string.empty_message);
                    mRvHelperList.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.hide();
                    mRvHelperList.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // A failure hides existing items only when nothing is loaded; otherwise the list
                // already shown stays.
                if (mHelperRVAdapter.getItemCount() <= 0) {
                    mEmptyLayout.showNetworkError();
                    mRvHelperList.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.hide();
                    mRvHelperList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped, because this one callback serves both the refresh
                // and the load-more path.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }


        });
    }

    @Override
    @OnClick(R.id.btn_title_back)
    public void onClick(View view) {
        super.onClick(view);
        // finish runs only for the title back button, after the base class has seen the click.
        if (view.getId() == R.id.btn_title_back) {
            finish();
        }
    }
}
