/*
 * Lists UserInfoVideoEntity works and picks the row item from the isMine flag, which is set once
 * at construction. A true flag gives MyPersonalWorksItem and a false flag gives UserWorksItem. The
 * one-argument constructor defaults the flag to true.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.MyPersonalWorksItem;
import com.quatara.footish.adapter.item.UserWorksItem;
import com.quatara.footish.entity.video.UserInfoVideoEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MyPersonalWorksAdapter extends CommonBaseRvAdapter<UserInfoVideoEntity> {

    private boolean isMine;

    public MyPersonalWorksAdapter(Context context) {
        this(context, true);
    }

    public MyPersonalWorksAdapter(Context context, boolean isMine) {
        super(context);
        this.isMine = isMine;
    }

    @Override
    protected IAdapterViewItem<UserInfoVideoEntity> getAdaperItem(int viewType) {
        return isMine ? new MyPersonalWorksItem() : new UserWorksItem();
    }
}
