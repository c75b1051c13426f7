package com.quatara.footish.widget.indicator.abs;

import com.quatara.footish.widget.indicator.model.PositionData;

import java.util.List;

/**
 * 仿照 ViewPager 里 页面切换的回调来定义。进度信息都在 PositionData 中。
 */

public interface IPagerIndicator {
    /**
     * 提供所有页面的坐标信息
     * <p>
     * 一般的用法是，缓存 PositionData 列表，以供 onPageScrolled 使用
     *
     * @param dataList
     */
    void onPositionDataProvide(List<PositionData> dataList);

    /**
     * Delegate from ViewPager.OnPageChangeListener
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Delegate from ViewPager.OnPageChangeListener
     *
     * @param position
     */
    void onPageSelected(int position);

    /**
     * Delegate from ViewPager.OnPageChangeListener
     *
     * @param state
     */
    void onPageScrollStateChanged(int state);
}
