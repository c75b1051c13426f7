/*
 * Lists MessageCommentEntity rows by returning a new MessageCommentAdapterItem for every view
 * type. The row layout and binding live in that item, and this class only connects it to the base
 * adapter.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.MessageCommentAdapterItem;
import com.quatara.footish.entity.message.MessageCommentEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageCommentRVAdapter extends CommonBaseRvAdapter<MessageCommentEntity> {
    public MessageCommentRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<MessageCommentEntity> getAdaperItem(int viewType) {
        return new MessageCommentAdapterItem();
    }
}
