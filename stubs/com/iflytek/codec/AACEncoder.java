/* Stand-in for the native codec library's AACEncoder (PCM to AAC). The native encoder is not
 * available here: init fails with an IOException, so an encode task reports an error instead
 * of writing an empty file. */
package com.iflytek.codec;

import java.io.IOException;

public class AACEncoder {
    public static int init(int bitRate, int channel, int sampleRate, int bitsPerSample) throws IOException {
        throw new IOException("native AAC encoder not available");
    }

    /** The AAC bytes for one block of PCM, or null on failure. */
    public static byte[] encode(byte[] pcm) {
        return null;
    }

    public static void uninit() {
    }
}
