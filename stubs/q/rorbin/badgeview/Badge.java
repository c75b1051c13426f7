// Stand-in for the badgeview library's Badge interface (q.rorbin.badgeview): the fluent badge
// settings callers use.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** n > 0 shows the number (99+ above 99), -1 shows a plain dot, 0 hides the badge. */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** Gravity.TOP/BOTTOM with START/END (or LEFT/RIGHT): the corner of the target it sits in. */
    Badge setBadgeGravity(int gravity);

    Badge setShowShadow(boolean showShadow);

    Badge bindTarget(View targetView);
}
