/*
 * Turns a Unix timestamp in seconds into a label for display. Recent times get a relative label
 * such as just now, minutes, hours or days ago. Once a week has passed, it gives a formatted date
 * that includes the year only when the date falls in a different year.
 */
package com.quatara.footish.utils;

import android.content.Context;

import com.quatara.footish.R;

public class DateTimeUtil {

    public static String numberToTime(Context context, long number) {
        StringBuilder stringBuilder = new StringBuilder();

        // Both values are whole seconds; number must be in seconds too, since it is multiplied by
        // 1000 before the date formatting below.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        int diff = (int) (currentTime - number);

        // A timestamp in the future gives a negative diff and also lands in this first branch.
        if (diff < 60) {
            stringBuilder.append(context.getString(R.string.just));
        } else if (diff < 60 * 60) {
            // Integer division floors, so diff 150 gives 2 minutes, and diff 7199 in the next
            // branch gives 1 hour.
            int m = diff / 60;
            stringBuilder.append(m).append(context.getString(R.string.minutes_ago));
        } else if (diff < 86400) {
            int h = diff / 3600;
            stringBuilder.append(h).append(context.getString(R.string.hours_ago));
        } else if (diff < 604800) {
            int d = diff / 86400;
            stringBuilder.append(d).append(context.getString(R.string.days_ago));
        } else {
            // From 604800 seconds (seven days) on, both years are compared, and the date is shown
            // without the year when they match and with it otherwise.
            long workYearTime = com.magic.commonlib.utils.DateTimeUtil.getYearInMills(number * 1000);
            int currentYear = com.magic.commonlib.utils.DateTimeUtil.getYearInMills(System.currentTimeMillis());
            if (workYearTime == currentYear) {
                String notYear = com.magic.commonlib.utils.DateTimeUtil.long2String(number * 1000,
                        com.magic.commonlib.utils.DateTimeUtil.NOT_YEAR_FORMAT);
                stringBuilder.append(notYear);
            } else {
                String withYear = com.magic.commonlib.utils.DateTimeUtil.long2String(number * 1000,
                        com.magic.commonlib.utils.DateTimeUtil.YERA_FORMAT);
                stringBuilder.append(withYear);
            }
        }
        return stringBuilder.toString();
    }
}
