/*
 * Shows a plain list of strings in a RecyclerView. getAdaperItem ignores the view type and always
 * returns an anonymous item that inflates one text-row layout and writes each string into its text
 * view.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.R;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class CommonStringRVAdapter extends CommonBaseRvAdapter<String> {

    public CommonStringRVAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<String> getAdaperItem(int viewType) {

        return new IAdapterViewItem<String>() {
            @Override
            public int getLayoutRes() {
                return R.layout.common_recycle_item_str;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<String> holder) {

            }

            @Override
            public void onBindData(CommonBaseRVHolder<String> holder, String model, int position) {
                // The string model goes into the text view unchanged, with no formatting or
                // trimming.
                holder.setText(R.id.iv_text, model);
            }


        };
    }
}
