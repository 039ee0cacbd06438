/*
 * Computes MD5 digests of a UTF-8 string, or of a file read in 8 KB chunks, and both methods
 * return them as lowercase hex; any failure yields null.
 */
package com.iflytek.lib.utility;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5摘要，返回32位小写十六进制串
 */
public class MD5Helper {

    public static String md5Encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /** 文件内容的MD5，文件读不了时返回null */
    public static String md5EncodeFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the stream on every path, including failure.
            FileHelper.closeObjectSilent(in);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x pads each byte to two digits, so 16 digest bytes give 32 chars; a byte of -1
            // prints as ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
