/*
 * Binds one row of the fans message list from a MessageFansEntity and lets the user follow or
 * unfollow that person from the row. onBindData shows the avatar, nickname and time and picks the
 * button icon from the entity's followed flag. requestConcern sends the opposite flag and, on
 * success, stores the server's value back in the entity and redraws the icon. The entity is the
 * one record of the follow state, and each click reads it.
 */
package com.quatara.footish.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quatara.footish.R;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.message.FollowActionEntity;
import com.quatara.footish.entity.message.MessageFansEntity;
import com.quatara.footish.utils.DateTimeUtil;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

import java.util.Map;
import java.util.TreeMap;

public class MessageFansAdapterItem implements IAdapterViewItem<MessageFansEntity> {
    /**
     * The constructor casts its Context, so callers must pass a BaseActivity.
     */
    private BaseActivity mContext;

    public MessageFansAdapterItem(Context context) {
        mContext = (BaseActivity) context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.message_recycle_item_fans;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<MessageFansEntity> holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<MessageFansEntity> holder,final MessageFansEntity data, int position) {
        holder.loadImage(R.id.iv_fans_item_head, data.getAvatar(), R.drawable.icon_default_head_small);
        holder.setText(R.id.tv_fans_item_title, data.getNickname());
        holder.setText(R.id.tv_fans_item_time, DateTimeUtil.numberToTime(mContext, data.getMsg_time()));
        final ImageView mCheckableImageView = (ImageView) holder.findViewById(R.id.civ_fans_follow_btn);
        if (mCheckableImageView != null) {
            // A followed value of 1 shows the each-other icon; any other value shows the selected
            // icon.
            if(data.getFollowed()==1){
                mCheckableImageView.setImageResource(R.drawable.icon_fans_follow_each_other);
            }else {
                mCheckableImageView.setImageResource(R.drawable.icon_fans_follow_selected);
            }

            mCheckableImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read when the user taps, not when the row is bound. After a
                    // reply updates the entity, the next tap sends the other value: followed 1
                    // sends "0", the server answers 0, and the next tap sends "1".
                    if(data.getFollowed()==1){
                        requestConcern(data,mCheckableImageView,"0");
                    }else {
                        requestConcern(data,mCheckableImageView,"1");
                    }

                }
            });
        }
    }

    private void requestConcern(final MessageFansEntity data, final ImageView mCheckImage, String follow) {
        Map<String, String> params = new TreeMap<>();
        params.put("to_foot_love_id", data.getFoot_love_id());
        params.put("follow", follow);
        HttpUtil.getInstance(mContext).get("UserFollowAction", params, FollowActionEntity.class, new RequestCallback<FollowActionEntity>() {
            @Override
            public void onSuccess(FollowActionEntity result) {
                // A null result leaves both the entity and the icon unchanged.
                if (result != null) {
                    data.setFollowed(result.getFollowed());
                    if (result.getFollowed() == 1) {
                        mCheckImage.setImageResource(R.drawable.icon_fans_follow_each_other);
                    } else {
                        mCheckImage.setImageResource(R.drawable.icon_fans_follow_selected);
                    }
                }
            }
        });
    }
}
