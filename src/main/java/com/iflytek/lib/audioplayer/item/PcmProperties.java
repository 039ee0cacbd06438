package com.iflytek.lib.audioplayer.item;

import java.io.Serializable;

/** Format of raw PCM data. */
public class PcmProperties implements Serializable {
    public int mSampleRateInHz;
    public int mChannel;
    public int mBitsPerSample;
}
