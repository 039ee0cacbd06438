/* Stand-in for the native audio-resample library's AudioResample (a JNI mixer of two PCM files),
 * in plain Java: the two files' 16-bit little-endian samples are added one by one, the shorter
 * file taken as silence past its end, scaled by the volume and clipped to the 16-bit range.
 * A missing file or an I/O error answers -1 and leaves no output. */
package com.iflytek.audioresample;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioResample {
    /** Mixes two PCM files into outPcm at the given volume; 0 on success. */
    public static int mixAudio(String pcm1, String pcm2, String outPcm, float volume) {
        try (InputStream a = new BufferedInputStream(new FileInputStream(pcm1));
             InputStream b = new BufferedInputStream(new FileInputStream(pcm2));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(outPcm))) {
            while (true) {
                int s1 = sample(a);
                int s2 = sample(b);
                if (s1 == Integer.MIN_VALUE && s2 == Integer.MIN_VALUE) {
                    return 0;
                }
                int v = Math.round(((s1 == Integer.MIN_VALUE ? 0 : s1) + (s2 == Integer.MIN_VALUE ? 0 : s2)) * volume);
                v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
                out.write(v);
                out.write(v >> 8);
            }
        } catch (IOException e) {
            new File(outPcm).delete();
            return -1;
        }
    }

    /** The next sample, or Integer.MIN_VALUE at the end. */
    private static int sample(InputStream in) throws IOException {
        int lo = in.read();
        int hi = in.read();
        return lo < 0 || hi < 0 ? Integer.MIN_VALUE : (short) (lo | (hi << 8));
    }
}
