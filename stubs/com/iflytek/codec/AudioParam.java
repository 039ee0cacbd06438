/* Stand-in for the native codec library's AudioParam: the parameters of decoded audio, in the
 * terms AudioTrack takes (sample rate in Hz, channel config, PCM encoding), and the length of the
 * file header before the audio data. */
package com.iflytek.codec;

public class AudioParam {
    private final int mSampleRate;
    private final int mChannel;
    private final int mFormat;
    private final int mFileHeaderLength;

    public AudioParam(int sampleRate, int channel, int format, int fileHeaderLength) {
        mSampleRate = sampleRate;
        mChannel = channel;
        mFormat = format;
        mFileHeaderLength = fileHeaderLength;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannel() {
        return mChannel;
    }

    public int getFormat() {
        return mFormat;
    }

    public int getFileHeaderLength() {
        return mFileHeaderLength;
    }
}
