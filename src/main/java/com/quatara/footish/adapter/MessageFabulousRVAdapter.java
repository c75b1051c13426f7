/*
 * Lists MessageFabulousEntity rows by returning a new MessageFabulousAdapterItem for every view
 * type. The row layout and binding live in that item, and this class only connects it to the base
 * adapter.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.MessageFabulousAdapterItem;
import com.quatara.footish.entity.message.MessageFabulousEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageFabulousRVAdapter extends CommonBaseRvAdapter<MessageFabulousEntity> {


    public MessageFabulousRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<MessageFabulousEntity> getAdaperItem(int viewType) {
        return new MessageFabulousAdapterItem();
    }
}
