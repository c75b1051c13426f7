/*
 * Lists WorkCommentEntity rows by building a MessageCommentDetailItem for every view type and
 * passing it the adapter's inherited mContext. The layout and binding live in that item.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.MessageCommentDetailItem;
import com.quatara.footish.entity.video.WorkCommentEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageCommentDetailRVAdapter extends CommonBaseRvAdapter<WorkCommentEntity> {


    public MessageCommentDetailRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<WorkCommentEntity> getAdaperItem(int viewType) {
        return new MessageCommentDetailItem(mContext);
    }
}
