// Stand-in for the private com.magic.commonlib library's sliding OnScrollListener: told how far
// (px) the SlidingMenu's menu is pulled open.
package com.magic.commonlib.widget.sliding;

public interface OnScrollListener {

    void scroll(float distance);
}
