package com.iflytek.lib.utility;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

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

    /** True for a dotted IPv4 address such as "127.0.0.1". */
    public static boolean isIp(String text) {
        return text != null && text.trim().matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
    }

    /** Shows html in the TextView; a tap on one of its links goes to the listener with the url. */
    public static void setHtml(TextView textView, String html, Context context, CustomUrlSpan.OnClickUrlListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new CustomUrlSpan(span.getURL(), listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
