/* Stand-in for the native voice-change library's VoiceChanger. The native library is not
 * available here, so every call fails: -1 (or -1 Hz for the average frequency), and nothing is
 * written. */
package com.iflytek.voicechange;

public class VoiceChanger {
    /** Applies effect to len bytes of data in place; returns < 0 on failure. */
    public static int addEffect(byte[] data, int len, int effect) {
        return -1;
    }

    /** Writes inPath with an echo to outPath; returns < 0 on failure. */
    public static int addEcho(String inPath, String outPath) {
        return -1;
    }

    /** The average voice frequency of the file in Hz; < 0 on failure. */
    public static float getAvgFreqParamOnFile(String path) {
        return -1;
    }

    /** Writes inPath with pitch and rate changed to outPath; returns the bytes written, < 0 on failure. */
    public static int voiceChangeOnFile(String inPath, String outPath, int pitch, int rate) {
        return -1;
    }
}
