/*
 * Measures share text length where each character matching a regex counts as one and the rest as
 * half, rounded up. Two presets use the CJK unified range or any character outside 0x00 to 0xff.
 */
package com.iflytek.lib.share;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareTextCounter {

    /**
     * 计算分享中的简介的字数
     */
    public static final int countTextLength(String text) {
        String chinese = "[\\u4e00-\\u9fa5]";
        return count(text, chinese);
    }

    public static final int countTextLengthCN(String text) {
        String chineseReg = "[^\\x00-\\xff]";
        return count(text, chineseReg);
    }

    /**
     * Null text gives 0 and a null pattern gives the plain length; "ab中c" with the CJK pattern has
     * 1 match and 3 others, so 1 + (3+1)/2 = 3.
     */
    public static final int count(String text, String chineseReg) {

        if (text == null) {
            return 0;
        }

        if (chineseReg == null) {
            return text.length();
        }

        int length = 0;
        // 获取中文字符个数
        Pattern p = Pattern.compile(chineseReg);
        Matcher m = p.matcher(text);
        while (m.find()) {
            length++;
        }

        // 数字、英文为0.5字
        int charLength = text.length() - length;
        // Rounds an odd remainder up, so 3 other characters count as 2.
        if (charLength % 2 != 0) {
            length += (charLength + 1) / 2;
        } else {
            length += charLength / 2;
        }
        return length;
    }

}
