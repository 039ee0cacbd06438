/*
 * Measures text length in display units: characters that match a pattern count one each, and all
 * other characters count one per pair, rounded up. Both length methods only choose a character
 * class and pass it to count.
 */
package com.iflytek.lib.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字统计工具类
 *
 */
public class TextCounter {

    /**
     * 计算文字显示长度
     * 
     * @param text
     * @return
     */
    public static final int countTextLength(String text) {

        // Matches only the CJK unified ideographs range, so only those characters count as full
        // units.
        String regex = "[\\u4e00-\\u9fa5]";
        return count(text, regex);
    }

    /**
     * 计算文字显示长度（用于编辑框限制输入），一个中文算两个长度
     * 
     * @param text
     * @return
     */
    public static final int countTextLengthCN(String text) {
        // Matches any character above 0xFF, so full-width symbols count as full units alongside
        // Chinese characters.
        String regex = "[^\\x00-\\xff]";
        return count(text, regex);
    }

    public static final int count(String content, String regex) {
        int CNnum = 0;
        int len = 0;
        // Null content counts as zero; a null pattern falls back to the plain character count.
        if (content == null) {
            return 0;
        } else if (regex == null) {
            return content.length();
        }
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);

        while (m.find()) {
            CNnum++;
        }
        // 匹配的字符各算一个长度，其余字符两个算一个长度（向上取整）
        if ((content.length() - CNnum) % 2 != 0) {
            // Example: "abc中" gives CNnum 1 and 3 other characters, an odd count, so 1 + (3 + 1) /
            // 2 = 3; "ab中" gives 1 + 2 / 2 = 2.
            len = CNnum + (content.length() - CNnum + 1) / 2;
        } else {
            len = CNnum + (content.length() - CNnum) / 2;
        }

        return len;
    }
}
