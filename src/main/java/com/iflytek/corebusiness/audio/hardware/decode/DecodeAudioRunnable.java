/*
 * Decodes on whatever thread calls run, then reports the boolean outcome to the listener, if one
 * is set. The decode loop feeds compressed samples from the extractor into MediaCodec until the
 * extractor runs dry, then queues an end-of-stream flag. On the same pass it drains decoded
 * buffers, scales them and writes them out. Success means the codec returned its end-of-stream
 * buffer; any exception is logged and reported as an error.
 */
package com.iflytek.corebusiness.audio.hardware.decode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.iflytek.corebusiness.audio.hardware.AudioUtils;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Decodes the first audio track of a file with MediaCodec into a raw 16-bit PCM file, each
 * sample scaled by alpha (the volume, 1 keeps it). The listener is called on the running thread.
 */
public class DecodeAudioRunnable implements Runnable {
    private static final String TAG = "DecodeAudioRunnable";
    /**
     * How long each dequeue waits for a codec buffer, in microseconds (10 ms); a timeout yields a
     * negative index, and the loop simply tries again.
     */
    private static final long TIMEOUT_US = 10000;
    private final String mInPath;
    private final String mOutPath;
    private final OnDecodeAudioListener mListener;
    /**
     * 1.0 skips scaling entirely; the value is not range-checked, and clamping in applyAlpha
     * bounds the result.
     */
    private float mAlpha = 1.0f;

    public DecodeAudioRunnable(String inPath, String outPcmPath, OnDecodeAudioListener listener) {
        mInPath = inPath;
        mOutPath = outPcmPath;
        mListener = listener;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    @Override
    public void run() {
        boolean ok = decode();
        if (mListener != null) {
            if (ok) {
                mListener.onDecodeAudioSuccess();
            } else {
                mListener.onDecodeAudioError();
            }
        }
    }

    private boolean decode() {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        OutputStream out = null;
        try {
            extractor.setDataSource(mInPath);
            int track = AudioUtils.selectAudioTrack(extractor);
            if (track < 0) {
                return false;
            }
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            out = new BufferedOutputStream(new FileOutputStream(mOutPath));
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    // Input is requested only until end of stream has been queued; after that,
                    // each pass only drains output.
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        // A negative size means the extractor has no more samples, so an empty
                        // buffer carrying the end-of-stream flag is queued instead of data.
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // Negative results (timeout, format or buffer changes) are skipped, and the loop
                // continues.
                if (index >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(index);
                    byte[] pcm = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(pcm);
                    out.write(applyAlpha(pcm));
                    codec.releaseOutputBuffer(index, false);
                    // Only the codec's end-of-stream output ends the loop with success; the bytes
                    // of that last buffer were already written above.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        out.flush();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log().e(TAG, "decode failed: " + e);
            return false;
        } finally {
            // Released in reverse order of creation, whatever the outcome; the output file is not
            // deleted on failure.
            FileHelper.closeObjectSilent(out);
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    /** Scales little-endian 16-bit samples in place, clamped to their range. */
    private byte[] applyAlpha(byte[] pcm) {
        if (mAlpha != 1.0f) {
            for (int i = 0; i + 1 < pcm.length; i += 2) {
                // Rebuilds a signed sample from a low byte and a high byte. Example: bytes 0x00,
                // 0x40 give 16384; with alpha 2.5 that becomes 40960, which is clamped to 32767
                // and stored back as 0xFF, 0x7F. A trailing odd byte is left unchanged.
                int v = Math.round(((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))) * mAlpha);
                v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
                pcm[i] = (byte) v;
                pcm[i + 1] = (byte) (v >> 8);
            }
        }
        return pcm;
    }

    public interface OnDecodeAudioListener {
        void onDecodeAudioError();

        void onDecodeAudioSuccess();
    }
}
