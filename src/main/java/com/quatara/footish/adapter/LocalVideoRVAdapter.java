/*
 * Lists local videos with a thumbnail and a duration label. LocalVideoItem hides the selection
 * icon and number when a row view is set up. On each bind it loads the thumbnail path and passes
 * the model's millisecond duration to onMetaDataUpdate, which writes it as minutes and seconds.
 */
package com.quatara.footish.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatara.footish.R;
import com.quatara.footish.media.MediaInfo;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class LocalVideoRVAdapter extends CommonBaseRvAdapter<MediaInfo> {


    public LocalVideoRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<MediaInfo> getAdaperItem(int viewType) {
        return new LocalVideoItem();
    }

    // Shows the duration (milliseconds) as m:ss
    private void onMetaDataUpdate(TextView durationTV, int duration) {
        // A zero duration clears the label. Example: 125600 ms rounds to 126 s and shows
        // as 2:06, while 59500 ms rounds to 60 s and shows as 1:00.
        if (duration != 0)
        {
            int durationInSec = Math.round(duration / (1000.0f));
            // Integer division and remainder split the rounded seconds. Minutes are not capped at
            // 59, so 3725 s shows as 62:05.
            int min = durationInSec / 60;
            int sec = durationInSec % 60;
            durationTV.setText(String.format("%d:%02d", min, sec));
        }
        else
        {
            durationTV.setText("");
        }

    }


    class LocalVideoItem implements IAdapterViewItem<MediaInfo> {

        @Override
        public int getLayoutRes() {
            return R.layout.item_choose_local_resource;
        }

        @Override
        public void onBindView(CommonBaseRVHolder<MediaInfo> holder) {
            // No bind step in this item makes these two views visible again.
            holder.findViewById(R.id.iv_status).setVisibility(View.INVISIBLE);
            holder.findViewById(R.id.tv_selTv).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onBindData(CommonBaseRVHolder<MediaInfo> holder, MediaInfo model, int position) {
            holder.loadImage(R.id.iv_thumb, model.thumbnailPath);
            // The cast assumes tv_duration is a TextView in the shared layout.
            onMetaDataUpdate((TextView) holder.findViewById(R.id.tv_duration), model.duration);

        }
    }
}
