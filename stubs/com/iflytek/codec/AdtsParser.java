/* Part of the codec stand-in (see AudioFormatFactory), in place of the native library's ADTS aac
 * parser: the parameters come from the decoder, and the decoder hands it the stream as it is fed
 * (count), so it counts the ADTS frames (1024 samples each at the header's sample rate) and their
 * bytes. The length is the data length at the bytes per second of the frames counted so far. */
package com.iflytek.codec;

class AdtsParser extends AudioFormatFactory.DecoderParamParser {
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    private final byte[] mHeader = new byte[6];
    private int mHeaderLength;
    private long mSkip;
    private long mFrames;
    private long mFrameBytes;
    private int mRate;

    /** The next n bytes of the stream: walks from frame header to frame header. */
    synchronized void count(byte[] b, int n) {
        for (int i = 0; i < n; ) {
            if (mSkip > 0) {
                int k = (int) Math.min(mSkip, n - i);
                mSkip -= k;
                i += k;
                continue;
            }
            mHeader[mHeaderLength++] = b[i++];
            if (mHeaderLength == 1 && (mHeader[0] & 0xff) != 0xff || mHeaderLength == 2 && (mHeader[1] & 0xf6) != 0xf0) {
                mHeaderLength = 0; // no sync word here
            } else if (mHeaderLength == mHeader.length) {
                mHeaderLength = 0;
                int rateIndex = (mHeader[2] >> 2) & 0xf;
                int length = (mHeader[3] & 3) << 11 | (mHeader[4] & 0xff) << 3 | (mHeader[5] & 0xff) >> 5;
                if (rateIndex < RATES.length && length > mHeader.length) {
                    mRate = RATES[rateIndex];
                    mFrames++;
                    mFrameBytes += length;
                    mSkip = length - mHeader.length;
                }
            }
        }
    }

    @Override
    public synchronized int parsePlayDuration(AudioParam param, long dataLength) {
        if (mFrames == 0 || dataLength <= 0) {
            return -6;
        }
        return (int) (dataLength * (mFrames * 1024000.0 / mRate) / mFrameBytes);
    }
}
