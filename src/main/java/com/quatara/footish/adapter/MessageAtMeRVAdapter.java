/*
 * Lists MessageAtMeEntity rows by returning a new MessageAtMeAdapterItem for every view type. That
 * item holds the row layout and binding, and this class only connects it to the shared base
 * adapter.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.MessageAtMeAdapterItem;
import com.quatara.footish.entity.message.MessageAtMeEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageAtMeRVAdapter extends CommonBaseRvAdapter<MessageAtMeEntity> {
    public MessageAtMeRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<MessageAtMeEntity> getAdaperItem(int viewType) {
        return new MessageAtMeAdapterItem();
    }
}
