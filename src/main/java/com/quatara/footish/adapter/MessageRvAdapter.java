/*
 * Lists MainMessageEntity rows by building a MainMessageAdapterItem for every view type and
 * passing it the adapter's inherited mContext. The row layout and binding live in that item.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.MainMessageAdapterItem;
import com.quatara.footish.entity.message.MainMessageEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageRvAdapter extends CommonBaseRvAdapter<MainMessageEntity> {

    public MessageRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<MainMessageEntity> getAdaperItem(int viewType) {
        return new MainMessageAdapterItem(mContext);
    }
}
