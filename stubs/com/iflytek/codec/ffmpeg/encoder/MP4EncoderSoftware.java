/* Stand-in for the native ffmpeg codec library's MP4EncoderSoftware: only the audio input
 * parameters that M4AEncoder takes are declared. */
package com.iflytek.codec.ffmpeg.encoder;

public class MP4EncoderSoftware {
    public static class AudioInitInputParams {
        public int samplerate;
        public int channel;
        public int bitrate;
        public int bit;
    }
}
