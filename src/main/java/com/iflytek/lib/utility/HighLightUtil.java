/*
 * Marks search words in a text with a fixed foreground colour, matching without regard to case on
 * a lowercased copy kept in the caller's buffer; null text gives an empty string.
 */
package com.iflytek.lib.utility;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * 搜索关键词高亮
 */
public class HighLightUtil {

    private static final int HIGH_LIGHT_COLOR = Color.parseColor("#f9395e");

    /**
     * Colours every occurrence of each word in text, ignoring case.
     *
     * @param buffer 复用的缓冲，存放小写的text
     */
    public static CharSequence getHightLightStr(String text, List<String> words, StringBuffer buffer) {
        if (text == null) {
            return "";
        }
        buffer.setLength(0);
        buffer.append(text.toLowerCase());
        SpannableString result = new SpannableString(text);
        for (String word : words) {
            // Null or empty words are skipped, since an empty word would match at every index.
            if (StringUtil.isEmpty(word)) {
                continue;
            }
            String w = word.toLowerCase();
            // The search resumes after each match, so matches of one word don't overlap; for
            // example, "aa" in "aaaa" is marked at 0 and 2.
            for (int i = buffer.indexOf(w); i >= 0; i = buffer.indexOf(w, i + w.length())) {
                result.setSpan(new ForegroundColorSpan(HIGH_LIGHT_COLOR), i, i + w.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }
}
