/*
 * Binds one row of a helper message list from a MessageHelperEntity, showing its creation time and
 * content. A tail view appears under the last row only, and the adapter passed to the constructor
 * supplies the item count needed to find that row.
 */
package com.quatara.footish.adapter.item;

import android.view.View;

import com.quatara.footish.R;
import com.quatara.footish.entity.message.MessageHelperEntity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

public class MessageHelperAdapterItem implements IAdapterViewItem<MessageHelperEntity> {
    private CommonBaseRvAdapter mAdapter;

    public MessageHelperAdapterItem(CommonBaseRvAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.message_recycle_item_helper;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<MessageHelperEntity> holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<MessageHelperEntity> holder, MessageHelperEntity data, int position) {
        // With 5 items, only position 4 gets a visible tail. Every other row hides the tail with
        // GONE, which also resets recycled rows.
        if (position == mAdapter.getItemCount() - 1) {
            holder.setVisibility(R.id.tail, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tail, View.GONE);
        }
        holder.setText(R.id.message_helper_time, data.getCreate_time());
        holder.setText(R.id.message_helper_content, data.getContent());
    }
}
