package com.quatara.footish.widget.indicator;

/**
 * badgeAnchor 的可选项，还可以根据需要定义更多类型
 */

public enum BadgeAnchor {
    // 固定在 badgeView 绑定的 titleview 的左上角（基于rightMargin，topMargin）
    LEFT,
    /**
     * Vertical counterpart of LEFT, following the same margin rule.
     */
    TOP,
    // 固定在 badgeView 绑定的 titleview 的右下角（基于leftMargin，bottomMargin）
    RIGHT,
    BOTTOM,

    // 固定在titleview的左上角（基于rightMargin、topMargin）
    CONTENT_LEFT,
    CONTENT_TOP,
    // 固定在titleview的右下角（基于leftMargin、bottomMargin）
    CONTENT_RIGHT,
    CONTENT_BOTTOM,

    // 固定在badgeView绑定的titleView的中心点（基于leftMargin、rightMargin）
    CENTER_X,
    /**
     * Vertical counterpart of CENTER_X.
     */
    CENTER_Y,

    // titleview 左/上/右/下边缘的中心点，用于气泡效果
    LEFT_EDGE_CENTER_X,
    /**
     * The suffix names the axis each edge anchor centers on.
     */
    TOP_EDGE_CENTER_Y,
    RIGHT_EDGE_CENTER_X,
    BOTTOM_EDGE_CENTER_Y
}
