/* Stand-in for the native codec library's AudioFormatFactory. It maps format ids (1 mp3, 3 ADTS
 * aac, 4 m4a) and content types to a parser and a native decoder. No native decoder is available
 * here, so it knows no format: both lookups answer null and the stream player reports error 10
 * ("no decoder"). */
package com.iflytek.codec;

import com.iflytek.lib.audioprocessor.parser.BaseAudioParser;

public class AudioFormatFactory {
    private static final AudioFormatFactory sInstance = new AudioFormatFactory();

    public static AudioFormatFactory getInstance() {
        return sInstance;
    }

    /** The format with this id, or null when there is no decoder for it. */
    public AudioFormatItem findFormatInfo(int format) {
        return null;
    }

    /** The format for a content type or name (e.g. "audio/mpeg", "mp3"), or null. */
    public AudioFormatItem getFormatInfo(String contentType) {
        return null;
    }

    public abstract static class AudioFormatItem {
        public abstract int getFormat();

        public abstract BaseAudioParser getParser();

        public abstract BaseAudioDecoder generate();
    }
}
