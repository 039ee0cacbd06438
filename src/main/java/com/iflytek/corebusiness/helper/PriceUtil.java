/*
 * Turns a price in fen into yuan text. Locale.US keeps '.' as the separator, so "199" gives
 * "1.99", or "1" through integer division.
 */
package com.iflytek.corebusiness.helper;

import com.iflytek.lib.utility.NumberUtil;

import java.util.Locale;

/**
 * 价格（分）转为元的显示文字
 */
public class PriceUtil {

    /**
     * 保留两位小数，如 "150" 为 "1.50"
     */
    public static String getDecimalPrice(String fen) {
        return String.format(Locale.US, "%.2f", NumberUtil.parseInt(fen) / 100.0);
    }

    /**
     * 只取整数元，如 "150" 为 "1"
     */
    public static String getIntPrice(String fen) {
        return String.valueOf(NumberUtil.parseInt(fen) / 100);
    }
}
