/* Stand-in for the native voice-change library's SoundParamter: pitch (semitones), rate and tempo
 * changes for VoiceChanger. */
package com.iflytek.voicechange;

public class SoundParamter {
    public int mPitch;
    public int mRate;
    public int mTempo;
}
