/*
 * Decompresses a whole gzip buffer in memory into a new stream; data that is not valid gzip
 * surfaces as an IOException.
 */
package com.iflytek.lib.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * gzip解压
 */
public class GZipManager {

    public static ByteArrayOutputStream unCompressData(ByteArrayOutputStream data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream even when reading fails.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data.toByteArray()))) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        return out;
    }
}
