package com.quatara.footish.widget.indicator.abs;

/**
 * 指示器的导航器，负责页面切换时的控制与刷新
 */

public interface IPagerNavigator {
    /**
     * 被 attach 到 MagicIndicator 时调用<br>
     * 在此你可以准备一些刷新 IPagerNavigator 的必需资源
     */
    void onAttachToMagicIndicator();

    /**
     * 从 MagicIndicator detach 时调用<br>
     * 在此你可以释放刷新 IPagerNavigator 时使用的必需资源
     */
    void onDetachFromMagicIndicator();

    /**
     * Rebuilds the navigator after its data changes.
     */
    void notifyDataSetChanged();

    /**
     * These three mirror ViewPager.OnPageChangeListener.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
