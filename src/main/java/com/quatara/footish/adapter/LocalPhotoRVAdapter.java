/*
 * Lists local media entries with a thumbnail and a selected or unselected mark. The inner
 * LocalPhotoItem hides the duration label when a row view is set up. On each bind it loads the
 * thumbnail from the model's path and draws the selection state.
 */
package com.quatara.footish.adapter;

import android.content.Context;
import android.view.View;

import com.quatara.footish.R;
import com.quatara.footish.media.SelectedMediaInfo;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class LocalPhotoRVAdapter extends CommonBaseRvAdapter<SelectedMediaInfo> {

    public LocalPhotoRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<SelectedMediaInfo> getAdaperItem(int viewType) {
        return new LocalPhotoItem();
    }


    class LocalPhotoItem implements IAdapterViewItem<SelectedMediaInfo> {

        @Override
        public int getLayoutRes() {
            return R.layout.item_choose_local_resource;
        }

        @Override
        public void onBindView(CommonBaseRVHolder<SelectedMediaInfo> holder) {
            // The label is hidden here rather than in onBindData, and no bind step makes it
            // visible again.
            holder.findViewById(R.id.tv_duration).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onBindData(CommonBaseRVHolder<SelectedMediaInfo> holder, SelectedMediaInfo model, int position) {
            holder.loadImage(R.id.iv_thumb, model.getPath());
            // Both branches set the status icon and the number label's visibility, so a recycled
            // row never keeps the previous item's state. A selection id of 3 shows as "3".
            if (model.isSelected()) {
                holder.setImage(R.id.iv_status, R.drawable.icon_video_selected);
                holder.setText(R.id.tv_selTv, model.getSelectId() + "");
                holder.findViewById(R.id.tv_selTv).setVisibility(View.VISIBLE);
            } else {
                holder.setImage(R.id.iv_status, R.drawable.icon_video_unselected);
                holder.findViewById(R.id.tv_selTv).setVisibility(View.INVISIBLE);
            }

        }

    }
}
