/* Stand-in for the native codec library's AudioFormatFactory. It maps format ids (1 mp3, 3 ADTS
 * aac, 4 m4a) and content types to a parser and a decoder. The decoders hand on to the ffmpeg of
 * the served package JAVE (FFmpegAudioDecoder); mp3 parameters are read from the stream's first
 * frame (Mp3Parser), aac and m4a parameters come from the decoder, and an ADTS aac's length from
 * the frames of the stream its decoder is fed (AdtsParser). Other formats answer null, and the
 * stream player reports error 10 ("no decoder"). */
package com.iflytek.codec;

import com.iflytek.lib.audioprocessor.parser.BaseAudioParser;

import java.util.Locale;

public class AudioFormatFactory {
    private static final AudioFormatFactory sInstance = new AudioFormatFactory();

    public static AudioFormatFactory getInstance() {
        return sInstance;
    }

    /** The format with this id, or null when there is no decoder for it. */
    public AudioFormatItem findFormatInfo(int format) {
        switch (format) {
            case 1:
                return new FFmpegFormat(1, false);
            case 3:
                return new FFmpegFormat(3, false);
            case 4:
                return new FFmpegFormat(4, true);
            default:
                return null;
        }
    }

    /** The format for a content type or name (e.g. "audio/mpeg", "mp3"), or null. */
    public AudioFormatItem getFormatInfo(String contentType) {
        if (contentType == null) {
            return null;
        }
        String type = contentType.split(";")[0].trim().toLowerCase(Locale.ROOT);
        switch (type) {
            case "audio/mpeg":
            case "audio/mp3":
            case "mp3":
                return findFormatInfo(1);
            case "audio/aac":
            case "audio/aacp":
            case "audio/x-aac":
            case "aac":
                return findFormatInfo(3);
            case "audio/mp4":
            case "audio/m4a":
            case "audio/x-m4a":
            case "m4a":
                return findFormatInfo(4);
            default:
                return null;
        }
    }

    public abstract static class AudioFormatItem {
        public abstract int getFormat();

        public abstract BaseAudioParser getParser();

        public abstract BaseAudioDecoder generate();
    }

    private static class FFmpegFormat extends AudioFormatItem {
        private final int mFormat;
        private final boolean mWholeInput;
        private AdtsParser mAdtsParser;

        FFmpegFormat(int format, boolean wholeInput) {
            mFormat = format;
            mWholeInput = wholeInput;
        }

        @Override
        public int getFormat() {
            return mFormat;
        }

        @Override
        public BaseAudioParser getParser() {
            if (mFormat == 3) {
                return mAdtsParser = new AdtsParser();
            }
            return mFormat == 1 ? new Mp3Parser() : new DecoderParamParser();
        }

        @Override
        public BaseAudioDecoder generate() {
            return new FFmpegAudioDecoder(mWholeInput, mAdtsParser);
        }
    }

    /** For formats whose parameters and duration the decoder finds. */
    static class DecoderParamParser extends BaseAudioParser {
        @Override
        public boolean isParseAudioDataFromDecoder() {
            return true;
        }

        @Override
        public AudioParam parseAudioData(byte[] data) {
            return null;
        }

        @Override
        public int parsePlayDuration(AudioParam param, long dataLength) {
            return -6;
        }
    }
}
