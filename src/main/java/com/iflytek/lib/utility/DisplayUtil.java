/*
 * Converts between dp, sp and px using the display density or the font-scaled density, adding 0.5
 * before the int cast to round.
 */
package com.iflytek.lib.utility;

import android.content.Context;

/**
 * dp与px换算
 */
public class DisplayUtil {

    /** dp转px，四舍五入 */
    public static int dip2px(float dipValue, Context context) {
        // For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** px转dp，四舍五入 */
    public static int px2dip(float pxValue, Context context) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp转px，四舍五入 */
    public static int sp2px(float spValue, Context context) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
