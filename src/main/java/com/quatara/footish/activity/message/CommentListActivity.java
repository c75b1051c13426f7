/*
 * Shows a paged list of comments on one work and lets the user post either a new comment or a
 * reply to a tapped comment. Intent extras supply the work id. init connects pull-to-refresh and
 * load-more to requestData, which resets or advances the shared currentIndex and then replaces or
 * appends adapter rows. Tapping a row stores that comment's id in mCommentId, so the next
 * submitReply sends it as reply_comment_id. Back press clears that reply target before it would
 * close the screen, and a successful post clears the input and reloads from the first page.
 */
package com.quatara.footish.activity.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.adapter.MessageCommentDetailRVAdapter;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.video.WorkCommentEntity;
import com.quatara.footish.entity.video.WorkCommentList;
import com.quatara.footish.utils.TextConversionUtil;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.utils.ScreenUtil;
import com.magic.commonlib.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * 描述: 评论
 */
public class CommentListActivity extends BaseActivity {
    @BindView(R.id.common_title)
    TextView mTvCommonTitle;
    @BindView(R.id.common_back)
    ImageView mIvCommonBack;
    @BindView(R.id.common_func_image)
    ImageView mIvFunc;
    @BindView(R.id.rv_comment_detail_list)
    RecyclerView mRvCommentList;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.et_comment_content)
    EditText mEditText;
    private MessageCommentDetailRVAdapter mRVAdapter;
    /**
     * Id of the comment being replied to; empty means submitReply sends no reply_comment_id. A row
     * tap sets it and onBackPressed clears it.
     */
    private String mCommentId = "";

    /**
     * Start offset for the next page request. A refresh resets it to 0, and each non-null response
     * replaces it with the server's next value, so load-more continues where the previous page
     * ended.
     */
    private int currentIndex = 0;
    private String mWorkId = "";
    private String mTopCommentId = "";

    @Override
    protected int getLayout() {
        return R.layout.message_activity_comment_detail;
    }

    @Override
    protected void initStateBar() {
    }

    @Override
    public void getIntentExtra(Intent intent) {
        super.getIntentExtra(intent);
        // getStringExtra returns null when an extra is absent, so these fields can end up null
        // instead of their empty-string defaults.
        mWorkId = intent.getStringExtra("work_id");
        mTopCommentId = intent.getStringExtra("comment_id");
    }

    @Override
    public void setTitle() {
        mIvCommonBack.setVisibility(View.GONE);
        // The title starts empty at 8sp; requestData fills it with the total comment count once
        // the first page arrives.
        mTvCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        mTvCommonTitle.setText("");

        // The back arrow is hidden, so this image becomes the close button; onClick finishes the
        // activity when it is tapped.
        mIvFunc.setVisibility(View.VISIBLE);
        mIvFunc.setImageResource(R.drawable.icon_close);

    }

    @Override
    protected void init() {
        mRefreshLayout.setEnableRefresh(true);
        // Load-more stays possible even when a short first page does not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Type 1 restarts from offset 0 and replaces the rows.
                requestData(1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Any type other than 1 keeps the current offset and appends rows.
                requestData(2);
            }
        });
        mRVAdapter = new MessageCommentDetailRVAdapter(this);
        mRvCommentList.setLayoutManager(new LinearLayoutManager(this));
        mRvCommentList.setAdapter(mRVAdapter);
        mRVAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<WorkCommentEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, WorkCommentEntity data, int position) {
                // The id is stringified by concatenation so it can go straight into the request
                // params.
                mCommentId = data.getComment_id() + "";
                // The hint becomes the reply prefix followed by the nickname and a colon, which
                // shows who the next post will answer.
                mEditText.setHint(mActivity.getString(R.string.comment_reply_hint) + data.getComment_nickname() + ":");
                ScreenUtil.openKeyBoard(mActivity, mEditText);
            }
        });
        requestData(1);
    }

    @Override
    @OnClick({R.id.common_func_image, R.id.comment_send})
    public void onClick(View v) {
        super.onClick(v);
        // These are two separate checks rather than else-if; the two ids differ, so at most one
        // branch runs per click.
        if (v.getId() == R.id.common_func_image) {
            finish();
        }
        if (v.getId() == R.id.comment_send) {
            String reply = mEditText.getText().toString();
            // TextUtils.isEmpty only rejects null or zero-length text, so whitespace-only input is
            // still submitted.
            if (TextUtils.isEmpty(reply)) {
                ToastUtil.show(mActivity, mActivity.getString(R.string.comment_submit_hint));
            } else {
                submitReply(reply);
            }
        }
    }

    private void submitReply(String message) {
        Map<String, String> params = new TreeMap<>();
        params.put("work_id", mWorkId);
        params.put("content", message);
        // With no reply target, only work_id and content are sent.
        if (!TextUtils.isEmpty(mCommentId)) {
            params.put("reply_comment_id", mCommentId);
        }
        HttpUtil.getInstance(mActivity).post("CommentPublishWork", params, String.class, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show(mActivity, mActivity.getString(R.string.comment_success));
                ScreenUtil.closeKeyboard(mActivity, null);
                mEditText.setText("");
                // Reloading as type 1 puts the new comment into a fresh first page and finishes
                // the refresh indicator instead of the load-more one.
                requestData(1);
            }
        });
    }

    /**
     * Fetches one page of 20 comments. For example, a refresh sends start=0; if the server returns
     * next=20, the following load-more sends start=20 and its rows are appended.
     */
    private void requestData(final int refreshType) {
        if (refreshType == 1) {
            currentIndex = 0;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("work_id", mWorkId);
        params.put("start", "" + currentIndex);
        params.put("count", "20");
        if (!TextUtils.isEmpty(mTopCommentId)) {
        }
        HttpUtil.getInstance(mActivity).get("CommentWorkList", params, WorkCommentList.class, new RequestCallback<WorkCommentList>(mActivity) {
            @Override
            public void onSuccess(WorkCommentList result) {
                if (result != null) {
                    // The server's next value becomes the offset for the following load-more.
                    currentIndex = result.getNext();
                    // The total is passed through TextConversionUtil and followed by the
                    // comment-count label.
                    mTvCommonTitle.setText(TextConversionUtil.conversion(mActivity, result.getTotal()) + getString(R.string.comment_number));
                    if (refreshType == 1) {
                        mRVAdapter.setList(result.getComments());
                    } else {
                        mRVAdapter.addList(result.getComments());
                    }
                    // A null or empty page turns load-more off, which ends paging; any non-empty
                    // page turns it back on.
                    if (result.getComments() != null && result.getComments().size() > 0) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the same indicator that this request's type started.
                if (refreshType == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press in reply mode only cancels the reply and restores the default hint.
        // A back press with no reply target closes the screen.
        if (!TextUtils.isEmpty(mCommentId)) {
            mCommentId = "";
            mEditText.setText("");
            mEditText.setHint(mActivity.getString(R.string.comment_speak_something));
            ScreenUtil.closeKeyboard(mActivity, null);
        } else {
            super.onBackPressed();
        }
    }
}
