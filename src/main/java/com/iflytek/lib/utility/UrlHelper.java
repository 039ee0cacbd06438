/*
 * Checks URL schemes after trimming and without regard to case, and checks validity with Android's
 * WEB_URL pattern; null never counts as a URL.
 */
package com.iflytek.lib.utility;

import android.util.Patterns;

/**
 * URL判断
 */
public class UrlHelper {

    /**
     * 是否为http地址
     *
     * @param includeHttps true时https地址也算
     */
    public static boolean isHttpUrl(String url, boolean includeHttps) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || (includeHttps && lower.startsWith("https://"));
    }

    /** 是否为格式正确的http(s)地址 */
    public static boolean isHttpUrlValid(String url) {
        return isHttpUrl(url, true) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }
}
