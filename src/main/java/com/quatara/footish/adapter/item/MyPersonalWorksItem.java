/*
 * Binds one of the current user's works in my_recycle_item_works: the watch count, formatted by
 * TextConversionUtil, a thumbnail, and a state badge chosen from the work's permission and status.
 */
package com.quatara.footish.adapter.item;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.quatara.footish.R;
import com.quatara.footish.entity.video.UserInfoVideoEntity;
import com.quatara.footish.utils.TextConversionUtil;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MyPersonalWorksItem implements IAdapterViewItem<UserInfoVideoEntity> {
    @Override
    public int getLayoutRes() {
        return R.layout.my_recycle_item_works;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<UserInfoVideoEntity> holder) {}

    @Override
    public void onBindData(CommonBaseRVHolder<UserInfoVideoEntity> holder, UserInfoVideoEntity data, int position) {
        // The count view is a CheckedTextView set to checked here; UserWorksItem sets the same
        // view unchecked and shows the like count instead.
        CheckedTextView ctv = (CheckedTextView) holder.findViewById(R.id.iv_my_works_count);
        if (ctv != null) {
            ctv.setChecked(true);
        }
        holder.setText(R.id.iv_my_works_count, TextConversionUtil.conversion(holder.getContext(), data.getWatch_count()));
        holder.loadImage(R.id.iv_work_bg, data.getWork_thumb(), R.color.colorGray9);

        ImageView ivPerm = (ImageView) holder.findViewById(R.id.iv_my_works_state);
        if (ivPerm != null) {
            // Made visible first so a badge hidden for an earlier item does not stay hidden when
            // the view is reused for this one.
            ivPerm.setVisibility(View.VISIBLE);
            // Permission wins over status: permission 1 shows the private icon and 2 the friendly
            // icon; otherwise status 1 hides the badge and any other status shows the draft icon,
            // e.g. permission 0 with status 3 gives draft.
            if (1 == data.getPermission()) {
                ivPerm.setImageResource(R.drawable.icon_my_private);
            } else if (2 == data.getPermission()) {
                ivPerm.setImageResource(R.drawable.icon_my_friendly);
            } else if (1 == data.getStatus()) {
                ivPerm.setVisibility(View.GONE);
            } else {
                ivPerm.setImageResource(R.drawable.icon_my_draft);
            }
        }
    }
}
