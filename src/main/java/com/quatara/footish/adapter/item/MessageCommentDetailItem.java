/*
 * Binds one reply row of a comment detail list from a WorkCommentEntity and lets the user like or
 * unlike it. onBindData fills in the author, content, time, like count, an author badge and an
 * optional quoted parent comment. It then wires the avatar to UserInfoActivity and the like toggle
 * to setFabulousState. setFabulousState sends the like or unlike request and, on success, writes
 * the server's count and liked flag into both the entity and the row. The click handler reads the
 * like state from the CheckedTextView, while a bind reads it from the entity.
 */
package com.quatara.footish.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.quatara.footish.R;
import com.quatara.footish.activity.LoginActivity;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.FabulousActionEntity;
import com.quatara.footish.entity.video.WorkCommentEntity;
import com.quatara.footish.utils.DateTimeUtil;
import com.quatara.footish.utils.TextConversionUtil;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;
import com.magic.commonlib.utils.SPUtil;

import java.util.Map;
import java.util.TreeMap;

public class MessageCommentDetailItem implements IAdapterViewItem<WorkCommentEntity> {
    /**
     * The constructor casts the given Context, so it must be a BaseActivity or construction throws
     * ClassCastException. The activity is needed for startDefaultActivity and for resources.
     */
    private BaseActivity mContext;

    public MessageCommentDetailItem(Context context) {
        mContext = (BaseActivity) context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.message_recycle_item_comment_reply;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<WorkCommentEntity> holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<WorkCommentEntity> holder, final WorkCommentEntity data, int position) {
        holder.loadImage(R.id.iv_comment_head, data.getComment_avatar(), R.drawable.icon_default_head_small);
        holder.setText(R.id.tv_comment_author, data.getComment_nickname());
        holder.setText(R.id.tv_comment_content, data.getComment_content());
        holder.setText(R.id.tv_comment_time, DateTimeUtil.numberToTime(mContext, data.getComment_time()));
        holder.setText(R.id.ctv_fabulous_check, TextConversionUtil.conversion(mContext, data.getLike_count()));
        final TextView mTvAuthor = (TextView) holder.findViewById(R.id.tv_comment_author);
        // Only an is_author value of exactly 1 adds the author icon at the end of the text. The
        // else branch clears it, so a recycled row that last showed an author does not keep the
        // icon.
        if (1 == data.getIs_author()) {
            mTvAuthor.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.icon_author), null);
        } else {
            mTvAuthor.setCompoundDrawables(null, null, null, null);
        }
        View parentView = holder.findViewById(R.id.layout_reply_parent);
        // TextUtils.isEmpty is true for both null and "", so the quoted parent block shows only
        // when the reply target id has text. Otherwise GONE removes the block's space.
        if (!TextUtils.isEmpty(data.getReply_foot_love_id())) {
            parentView.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_comment_parent_author, data.getReply_nickname());
            holder.setText(R.id.tv_comment_parent_content, data.getReply_content());
            holder.setText(R.id.tv_comment_parent_time, DateTimeUtil.numberToTime(mContext, data.getReply_time()));
        } else {
            parentView.setVisibility(View.GONE);
        }
        View headView = holder.findViewById(R.id.iv_comment_head);
        if (headView != null) {
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    intent.putExtra("foot_love_id", data.getComment_foot_love_id());
                    mContext.startActivity(intent);
                }
            });
        }
        // The bind sets the checked state and the colour from isliked, where only the value 1
        // counts as liked.
        final CheckedTextView ctv = (CheckedTextView) holder.findViewById(R.id.ctv_fabulous_check);
        if (ctv != null) {
            if (data.getIsliked() == 1) {
                ctv.setChecked(true);
                ctv.setTextColor(ContextCompat.getColor(mContext, R.color.color_fabulous));
            } else {
                ctv.setChecked(false);
                ctv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray9));
            }
            ctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to LoginActivity and no request goes out. The
                    // value sent is the opposite of the view's current checked state: checked
                    // sends "0" to unlike, and unchecked sends "1" to like. The view changes only
                    // after the server replies, so a second tap before then sends the same value
                    // again.
                    if (SPUtil.getInstance(mContext).isLoginState()) {
                        if (ctv.isChecked()) {
                            setFabulousState(ctv, data, "0");
                        } else {
                            setFabulousState(ctv, data, "1");
                        }
                    } else {
                        mContext.startDefaultActivity(LoginActivity.class);
                    }

                }
            });
        }

    }

    /**
     * 点赞
     */
    private void setFabulousState(final CheckedTextView mTvCheck, final WorkCommentEntity entity, String like) {
        // TreeMap keeps the three parameters sorted by key. comment_id is turned into a string by
        // concatenating it with "".
        Map<String, String> params = new TreeMap<>();
        params.put("foot_love_id", entity.getComment_foot_love_id());
        params.put("comment_id", "" + entity.getComment_id());
        params.put("like", like);
        HttpUtil.getInstance(mContext).get("CommentWorkLikeAction", params, FabulousActionEntity.class, new RequestCallback<FabulousActionEntity>() {
            @Override
            public void onSuccess(FabulousActionEntity result) {
                // Count and checked state come from the server's reply rather than a local toggle,
                // so the row shows the server's like count and liked flag. The entity keeps them
                // too, so a row bound again from it shows the same.
                entity.setLike_count(result.getLike_count());
                entity.setIsliked(result.getLiked());
                mTvCheck.setText(TextConversionUtil.conversion(mContext, result.getLike_count()));
                if (1 == result.getLiked()) {
                    mTvCheck.setChecked(true);
                    mTvCheck.setTextColor(ContextCompat.getColor(mContext, R.color.color_fabulous));
                } else {
                    mTvCheck.setChecked(false);
                    mTvCheck.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray9));
                }
            }
        });
    }
}
