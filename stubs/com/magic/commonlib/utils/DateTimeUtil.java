// Stand-in for the private com.magic.commonlib library's DateTimeUtil: year of a time and
// formatting a time with a pattern.
package com.magic.commonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    /** Month and day, for dates in the current year. */
    public static final String NOT_YEAR_FORMAT = "MM-dd";
    /** Full date, for dates in other years. */
    public static final String YERA_FORMAT = "yyyy-MM-dd";

    /** The calendar year of millis (e.g. 2019), despite the name. */
    public static int getYearInMills(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    public static String long2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
