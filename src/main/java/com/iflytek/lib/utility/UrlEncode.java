/*
 * Percent-encodes spaces and non-ASCII code points while walking by code point, so surrogate pairs
 * encode as one character; for example, "a 中" becomes "a%20%E4%B8%AD".
 */
package com.iflytek.lib.utility;

import java.net.URLEncoder;

/**
 * URL编码：只把非ASCII字符(如中文)和空格编码为UTF-8的%XX，URL本身的结构(:/?&=)保持不变
 */
public class UrlEncode {

    public static String encodeUTF8(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            String ch = url.substring(i, i + Character.charCount(cp));
            try {
                // URLEncoder would turn a space into "+", so spaces are mapped to %20 here
                // instead.
                sb.append(cp == ' ' ? "%20" : cp > 0x7f ? URLEncoder.encode(ch, "UTF-8") : ch);
            } catch (Exception e) {
                sb.append(ch);
            }
            i += ch.length();
        }
        return sb.toString();
    }
}
