package com.iflytek.lib.utility;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** True for null, "" and text made only of white space. */
    public static boolean isEmptyOrWhiteBlack(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isSameText(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
