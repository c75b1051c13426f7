/*
 * Binds a row of a follow or fans list in my_recycle_item_follow from a UserFollowEntity: avatar,
 * nickname, signature and a follow button. Before drawing the button it reads the logged-in user's
 * LoginEntitiy from SPUtil and compares foot_love_ids. On a match the button is hidden. Otherwise
 * the icon follows the followed and faned flags, and a click sends UserFollowAction through
 * HttpUtil with the opposite of the current followed flag. A successful reply updates the entity's
 * followed flag and the icon.
 */
package com.quatara.footish.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quatara.footish.R;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.entity.account.UserFollowEntity;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.quatara.footish.entity.message.FollowActionEntity;
import com.quatara.footish.widget.CheckableImageView;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;
import com.magic.commonlib.utils.SPUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 关注/粉丝 Item
 */
public class UserFollowItem implements IAdapterViewItem<UserFollowEntity> {

    /**
     * Used both to read the stored login entity from SPUtil and to get the HttpUtil instance.
     */
    private Context mContext;
    public UserFollowItem(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.my_recycle_item_follow;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<UserFollowEntity> holder) {}

    @Override
    public void onBindData(CommonBaseRVHolder<UserFollowEntity> holder, final UserFollowEntity data, int position) {
        holder.loadImage(R.id.iv_fans_item_head, data.getAvatar(), R.drawable.icon_default_head_small);
        holder.setText(R.id.tv_fans_item_title, data.getNickname());
        holder.setText(R.id.tv_fans_item_time, data.getSignature());

        final CheckableImageView mCheckableImageView = (CheckableImageView) holder.findViewById(R.id.civ_fans_follow_btn);
        if (mCheckableImageView != null) {
            // The stored login entity is read again on every bind; if it is missing or its
            // foot_love_id is empty, the button is shown on every row.
            LoginEntitiy entitiy = SPUtil.getInstance(mContext).getObject("login_entity", LoginEntitiy.class);
            // The logged-in user's own row gets no follow button
            if (entitiy != null && !TextUtils.isEmpty(entitiy.getFoot_love_id()) && entitiy.getFoot_love_id().equals(data.getFoot_love_id())) {
                mCheckableImageView.setVisibility(View.GONE);
            } else {
                // Set visible explicitly because a reused view may still be GONE from a row that
                // belonged to the logged-in user.
                mCheckableImageView.setVisibility(View.VISIBLE);
                // Both flags 1 gives the mutual icon, followed 1 alone the followed icon, and any
                // other followed value the follow icon.
                if (data.getFollowed() == 1 && data.getFaned() == 1){
                    mCheckableImageView.setImageResource(R.drawable.icon_fans_follow_each_other);
                } else if (data.getFollowed() == 1){
                    mCheckableImageView.setImageResource(R.drawable.icon_fans_followed);
                } else {
                    mCheckableImageView.setImageResource(R.drawable.icon_fans_follow_selected);
                }
                mCheckableImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads followed at click time, so a toggle already confirmed by the
                        // server decides the next request: followed 1 sends "0", anything else
                        // sends "1".
                        if (1 == data.getFollowed()) {  //取消关注
                            requestConcern(data, mCheckableImageView, "0");
                        } else {                                               //添加关注
                            requestConcern(data, mCheckableImageView, "1");
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the target's foot_love_id and the wanted follow state, "1" or "0", as sorted TreeMap
     * parameters.
     */
    private void requestConcern(final UserFollowEntity data, final CheckableImageView mCheckImage,String follow) {
        Map<String,String> params = new TreeMap<>();
        params.put("to_foot_love_id", data.getFoot_love_id());
        params.put("follow", follow);
        HttpUtil.getInstance(mContext).get("UserFollowAction", params, FollowActionEntity.class, new RequestCallback<FollowActionEntity>() {
            @Override
            public void onSuccess(FollowActionEntity result) {
                // Only onSuccess is handled, and only for a non-null result; the entity's followed
                // flag is taken from the reply and the icon is redrawn by the same rule as at bind
                // time.
                if (result != null) {
                    data.setFollowed(result.getFollowed());
                    if (result.getFollowed() == 1 && result.getFaned() == 1){
                        mCheckImage.setImageResource(R.drawable.icon_fans_follow_each_other);
                    } else if (result.getFollowed() == 1){
                        mCheckImage.setImageResource(R.drawable.icon_fans_followed);
                    } else {
                        mCheckImage.setImageResource(R.drawable.icon_fans_follow_selected);
                    }
                }
            }
        });
    }
}
