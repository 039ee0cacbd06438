/* Stand-in for the native codec library's decoder base: the calls the stream player makes. The
 * decoder AudioFormatFactory hands out (FFmpegAudioDecoder) hands on to JAVE's ffmpeg. */
package com.iflytek.codec;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseAudioDecoder {
    /** 1 push mode (decode called per block), otherwise pull mode (startDecoderLoop). */
    public abstract int getDecoderMode();

    public abstract int getRecommandedInputBufferSize();

    public abstract int getRecommandedOutputBufferSize(int inputSize);

    /** Decodes len bytes of in into out; returns the PCM bytes written. */
    public abstract int decode(byte[] in, int len, byte[] out, boolean end);

    public abstract long getDecoderProgress();

    /** Duration in ms, or -6 when unknown. */
    public abstract long getDuration();

    public abstract AudioParam getAudioParamFromDecoder();

    public abstract void registerDataSource(InputStream in);

    public abstract void registerDataSkin(OutputStream out);

    public abstract int startDecoderLoop();

    public abstract void cancel();

    public abstract void release();
}
