/*
 * Binds one followed-users row in my_recycle_item_follow from a UserFollowEntity, filling avatar,
 * nickname and signature and drawing the follow button from the followed and faned flags. The
 * button is used as a plain ImageView. A click calls requestConcern, which asks the server through
 * HttpUtil's UserFollowAction call to flip the follow state and then redraws the icon and stores
 * the new followed flag.
 */
package com.quatara.footish.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quatara.footish.R;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.entity.account.UserFollowEntity;
import com.quatara.footish.entity.message.FollowActionEntity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

import java.util.Map;
import java.util.TreeMap;

public class MyFollowItem implements IAdapterViewItem<UserFollowEntity> {

    /**
     * Needed only to obtain the HttpUtil instance when a follow request is sent.
     */
    private Context mContext;
    public MyFollowItem(Context mContext) {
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

        // Looked up by the same id as in the fans row but typed as ImageView; when it is missing,
        // no icon or click handler is set.
        final  ImageView mCheckableImageView = (ImageView) holder.findViewById(R.id.civ_fans_follow_btn);
        if (mCheckableImageView != null) {
            // Example: followed 1 and faned 0 gives the followed icon; followed 0 gives the follow
            // icon whatever faned is.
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
                    // With followed 1 the click sends "0", and once the reply sets followed to 0,
                    // the next click sends "1".
                    if (data.getFollowed() == 1) {  //取消关注
                        requestConcern(data, mCheckableImageView, "0");
                    } else {                                               //添加关注
                        requestConcern(data, mCheckableImageView, "1");
                    }
                }
            });
        }
    }

    /**
     * Builds the two request parameters in a TreeMap, so they are held in key order, then issues
     * the request with FollowActionEntity as the reply type.
     */
    private void requestConcern(final UserFollowEntity data, final ImageView mCheckImage,String follow) {
        Map<String,String> params = new TreeMap<>();
        params.put("to_foot_love_id", data.getFoot_love_id());
        params.put("follow", follow);
        HttpUtil.getInstance(mContext).get("UserFollowAction", params, FollowActionEntity.class, new RequestCallback<FollowActionEntity>() {
            @Override
            public void onSuccess(FollowActionEntity result) {
                // This callback overrides only onSuccess, so entity and icon change only when a
                // non-null result arrives there.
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
