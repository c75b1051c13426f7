/*
 * Adds getters to a pager title view for the left, top, right and bottom coordinates of its
 * content area.
 */
package com.quatara.footish.widget.indicator.abs;

/**
 * 可以获取内容区域的坐标（content left、top、right、bottom）
 */

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
