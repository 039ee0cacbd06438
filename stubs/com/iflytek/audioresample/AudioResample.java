/* Stand-in for the native audio-resample library's AudioResample (a JNI mixer of two PCM files).
 * The native library is not available here, so mixAudio answers failure (-1) and writes nothing. */
package com.iflytek.audioresample;

public class AudioResample {
    /** Mixes two PCM files into outPcm at the given volume; 0 on success. */
    public static int mixAudio(String pcm1, String pcm2, String outPcm, float volume) {
        return -1;
    }
}
