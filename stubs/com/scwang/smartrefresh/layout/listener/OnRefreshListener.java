// Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh): called when a
// pull-down (or autoRefresh) starts a refresh. No @NonNull: Kotlin callers override with RefreshLayout?.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
