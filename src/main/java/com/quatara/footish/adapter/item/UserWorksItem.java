/*
 * Binds one work in my_recycle_item_works, showing its like count formatted by TextConversionUtil
 * and its thumbnail, with the gray colour resource passed alongside the image URL.
 */
package com.quatara.footish.adapter.item;

import android.widget.CheckedTextView;

import com.quatara.footish.R;
import com.quatara.footish.entity.video.UserInfoVideoEntity;
import com.quatara.footish.utils.TextConversionUtil;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class UserWorksItem implements IAdapterViewItem<UserInfoVideoEntity> {
    @Override
    public int getLayoutRes() {
        return R.layout.my_recycle_item_works;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<UserInfoVideoEntity> holder) {}

    @Override
    public void onBindData(CommonBaseRVHolder<UserInfoVideoEntity> holder, UserInfoVideoEntity data, int position) {
        // The count view is set unchecked, the opposite of MyPersonalWorksItem, which checks it
        // and shows the watch count instead.
        CheckedTextView ctv = (CheckedTextView) holder.findViewById(R.id.iv_my_works_count);
        if (ctv != null) {
            ctv.setChecked(false);
        }
        holder.setText(R.id.iv_my_works_count, TextConversionUtil.conversion(holder.getContext(), data.getLike_count()));
        holder.loadImage(R.id.iv_work_bg,  data.getWork_thumb(), R.color.colorGray9);
    }
}
