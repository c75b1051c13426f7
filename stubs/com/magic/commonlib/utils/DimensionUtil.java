// Stand-in for the private com.magic.commonlib library's DimensionUtil: dp to px.
package com.magic.commonlib.utils;

import android.content.Context;

public class DimensionUtil {

    public static int getPxFromDp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
