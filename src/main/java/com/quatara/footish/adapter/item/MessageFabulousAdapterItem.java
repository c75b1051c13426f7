/*
 * Binds one row of the like message list from a MessageFabulousEntity: liker avatar, the liked
 * work's thumbnail, nickname, message time, and one of two fixed strings chosen by like_type.
 * Tapping the avatar opens UserInfoActivity for the liker.
 */
package com.quatara.footish.adapter.item;

import android.content.Intent;
import android.view.View;

import com.quatara.footish.R;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.entity.message.MessageFabulousEntity;
import com.quatara.footish.utils.DateTimeUtil;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageFabulousAdapterItem implements IAdapterViewItem<MessageFabulousEntity> {
    @Override
    public int getLayoutRes() {
        return R.layout.message_recycle_item_fabulous;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<MessageFabulousEntity> holder) {

    }

    @Override
    public void onBindData(final CommonBaseRVHolder<MessageFabulousEntity> holder, final MessageFabulousEntity data, int position) {
        holder.loadImage(R.id.iv_fabulous_item_head,data.getAvatar(),R.drawable.icon_default_head_small);
        holder.loadImage(R.id.iv_fabulous_item_image,data.getWork_thumb(),R.drawable.test);
        holder.setText(R.id.tv_message_fabulous_name,data.getNickname());
        holder.setText(R.id.tv_message_fabulous_time,DateTimeUtil.numberToTime(holder.getContext(),data.getMsg_time()));

        // Only like_type 1 selects message_fabulous_you1; 0, 2 or any other value selects
        // message_fabulous_you2. Setting the text in both branches keeps a recycled row from
        // showing its previous item's string.
        if(data.getLike_type()==1){
            holder.setText(R.id.tv_message_fabulous_type,holder.getContext().getString(R.string.message_fabulous_you1));
        }else {
            holder.setText(R.id.tv_message_fabulous_type,holder.getContext().getString(R.string.message_fabulous_you2));
        }

        // The listener is replaced on each bind and captures this row's entity. A tap therefore
        // opens the profile of the liker currently shown, passed under the "foot_love_id" extra.
        View headView=holder.findViewById(R.id.iv_fabulous_item_head);
        if(headView!=null){
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(holder.getContext(), UserInfoActivity.class);
                    intent.putExtra("foot_love_id",data.getFoot_love_id());
                    holder.getContext().startActivity(intent);
                }
            });
        }
        View workView=holder.findViewById(R.id.iv_fabulous_item_image);
        if(workView!=null){
            workView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
