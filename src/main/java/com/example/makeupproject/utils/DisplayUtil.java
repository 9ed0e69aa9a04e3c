/*
 * Converts dp to pixels; adding 0.5 before the cast rounds to the nearest pixel, so 12 dp at
 * density 1.5 gives 18.
 */
package com.example.makeupproject.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DisplayUtil {

    public static int dipToPix(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
