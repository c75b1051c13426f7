/*
 * Binds one uploaded-work row of a RecyclerView list from an UploadVideoEntity. While the entity
 * reports it is still uploading, a progress overlay is shown over the row. The row also shows the
 * work thumbnail, author avatar, title, publish time and author nickname. The holder's helpers
 * find the views and load the images, and each image call names its own fallback resource.
 */
package com.quatara.footish.adapter.item;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatara.footish.R;
import com.quatara.footish.entity.video.UploadVideoEntity;
import com.quatara.footish.utils.DateTimeUtil;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;
import com.magic.commonlib.widget.CircleProgressBar;

public class FollowListItem implements IAdapterViewItem<UploadVideoEntity> {
    @Override
    public int getLayoutRes() {
        return R.layout.follow_recycle_item_works;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<UploadVideoEntity> holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<UploadVideoEntity> holder, UploadVideoEntity data, int position) {

        RelativeLayout rl = (RelativeLayout) holder.findViewById(R.id.rl_progressBar);
        CircleProgressBar circleProgressBar = (CircleProgressBar) holder.findViewById(R.id.progress_bar);
        TextView tvProgressBar = (TextView) holder.findViewById(R.id.tv_progressbar);
        // Both branches set the overlay's visibility, so a recycled row that last showed an
        // uploading item does not keep the overlay. INVISIBLE still keeps the overlay's layout
        // space.
        if (!data.getIs_uploading()) {
            rl.setVisibility(View.INVISIBLE);
        } else {
            rl.setVisibility(View.VISIBLE);

            circleProgressBar.setProgress(data.getProgress());
            // A progress of 45 fills the ring to 45 and shows "45%" beside it.
            tvProgressBar.setText(data.getProgress() + "%");
        }
        holder.loadImage(R.id.follow_item_bg, data.getWork_thumb(), R.color.colorGray9);
        holder.loadImage(R.id.user_head, data.getAuthor_avatar(), R.drawable.icon_default_head_small);
        holder.setText(R.id.follow_item_title, data.getWork_title());

        holder.setText(R.id.follow_time, DateTimeUtil.numberToTime(holder.getContext(),data.getPublish_time()));
        holder.setText(R.id.follow_item_title, data.getWork_title());
        holder.setText(R.id.user_name, data.getAuthor_nickname());
    }
}
