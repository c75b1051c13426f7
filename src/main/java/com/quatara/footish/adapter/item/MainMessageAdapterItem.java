package com.quatara.footish.adapter.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.quatara.footish.R;
import com.quatara.footish.entity.message.MainMessageEntity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

import q.rorbin.badgeview.Badge;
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
            // A row keeps one badge view, held in the head image's tag, so a rebound row
            // reuses it.
            Badge badge = (Badge) mIvHead.getTag(R.id.iv_message_item_head);
            if (badge == null) {
                badge = new QBadgeView(mContext).bindTarget(mIvHead);
                mIvHead.setTag(R.id.iv_message_item_head, badge);
            }
            // Only even positions (0, 2, 4, …) show the badge. In QBadgeView a badge number of -1
            // draws a plain dot without a count, placed at the head image's top-start corner, and
            // 0 hides it.
            if(position%2==0){
                badge.setBadgeNumber(-1)
                        .setBadgeGravity(Gravity.START | Gravity.TOP)
                        .setShowShadow(true);
            } else {
                badge.setBadgeNumber(0);
            }
        }
    }
}
