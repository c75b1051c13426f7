package com.quatara.footish.adapter.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.quatara.footish.R;
import com.quatara.footish.entity.message.MainMessageEntity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

import q.rorbin.badgeview.QBadgeView;

/**
 * Binds a main message row. The context is kept because each badge view is built from it.
 */
public class MainMessageAdapterItem implements IAdapterViewItem<MainMessageEntity> {
    private Context mContext;
    public MainMessageAdapterItem(Context context){
        mContext = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.message_recycle_item_main;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<MainMessageEntity> holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<MainMessageEntity> holder, MainMessageEntity data, int position) {
        ImageView mIvHead= (ImageView)holder.findViewById(R.id.iv_message_item_head);
        if(mIvHead!=null){
            // Only even positions (0, 2, 4, …) get a badge. In QBadgeView a badge number of -1
            // draws a plain dot without a count, placed at the head image's top-start corner.
            if(position%2==0){
                new QBadgeView(mContext).bindTarget(mIvHead)
                        .setBadgeNumber(-1)
                        .setBadgeGravity(Gravity.START | Gravity.TOP)
                        .setShowShadow(true);
            }
        }
    }
}
