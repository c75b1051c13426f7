/*
 * Lists UserFollowEntity rows by building a MyFansItem for every view type and passing it the
 * inherited mContext. The row layout and binding live in that item.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.MyFansItem;
import com.quatara.footish.entity.account.UserFollowEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MyFansRVAdapter extends CommonBaseRvAdapter<UserFollowEntity> {
    public MyFansRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<UserFollowEntity> getAdaperItem(int viewType) {
        return new MyFansItem(mContext);
    }
}
