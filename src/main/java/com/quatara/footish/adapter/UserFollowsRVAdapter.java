/*
 * Lists user-follow entries in a RecyclerView, and every row of every view type is built and bound
 * by a UserFollowItem that is given the context the base class keeps in mContext.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.UserFollowItem;
import com.quatara.footish.entity.account.UserFollowEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class UserFollowsRVAdapter extends CommonBaseRvAdapter<UserFollowEntity> {

    public UserFollowsRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<UserFollowEntity> getAdaperItem(int viewType) {
        // A new UserFollowItem is made on each call.
        return new UserFollowItem(mContext);
    }

}
