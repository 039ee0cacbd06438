/*
 * Decodes Base64 by delegating to Android's Base64 with DEFAULT flags.
 */
package com.iflytek.lib.utility;

/**
 * Base64解码(标准字母表，忽略换行等空白)
 */
public class Base64 {

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
