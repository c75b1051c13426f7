/*
 * Shows the chosen media as thumbnails loaded from each item's path, each with a delete icon. A
 * tap on that icon is passed, with the item and its position, to the listener set through
 * setOnDeleteListener. The adapter itself never removes anything, so the listener decides whether
 * and how the list changes.
 */
package com.quatara.footish.adapter;

import android.content.Context;
import android.view.View;

import com.quatara.footish.R;
import com.quatara.footish.media.SelectedMediaInfo;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class SelectPhotoRVAdapter extends CommonBaseRvAdapter<SelectedMediaInfo> {

    /**
     * Stays null until setOnDeleteListener is called, and delete taps are ignored while it is
     * null.
     */
    private onDeleteListener onDeleteListener;

    public SelectPhotoRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<SelectedMediaInfo> getAdaperItem(int viewType) {
        return new SelectedPhotoItem();
    }

    public void setOnDeleteListener(SelectPhotoRVAdapter.onDeleteListener listener) {
        this.onDeleteListener = listener;
    }

    class SelectedPhotoItem implements IAdapterViewItem<SelectedMediaInfo> {
        @Override
        public int getLayoutRes() {
            return R.layout.item_selected_img;
        }

        @Override
        public void onBindView(CommonBaseRVHolder<SelectedMediaInfo> holder) {

        }

        @Override
        public void onBindData(CommonBaseRVHolder<SelectedMediaInfo> holder, final SelectedMediaInfo data, final int position) {
            holder.loadImage(R.id.iv_cover, data.getPath());
            // A new click listener is set on every bind and replaces the one from the row's
            // earlier data, so a recycled row reports its current item.
            holder.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteListener != null) {
                        // position is the index captured when the row was last bound, not an index
                        // looked up at the moment of the click.
                        onDeleteListener.delete(data, position);
                    }
                }
            });

        }
    }

    /**
     * Callback that receives the tapped item and its bound position when that row's delete icon is
     * pressed.
     */
    public interface onDeleteListener {
        void delete(SelectedMediaInfo data, int position);
    }
}
