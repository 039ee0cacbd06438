/* Part of the codec stand-in (see AudioFormatFactory), in place of the native library's decoders:
 * decodes the registered source (mp3, ADTS aac, m4a, whatever ffmpeg finds in it) to 16-bit PCM
 * with the ffmpeg of the served package JAVE (FFmpeg), in pull mode: startDecoderLoop pumps the
 * source into ffmpeg and ffmpeg's PCM into the registered sink, reporting the output's AudioParam
 * and the input's duration as ffmpeg names them. An m4a may keep its index at its end, so its
 * source is gathered into a file first. An ADTS aac's source is also handed to its AdtsParser, which
 * counts its frames. Data ffmpeg can't decode ends the loop with -1. */
package com.iflytek.codec;

import android.media.AudioFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FFmpegAudioDecoder extends BaseAudioDecoder {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static final Pattern OUT_STREAM = Pattern.compile("Audio: pcm_s16le, (\\d+) Hz, (mono|stereo|(\\d+) channels)");
    private final boolean mWholeInput;
    private final AdtsParser mAdtsParser;
    private final CountDownLatch mHeader = new CountDownLatch(1);
    private InputStream mSource;
    private OutputStream mSink;
    private volatile Process mProcess;
    private volatile boolean mCancelled;
    private volatile AudioParam mParam;
    private volatile long mDurationMs = -6;
    private volatile long mPcmBytes;

    FFmpegAudioDecoder(boolean wholeInput, AdtsParser adtsParser) {
        mWholeInput = wholeInput;
        mAdtsParser = adtsParser;
    }

    @Override
    public int getDecoderMode() {
        return 2;
    }

    @Override
    public int getRecommandedInputBufferSize() {
        return 4096;
    }

    @Override
    public int getRecommandedOutputBufferSize(int inputSize) {
        return inputSize * 16;
    }

    /** Push mode is not offered (getDecoderMode answers pull). */
    @Override
    public int decode(byte[] in, int len, byte[] out, boolean end) {
        return -1;
    }

    /** Milliseconds of PCM put out so far. */
    @Override
    public long getDecoderProgress() {
        AudioParam p = mParam;
        if (p == null) {
            return 0;
        }
        int channels = p.getChannel() == AudioFormat.CHANNEL_OUT_MONO ? 1 : 2;
        return mPcmBytes * 1000 / (p.getSampleRate() * 2L * channels);
    }

    @Override
    public long getDuration() {
        return mDurationMs;
    }

    @Override
    public AudioParam getAudioParamFromDecoder() {
        return mParam;
    }

    @Override
    public void registerDataSource(InputStream in) {
        mSource = in;
    }

    @Override
    public void registerDataSkin(OutputStream out) {
        mSink = out;
    }

    /** Decodes until the source ends; 0 when all of it was decoded, -1 otherwise. */
    @Override
    public int startDecoderLoop() {
        File whole = null;
        try {
            String input = "pipe:0";
            if (mWholeInput) {
                whole = File.createTempFile("decode", ".m4a");
                try (OutputStream out = new FileOutputStream(whole)) {
                    pump(mSource, out);
                }
                input = whole.getPath();
            }
            if (mCancelled) {
                return -1;
            }
            Process p = FFmpeg.start("-i", input, "-f", "s16le", "-acodec", "pcm_s16le", "pipe:1");
            mProcess = p;
            if (mCancelled) {
                p.destroy();
            }
            startThread(() -> readMessages(p.getErrorStream()));
            if (mWholeInput) {
                p.getOutputStream().close();
            } else {
                startThread(() -> {
                    try (OutputStream stdin = p.getOutputStream()) {
                        pump(mSource, stdin);
                    } catch (IOException e) {
                        // ffmpeg stopped reading
                    }
                });
            }
            InputStream pcm = p.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = pcm.read(buffer)) > 0) {
                mHeader.await(5, TimeUnit.SECONDS);
                mPcmBytes += n;
                mSink.write(Arrays.copyOf(buffer, n));
            }
            return p.waitFor() == 0 && !mCancelled ? 0 : -1;
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        } finally {
            if (whole != null) {
                whole.delete();
            }
        }
    }

    /** Copies until the source gives nothing more (the stream player's source answers 0 at its end). */
    private void pump(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[4096];
        int n;
        while (!mCancelled && (n = in.read(b)) > 0) {
            if (mAdtsParser != null) {
                mAdtsParser.count(b, n);
            }
            out.write(b, 0, n);
        }
    }

    private void readMessages(InputStream err) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(err));
            boolean output = false;
            String line;
            while ((line = r.readLine()) != null) {
                Matcher d = DURATION.matcher(line);
                if (!output && d.find()) {
                    mDurationMs = ((Long.parseLong(d.group(1)) * 60 + Long.parseLong(d.group(2))) * 60
                            + Long.parseLong(d.group(3))) * 1000 + Long.parseLong(d.group(4)) * 10;
                }
                output |= line.startsWith("Output #0");
                Matcher o = OUT_STREAM.matcher(line);
                if (output && o.find()) {
                    boolean mono = "mono".equals(o.group(2)) || "1".equals(o.group(3));
                    mParam = new AudioParam(Integer.parseInt(o.group(1)),
                            mono ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 0);
                    mHeader.countDown();
                }
            }
        } catch (IOException e) {
            // the process ended
        } finally {
            mHeader.countDown();
        }
    }

    private static void startThread(Runnable r) {
        Thread t = new Thread(r, "FFmpegAudioDecoder");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void cancel() {
        mCancelled = true;
        Process p = mProcess;
        if (p != null) {
            p.destroy();
        }
    }

    @Override
    public void release() {
        cancel();
    }
}
