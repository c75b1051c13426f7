package com.quatara.footish.widget.indicator.abs;

/**
 * 指示器的title view
 */

public interface IPagerTitleView {
    /**
     * 离开当前title view时的动画实现
     *
     * @param index
     *            当前title view的下标
     * @param totalCount
     *            一共有多少个title
     * @param leavePercent
     *            离开当前title view时的百分比，取值范围0.0f-1.0f
     * @param leftToRight
     *            页面是否左至右滑动，true：左至右滑动，false：右至左滑动
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 进入当前title view时的动画实现
     *
     * @param index
     *            当前title view的下标
     * @param totalCount
     *            一共有多少个title
     * @param enterPercent
     *            进入当前title view时的百分比，取值范围0.0f-1.0f
     * @param leftToRight
     *            页面是否左至右滑动，true：左至右滑动，false：右至左滑动
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * title view 从未选中状态到被选中状态时调用。<br>
     * 一般用于点击之后更新notify title的外观<br>
     * 注意，每次状态切换过程中，该函数只会被调用一次
     *
     * @param index
     *            当前title view的下标
     * @param totalCount
     *            一共有多少个title
     */
    void onSelected(int index, int totalCount);

    /**
     * title view 从被选中状态到未选中状态时调用，推荐在 title view 的 onEnter 和 onLeave 更新title的外观<br>
     * 注意，每次状态切换过程中，该函数只会被调用一次
     *
     * @param index
     *            当前title view的下标
     * @param totalCount
     *            一共有多少个title
     */
    void onDeselected(int index, int totalCount);
}
