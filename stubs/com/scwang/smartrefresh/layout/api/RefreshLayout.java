// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh): the type
// the refresh and load-more listeners receive. Callers never call it, so it declares nothing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
