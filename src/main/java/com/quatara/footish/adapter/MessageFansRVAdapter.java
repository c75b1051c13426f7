/*
 * Lists MessageFansEntity rows by building a MessageFansAdapterItem for every view type and
 * passing it the adapter's inherited mContext. The layout and binding live in that item.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.MessageFansAdapterItem;
import com.quatara.footish.entity.message.MessageFansEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageFansRVAdapter extends CommonBaseRvAdapter<MessageFansEntity> {


    public MessageFansRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<MessageFansEntity> getAdaperItem(int viewType) {
        return new MessageFansAdapterItem(mContext);
    }
}
