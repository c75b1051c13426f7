/*
 * Binds one row of a friend selection list by writing the MessageFriendEntity's title into the
 * friend name text view; it sets no listeners and loads no images.
 */
package com.quatara.footish.adapter.item;

import com.quatara.footish.R;
import com.quatara.footish.entity.message.MessageFriendEntity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageFriendAdapterItem implements IAdapterViewItem<MessageFriendEntity> {
    @Override
    public int getLayoutRes() {
        return R.layout.message_recycle_item_select_friend;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<MessageFriendEntity> holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<MessageFriendEntity> holder, final MessageFriendEntity data, int position) {
        holder.setText(R.id.tv_friend_name,data.getTitle());
    }
}
