/*
 * Shows one work's comment thread in a slide-down sheet and posts new comments or replies to it.
 * The constructor stores the work id and asks for the first page. initData wires pull-to-refresh
 * and load-more to requestData. A tapped row records its comment id in mCommentId, so the next
 * send becomes a reply. Sending checks the text, then the login state, then posts. A successful
 * post clears the reply target and the box, tells the listener, and reloads from the first page.
 * mCurrentIndex carries the server's paging offset from one requestData call to the next.
 */
package com.quatara.footish.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatara.footish.R;
import com.quatara.footish.activity.LoginActivity;
import com.quatara.footish.adapter.MessageCommentDetailRVAdapter;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.dialog.base.BaseFullSlideDownDialog;
import com.quatara.footish.entity.video.WorkCommentEntity;
import com.quatara.footish.entity.video.WorkCommentList;
import com.quatara.footish.utils.TextConversionUtil;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.utils.SPUtil;
import com.magic.commonlib.utils.ScreenUtil;
import com.magic.commonlib.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * Sheet with one work's comments: pages through them, likes them through the rows, and posts a
 * comment, or a reply to the tapped comment.
 */
public class CommentSlideDialog extends BaseFullSlideDownDialog implements View.OnClickListener {

    /**
     * Told after each comment posted from this sheet.
     */
    public interface OnCommendSuccessListener {
        void onSuccess();
    }

    private String mWorkId;
    private OnCommendSuccessListener mListener;
    /**
     * Comment being replied to; empty for a comment on the work.
     */
    private String mCommentId;
    /**
     * Offset sent as "start". It is reset to 0 by a reload and set to the server's "next" after
     * each page arrives.
     */
    private int mCurrentIndex;

    private TextView mTvTitle;
    private SmartRefreshLayout mRefreshLayout;
    private EditText mEditText;
    private MessageCommentDetailRVAdapter mRVAdapter;

    public CommentSlideDialog(@NonNull Context context, String workId) {
        super(context);
        mWorkId = workId;
        // Starting empty means the first send is a comment on the work, since submitComment adds
        // reply_comment_id only when this is non-empty.
        mCommentId = "";
        // Must follow the mWorkId assignment, because the request reads it. The reply callback
        // also uses the views and adapter that initData sets.
        requestData(1);
    }

    public void setCommendSuccessListener(OnCommendSuccessListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.message_activity_comment_detail;
    }

    /**
     * Runs from the base constructor, before this class's fields are set, so it only wires views.
     */
    @Override
    public void initData() {
        mTvTitle = findViewById(R.id.common_title);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        findViewById(R.id.common_back).setVisibility(View.GONE);
        ImageView ivClose = findViewById(R.id.common_func_image);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageResource(R.drawable.icon_close);
        ivClose.setOnClickListener(this);
        findViewById(R.id.comment_send).setOnClickListener(this);
        mEditText = findViewById(R.id.et_comment_content);

        mRefreshLayout = findViewById(R.id.smart_refresh_layout);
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
                // Any type other than 1 keeps mCurrentIndex, so the request continues from the
                // last page's "next" offset.
                requestData(2);
            }
        });

        // The rows need the screen's activity, which mContext is.
        RecyclerView rvList = findViewById(R.id.rv_comment_detail_list);
        mRVAdapter = new MessageCommentDetailRVAdapter(mContext);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(mRVAdapter);
        mRVAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<WorkCommentEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, WorkCommentEntity data, int position) {
                // The int id becomes a string by concatenation, e.g. 42 becomes "42". Tapping
                // another row overwrites it, and only a successful post clears it.
                mCommentId = data.getComment_id() + "";
                // The hint shows the reply prefix followed by the target's nickname and a colon,
                // so the user can see who the reply goes to.
                mEditText.setHint(mContext.getString(R.string.comment_reply_hint) + data.getComment_nickname() + ":");
                mEditText.requestFocus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_func_image) {
            dismiss();
        } else if (v.getId() == R.id.comment_send) {
            String content = mEditText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(mContext, mContext.getString(R.string.comment_submit_hint));
            } else if (!SPUtil.getInstance(mContext).isLoginState()) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                submitComment(content);
            }
        }
    }

    private void submitComment(String content) {
        // A TreeMap keeps the parameters iterating in key order.
        Map<String, String> params = new TreeMap<>();
        params.put("work_id", mWorkId);
        params.put("content", content);
        if (!TextUtils.isEmpty(mCommentId)) {
            params.put("reply_comment_id", mCommentId);
        }
        // Only success is handled here. Otherwise the box keeps its text and reply target, so the
        // user can send again.
        HttpUtil.getInstance(mContext).post("CommentPublishWork", params, String.class, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show(mContext, mContext.getString(R.string.comment_success));
                // Clearing the target makes the next send a comment on the work again, unless
                // another row is tapped.
                mCommentId = "";
                mEditText.setText("");
                mEditText.setHint(mContext.getString(R.string.comment_speak_something));
                ScreenUtil.closeKeyboard(mContext, mEditText);
                if (mListener != null) {
                    mListener.onSuccess();
                }
                // Reloading from offset 0 replaces the list, so the new comment and the new total
                // appear together.
                requestData(1);
            }
        });
    }

    /**
     * refreshType 1 reloads from the start; any other value appends the next page.
     */
    private void requestData(final int refreshType) {
        if (refreshType == 1) {
            // Only a full reload resets the offset. A load-more reuses the "next" value stored by
            // the previous page.
            mCurrentIndex = 0;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("work_id", mWorkId);
        params.put("start", "" + mCurrentIndex);
        // Page size. Example: a reload sends start=0, count=20; if the server answers next=20, the
        // following load-more sends start=20.
        params.put("count", "20");
        HttpUtil.getInstance(mContext).get("CommentWorkList", params, WorkCommentList.class, new RequestCallback<WorkCommentList>() {
            @Override
            public void onSuccess(WorkCommentList result) {
                // A null result leaves the list, title and load-more state as they were. onFinish
                // still stops the indicator.
                if (result != null) {
                    mCurrentIndex = result.getNext();
                    // The title is the total passed through TextConversionUtil, followed by the
                    // comment-count label.
                    mTvTitle.setText(TextConversionUtil.conversion(mContext, result.getTotal()) + mContext.getString(R.string.comment_number));
                    if (refreshType == 1) {
                        mRVAdapter.setList(result.getComments());
                    } else {
                        mRVAdapter.addList(result.getComments());
                    }
                    // Load-more stays on while pages arrive. It turns off once a page comes back
                    // null or empty, and a later reload that returns comments turns it back on.
                    mRefreshLayout.setEnableLoadMore(result.getComments() != null && result.getComments().size() > 0);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops only the indicator that matches this request's type: refresh for a reload,
                // load-more otherwise.
                if (refreshType == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }
}
