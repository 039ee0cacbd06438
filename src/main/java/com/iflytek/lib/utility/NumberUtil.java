/*
 * Parses trimmed text into an int or a long, returning the default (0 when omitted) on null, blank
 * or malformed input.
 */
package com.iflytek.lib.utility;

/**
 * 不抛异常的数字解析：空串或格式错误时返回默认值
 */
public class NumberUtil {

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int def) {
        try {
            // trim() throws on null, which the catch turns into the default, as it does for
            // out-of-range numbers.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    public static long parseLong(String text, long def) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
