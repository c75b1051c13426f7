/*
 * Binds video entities from a search to RecyclerView rows. The base adapter gets one
 * SearchVideoItem for every view type, and that item supplies the item_search_result_video layout
 * and sets each row's cover image and like count.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.R;
import com.quatara.footish.entity.video.VideoDetailEntity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

/**
 * <p/>
 * 搜索结果-视频
 */

public class SearchResultVideoRVAdapter extends CommonBaseRvAdapter<VideoDetailEntity> {

    public SearchResultVideoRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<VideoDetailEntity> getAdaperItem(int viewType) {
        // The viewType argument is ignored, so every result row uses the same layout.
        return new SearchVideoItem();
    }

    class SearchVideoItem implements IAdapterViewItem<VideoDetailEntity> {
        @Override
        public int getLayoutRes() {
            return R.layout.item_search_result_video;
        }

        @Override
        public void onBindView(CommonBaseRVHolder<VideoDetailEntity> holder) {

        }

        @Override
        public void onBindData(CommonBaseRVHolder<VideoDetailEntity> holder, final VideoDetailEntity data, int position) {
            // String.valueOf shows the raw number, so 1234 is displayed as 1234, while
            // VideoPagerAdapter formats its counts through TextConversionUtil.
            holder.setText(R.id.tv_like, String.valueOf(data.getLike_count()));
            holder.loadImage(R.id.iv_cover, data.getWork_thumb());
        }
    }
}
