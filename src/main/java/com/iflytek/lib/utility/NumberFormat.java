/*
 * Shortens counts of ten thousand or more into 万 units with one decimal.
 */
package com.iflytek.lib.utility;

/**
 * 数量显示
 */
public class NumberFormat {

    /** 一万以下原样显示，以上显示为"x.x万"(整数时不带小数)，如 12345 -> 1.2万 */
    public static String formatWanCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Locale.US keeps a dot as the decimal separator; for example, 20000 gives "2.0", which is
        // trimmed to "2" before 万 is added.
        String wan = String.format(java.util.Locale.US, "%.1f", count / 10000f);
        return (wan.endsWith(".0") ? wan.substring(0, wan.length() - 2) : wan) + "万";
    }
}
