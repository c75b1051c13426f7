// Stand-in for the private com.magic.commonlib library's IAdapterViewItem: one row type of a
// CommonBaseRvAdapter (its layout, one-time view setup and per-position binding).
package com.magic.commonlib.adapter;

public interface IAdapterViewItem<T> {

    int getLayoutRes();

    /** Called once when the row's views are created. */
    void onBindView(CommonBaseRVHolder<T> holder);

    /** Called each time the row shows the item at position. */
    void onBindData(CommonBaseRVHolder<T> holder, T data, int position);
}
