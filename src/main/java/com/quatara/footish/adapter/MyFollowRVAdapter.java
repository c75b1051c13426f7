/*
 * Lists UserFollowEntity rows by building a MyFollowItem for every view type and passing it the
 * inherited mContext. The row layout and binding live in that item.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.MyFollowItem;
import com.quatara.footish.entity.account.UserFollowEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MyFollowRVAdapter extends CommonBaseRvAdapter<UserFollowEntity> {
    public MyFollowRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<UserFollowEntity> getAdaperItem(int viewType) {
        return new MyFollowItem(mContext);
    }
}
