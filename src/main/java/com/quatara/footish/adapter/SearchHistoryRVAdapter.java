/*
 * Lists SearchHistoryEntity rows by returning a new SearchHistoryAdapterItem for every view type.
 * The row layout and binding live in that item, and this class only connects it to the base
 * adapter.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.adapter.item.SearchHistoryAdapterItem;
import com.quatara.footish.entity.SearchHistoryEntity;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class SearchHistoryRVAdapter extends CommonBaseRvAdapter<SearchHistoryEntity> {

    public SearchHistoryRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<SearchHistoryEntity> getAdaperItem(int viewType) {

        return new SearchHistoryAdapterItem();
    }
}
