/*
 * Integer constants for a pager's idle, dragging and settling scroll states.
 */
package com.quatara.footish.widget.indicator.model;

/**
 * ViewPager现在的滚动状态
 */

public interface ScrollState {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_SETTLING = 2;
}
