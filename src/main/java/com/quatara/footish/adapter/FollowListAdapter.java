/*
 * Lists uploaded-video entities by returning a new FollowListItem for every view type. That item
 * holds the layout and binding, and this class only connects it to the shared base adapter.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.FollowListItem;
import com.quatara.footish.entity.video.UploadVideoEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class FollowListAdapter extends CommonBaseRvAdapter<UploadVideoEntity> {

    public FollowListAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<UploadVideoEntity> getAdaperItem(int viewType) {
        return new FollowListItem();
    }
}
