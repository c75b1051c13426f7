/*
 * Lists MessageFriendEntity rows by returning a new MessageFriendAdapterItem for every view type.
 * The row layout and binding live in that item, and this class only connects it to the base
 * adapter.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.MessageFriendAdapterItem;
import com.quatara.footish.entity.message.MessageFriendEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageSelectFriendRVAdapter extends CommonBaseRvAdapter<MessageFriendEntity> {


    public MessageSelectFriendRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<MessageFriendEntity> getAdaperItem(int viewType) {
        return new MessageFriendAdapterItem();
    }
}
