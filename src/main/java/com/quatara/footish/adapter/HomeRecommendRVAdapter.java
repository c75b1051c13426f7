/*
 * Backs a list of video-detail entities. getAdaperItem returns a new HomeRecommendRVItem for every
 * view type, and that inner item supplies the video row layout and binds each row.
 */
package com.quatara.footish.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.quatara.footish.R;
import com.quatara.footish.entity.video.VideoDetailEntity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class HomeRecommendRVAdapter extends CommonBaseRvAdapter<VideoDetailEntity> {

    public HomeRecommendRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<VideoDetailEntity> getAdaperItem(int viewType) {
        return new HomeRecommendRVItem();
    }


    /**
     * onBindView does no setup here, so all the work for a row happens in onBindData.
     */
    class HomeRecommendRVItem implements IAdapterViewItem<VideoDetailEntity> {

        @Override
        public int getLayoutRes() {
            return R.layout.item_video;
        }

        @Override
        public void onBindView(CommonBaseRVHolder<VideoDetailEntity> holder) {

        }

        @Override
        public void onBindData(CommonBaseRVHolder<VideoDetailEntity> holder, VideoDetailEntity model, int position) {
            // The cast assumes iv_bg is an ImageView in this layout. The drawable set below is the
            // same for every row, whatever the model or position.
            ImageView imageView = (ImageView) holder.findViewById(R.id.iv_bg);
            imageView.setImageResource(R.drawable.test);


        }

    }


}
