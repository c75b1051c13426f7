/*
 * Binds one row of the mentions message list from a MessageAtMeEntity: sender avatar, work
 * thumbnail, sender nickname, comment text and message time. Tapping the avatar opens
 * UserInfoActivity for the sender. The click listeners capture the final holder and entity and run
 * later, on the UI thread.
 */
package com.quatara.footish.adapter.item;

import android.content.Intent;
import android.view.View;

import com.quatara.footish.R;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.entity.message.MessageAtMeEntity;
import com.quatara.footish.utils.DateTimeUtil;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageAtMeAdapterItem implements IAdapterViewItem<MessageAtMeEntity> {
    @Override
    public int getLayoutRes() {
        return R.layout.message_recycle_item_at_me;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<MessageAtMeEntity> holder) {

    }

    @Override
    public void onBindData(final CommonBaseRVHolder<MessageAtMeEntity> holder, final MessageAtMeEntity data, int position) {
        holder.loadImage(R.id.iv_at_me_item_head,data.getAvatar(),R.drawable.icon_default_head_small);
        holder.loadImage(R.id.iv_at_me_item_image,data.getWork_thumb(),R.drawable.test);
        holder.setText(R.id.tv_message_at_me_name,data.getNickname());
        holder.setText(R.id.tv_at_me_content,data.getComment());
        holder.setText(R.id.tv_at_me_time, DateTimeUtil.numberToTime(holder.getContext(),data.getMsg_time()));
        // The listener is set again on every bind and replaces the one from the row's previous
        // item, so a tap always uses the entity bound last. A layout without this view skips the
        // step.
        View headView=holder.findViewById(R.id.iv_at_me_item_head);
        if(headView!=null){
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(holder.getContext(), UserInfoActivity.class);
                    // The sender's id goes into the Intent as the "foot_love_id" string extra.
                    intent.putExtra("foot_love_id",data.getFoot_love_id());
                    holder.getContext().startActivity(intent);
                }
            });
        }
        View workView=holder.findViewById(R.id.iv_at_me_item_image);
        if(workView!=null){
            workView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }
}
