/*
 * Shows one hot-search keyword, passed as a plain String, in the tv_name view of item_search_hot;
 * onBindView does no setup.
 */
package com.quatara.footish.adapter.item;

import com.quatara.footish.R;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class SearchHotAdapterItem implements IAdapterViewItem<String> {

    @Override
    public int getLayoutRes() {
        return R.layout.item_search_hot;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<String> holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<String> holder, String data, int position) {
        holder.setText(R.id.tv_name, data);
    }
}
