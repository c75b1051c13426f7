/*
 * Binds user entities from a search to RecyclerView rows. The base adapter asks getAdaperItem for
 * an item object, and that object supplies the item_search_result_user layout and fills each row
 * with the entity's avatar image, nickname and signature.
 */
package com.quatara.footish.adapter;

import android.content.Context;

import com.quatara.footish.R;
import com.quatara.footish.entity.search.SearchUserEntity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.IAdapterViewItem;

/**
 * <p/>
 * 搜索结果-用户
 */

public class SearchResultUserRVAdapter extends CommonBaseRvAdapter<SearchUserEntity> {

    public SearchResultUserRVAdapter(Context context) {
        super(context);
    }

    /**
     * The viewType argument is ignored and a new SearchUserItem is returned on every call, so all
     * rows share one layout.
     */
    @Override
    protected IAdapterViewItem<SearchUserEntity> getAdaperItem(int viewType) {
        return new SearchUserItem();
    }

    class SearchUserItem implements IAdapterViewItem<SearchUserEntity> {
        @Override
        public int getLayoutRes() {
            return R.layout.item_search_result_user;
        }

        /**
         * No per-view setup is done here; all filling happens in onBindData.
         */
        @Override
        public void onBindView(CommonBaseRVHolder<SearchUserEntity> holder) {

        }

        @Override
        public void onBindData(CommonBaseRVHolder<SearchUserEntity> holder, final SearchUserEntity data, final int position) {
            holder.loadImage(R.id.iv_avatar, data.getAvatar());
            holder.setText(R.id.tv_name, data.getNickname());
            holder.setText(R.id.tv_some, data.getSignature());
        }
    }
}
