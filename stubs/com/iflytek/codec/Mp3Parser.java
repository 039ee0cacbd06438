/* Part of the codec stand-in (see AudioFormatFactory), in place of the native library's mp3
 * parser: reads the sample rate, channels and bitrate from the first MPEG audio frame after the
 * ID3v2 tag (two frames in a row must agree), and the length a Xing/Info frame with its LAME (or ffmpeg "Lavc") tag
 * gives. */
package com.iflytek.codec;

import android.media.AudioFormat;

import com.iflytek.lib.audioprocessor.parser.BaseAudioParser;

class Mp3Parser extends BaseAudioParser {
    private static final int[][] BITRATES = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    private static final int[] RATES = {44100, 48000, 32000};
    private int mBitrate;
    private int mHeaderLength;
    private long mXingMs = -1;

    @Override
    public boolean isParseAudioDataFromDecoder() {
        return false;
    }

    @Override
    public AudioParam parseAudioData(byte[] data) {
        int pos = 0;
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f))
                    + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        for (; pos + 4 <= data.length; pos++) {
            int[] h = header(data, pos);
            if (h == null || pos + h[0] + 4 > data.length || header(data, pos + h[0]) == null) {
                continue;
            }
            mHeaderLength = pos;
            mBitrate = h[1];
            int rate = h[2];
            int channels = h[3];
            boolean mpeg1 = h[4] == 3;
            int xing = pos + 4 + (mpeg1 ? (channels == 1 ? 17 : 32) : (channels == 1 ? 9 : 17));
            if (xing + 12 <= data.length && (tag(data, xing, "Xing") || tag(data, xing, "Info")) && (data[xing + 7] & 1) != 0) {
                long frames = (data[xing + 8] & 0xffL) << 24 | (data[xing + 9] & 0xff) << 16 | (data[xing + 10] & 0xff) << 8 | (data[xing + 11] & 0xff);
                long samples = frames * (mpeg1 ? 1152 : 576);
                if (xing + 144 <= data.length && (tag(data, xing + 120, "LAME") || tag(data, xing + 120, "Lavc"))) {
                    // the encoder's delay and padding, 12 bits each
                    samples -= ((data[xing + 141] & 0xff) << 4 | (data[xing + 142] & 0xf0) >> 4)
                            + ((data[xing + 142] & 0x0f) << 8 | (data[xing + 143] & 0xff));
                }
                mXingMs = samples * 1000 / rate;
            }
            return new AudioParam(rate, channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, mHeaderLength);
        }
        return null;
    }

    /** {frame length, bitrate bps, sample rate, channels, version bits} of a layer III header at pos, or null. */
    private static int[] header(byte[] d, int pos) {
        if (pos + 4 > d.length || (d[pos] & 0xff) != 0xff || (d[pos + 1] & 0xe0) != 0xe0) {
            return null;
        }
        int version = (d[pos + 1] >> 3) & 3;
        int layer = (d[pos + 1] >> 1) & 3;
        int bitrateIndex = (d[pos + 2] >> 4) & 0xf;
        int rateIndex = (d[pos + 2] >> 2) & 3;
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return null;
        }
        int rate = RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        int bitrate = BITRATES[version == 3 ? 0 : 1][bitrateIndex] * 1000;
        int padding = (d[pos + 2] >> 1) & 1;
        int length = (version == 3 ? 144 : 72) * bitrate / rate + padding;
        int channels = ((d[pos + 3] >> 6) & 3) == 3 ? 1 : 2;
        return new int[]{length, bitrate, rate, channels, version};
    }

    private static boolean tag(byte[] d, int pos, String tag) {
        for (int i = 0; i < 4; i++) {
            if (d[pos + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int parsePlayDuration(AudioParam param, long dataLength) {
        if (mXingMs >= 0) {
            return (int) mXingMs;
        }
        if (mBitrate <= 0 || dataLength <= 0) {
            return -6;
        }
        return (int) ((dataLength - mHeaderLength) * 8000 / mBitrate);
    }
}
