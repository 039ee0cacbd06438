package com.iflytek.corebusiness.audio.hardware;

/**
 * Format of an audio file: rate in Hz, channels, bits per sample, duration in ms.
 */
public class AudioParams {
    public int sampleRate;
    public int channelCount;
    public int sampleBit;
    public long duration;
}
