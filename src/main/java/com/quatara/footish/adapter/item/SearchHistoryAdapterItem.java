/*
 * Shows one saved search as a row of item_search_history by putting the entity's data string into
 * tv_name.
 */
package com.quatara.footish.adapter.item;

import com.quatara.footish.R;
import com.quatara.footish.entity.SearchHistoryEntity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class SearchHistoryAdapterItem implements IAdapterViewItem<SearchHistoryEntity> {
    @Override
    public int getLayoutRes() {
        return R.layout.item_search_history;
    }

    /**
     * No per-holder setup; all binding happens in onBindData.
     */
    @Override
    public void onBindView(CommonBaseRVHolder<SearchHistoryEntity> holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<SearchHistoryEntity> holder, SearchHistoryEntity data, int position) {
        holder.setText(R.id.tv_name, data.getData());
    }
}
