// Stand-in for SmartRefreshLayout's OnLoadMoreListener (com.scwang.smartrefresh): called when a
// pull-up at the end of the content, reaching the end of a list, or autoLoadMore starts loading.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
