/*
 * Shortens a count for display according to the app's current locale. Chinese uses a w suffix for
 * tens of thousands, and other languages use k and m.
 */
package com.quatara.footish.utils;

import android.content.Context;

import java.util.Locale;

public class TextConversionUtil {

    public static String conversion(Context context, int num){

        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        StringBuilder res = new StringBuilder();

        // Only languages ending in zh take this branch; for example, 123456 gives 12.3w, because
        // the decimal digit is truncated, not rounded.
        if (language.endsWith("zh")){
            if (num >= 10000){
                res.append(num / 10000);
                res.append(".");
                res.append((num % 10000) / 1000);
                res.append("w");
            } else {
                res.append(num);
            }

        } else {
            // For example, 2549999 gives 2.5m and 1050 gives 1.0k, and a zero decimal digit is
            // kept; values below 1000, including negatives, print unchanged.
            if (num >= 1000000){
                res.append(num / 1000000);
                res.append(".");
                res.append((num % 1000000) / 100000);
                res.append("m");
            } else if (num >= 1000) {
                res.append(num / 1000);
                res.append(".");
                res.append((num % 1000) / 100);
                res.append("k");
            } else {
                res.append(num);
            }
        }

        return res.toString();
    }
}
