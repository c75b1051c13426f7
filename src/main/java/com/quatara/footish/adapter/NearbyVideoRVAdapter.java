/*
 * Lists nearby videos from VideoDetailEntity models. On each bind, the inner NearbyRVItem fills
 * the cover image, author nickname and distance text through the holder. It then loads the author
 * avatar with Glide.
 */
package com.quatara.footish.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quatara.footish.R;
import com.quatara.footish.entity.video.VideoDetailEntity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class NearbyVideoRVAdapter extends CommonBaseRvAdapter<VideoDetailEntity> {


    public NearbyVideoRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<VideoDetailEntity> getAdaperItem(int viewType) {
        return new NearbyRVItem();
    }


    class NearbyRVItem implements IAdapterViewItem<VideoDetailEntity> {

        @Override
        public int getLayoutRes() {
            return R.layout.item_nearby_video;
        }

        @Override
        public void onBindView(CommonBaseRVHolder<VideoDetailEntity> holder) {

        }

        @Override
        public void onBindData(CommonBaseRVHolder<VideoDetailEntity> holder, VideoDetailEntity model, int position) {
            holder.loadImage(R.id.iv_bg, model.getWork_thumb());
            holder.setText(R.id.tv_name, model.getAuthor_nickname());
            // The distance text is shown as the model returns it, with no unit or formatting added
            // here.
            holder.setText(R.id.tv_distance, model.getDistance());
            ImageView imageView = (ImageView) holder.findViewById(R.id.iv_avatar);
            // Glide center-crops the avatar into the view and shows the small default head
            // drawable until the image arrives.
            Glide.with(mContext)
                    .load(model.getAuthor_avatar())
                    .centerCrop()
                    .placeholder(R.drawable.icon_default_head_small)
                    .into(imageView);
        }

    }


}
