package com.iflytek.corebusiness.audio.hardware;

import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Reads audio formats with MediaExtractor.
 */
public class AudioUtils {

    /**
     * The index of the first audio track of an extractor with its source set, or -1.
     */
    public static int selectAudioTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The params of the file's first audio track, or null when it has none or can't be read.
     * Decoders put out 16 bits per sample unless the track names another PCM encoding.
     */
    public static AudioParams getAudioParams(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = selectAudioTrack(extractor);
            if (track < 0) {
                return null;
            }
            MediaFormat format = extractor.getTrackFormat(track);
            AudioParams params = new AudioParams();
            params.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            params.channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            params.duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) / 1000 : 0;
            int encoding = format.containsKey(MediaFormat.KEY_PCM_ENCODING)
                    ? format.getInteger(MediaFormat.KEY_PCM_ENCODING) : AudioFormat.ENCODING_PCM_16BIT;
            params.sampleBit = encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : encoding == AudioFormat.ENCODING_PCM_FLOAT ? 32 : 16;
            return params;
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
        }
    }
}
