/*
 * Adapter that shows a list of plain strings, such as hot search words, in a RecyclerView through
 * the common base adapter, which takes the layout and binding for each row from
 * SearchHotAdapterItem.
 */
package com.quatara.footish.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quatara.footish.adapter.item.SearchHotAdapterItem;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

/**
 * <p/>
 * 搜索页的热词
 */

public class SearchHotRVAdapter extends CommonBaseRvAdapter<String> {

    public SearchHotRVAdapter(Context context) {
        super(context);
    }

    /**
     * The viewType argument is ignored, so every row gets the same item type and layout.
     */
    @Override
    protected IAdapterViewItem<String> getAdaperItem(int viewType) {
        return new SearchHotAdapterItem();
    }


    @Override
    public void onBindViewHolder(@NonNull CommonBaseRVHolder<String> holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
