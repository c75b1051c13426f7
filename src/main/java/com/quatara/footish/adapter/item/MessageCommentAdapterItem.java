/*
 * Binds one row of the comment message list from a MessageCommentEntity: commenter avatar, the
 * commented work's thumbnail, commenter nickname, comment text and message time. Tapping the
 * avatar starts UserInfoActivity from the holder's context with the commenter's id, so this class
 * keeps no Context of its own.
 */
package com.quatara.footish.adapter.item;

import android.content.Intent;
import android.view.View;

import com.quatara.footish.R;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.entity.message.MessageCommentEntity;
import com.quatara.footish.utils.DateTimeUtil;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageCommentAdapterItem implements IAdapterViewItem<MessageCommentEntity> {
    @Override
    public int getLayoutRes() {
        return R.layout.message_recycle_item_comment;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<MessageCommentEntity> holder) {

    }

    @Override
    public void onBindData(final CommonBaseRVHolder<MessageCommentEntity> holder,final MessageCommentEntity data, int position) {
        holder.loadImage(R.id.iv_comment_item_head,data.getAvatar(),R.drawable.icon_default_head_small);
        holder.loadImage(R.id.iv_comment_item_image,data.getWork_thumb(),R.drawable.test);
        holder.setText(R.id.tv_message_comment_name,data.getNickname());
        holder.setText(R.id.tv_comment_content,data.getComment());
        holder.setText(R.id.tv_comment_time, DateTimeUtil.numberToTime(holder.getContext(),data.getMsg_time()));
        // The listener is replaced on every bind, so after recycling a tap opens the profile of
        // the commenter now shown, not an earlier one. A layout without the head view skips the
        // step.
        View headView=holder.findViewById(R.id.iv_comment_item_head);
        if(headView!=null){
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(holder.getContext(), UserInfoActivity.class);
                    // The commenter's id is passed as the "foot_love_id" string extra.
                    intent.putExtra("foot_love_id",data.getFoot_love_id());
                    holder.getContext().startActivity(intent);
                }
            });
        }
        View workView=holder.findViewById(R.id.iv_comment_item_image);
        if(workView!=null){
            workView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
