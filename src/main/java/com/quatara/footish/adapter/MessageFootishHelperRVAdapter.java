/*
 * Lists MessageHelperEntity rows by building a MessageHelperAdapterItem for every view type and
 * handing it this adapter itself. The item therefore holds a reference back to the adapter it
 * belongs to.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.MessageHelperAdapterItem;
import com.quatara.footish.entity.message.MessageHelperEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageFootishHelperRVAdapter extends CommonBaseRvAdapter<MessageHelperEntity> {


    public MessageFootishHelperRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<MessageHelperEntity> getAdaperItem(int viewType) {


        return new MessageHelperAdapterItem(this);
    }
}
