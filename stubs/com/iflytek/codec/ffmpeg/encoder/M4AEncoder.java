/* Stand-in for the native ffmpeg codec library's M4AEncoder (PCM file to M4A file). It hands the
 * work on to the ffmpeg of the served package JAVE (see com.iflytek.codec.FFmpeg): raw PCM with
 * the params' sample rate, channels and bits in, AAC at the params' bitrate in an M4A file out.
 * The type is not used. A missing input, PCM bits ffmpeg has no name for, or an ffmpeg failure end
 * in onEncodeFailed(-1) and no output file. */
package com.iflytek.codec.ffmpeg.encoder;

import com.iflytek.codec.FFmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class M4AEncoder {
    private final String mInPath;
    private final MP4EncoderSoftware.AudioInitInputParams mParams;
    private final String mOutPath;

    public M4AEncoder(String inPath, MP4EncoderSoftware.AudioInitInputParams params, int type, String outPath) {
        mInPath = inPath;
        mParams = params;
        mOutPath = outPath;
    }

    /** Runs on the caller's thread; onEncodeProcessing gets the percent done and stops the encode when it answers true. */
    public void encode(M4AEncoderListener listener) {
        File in = new File(mInPath);
        File out = new File(mOutPath);
        String pcm = FFmpeg.pcmFormat(mParams.bit);
        if (!in.isFile() || pcm == null) {
            listener.onEncodeFailed(-1);
            return;
        }
        listener.onEncodeStart();
        long totalUs = in.length() * 8_000_000L / ((long) mParams.samplerate * mParams.channel * mParams.bit);
        try {
            out.delete();
            Process p = FFmpeg.startQuiet("-nostdin", "-y", "-loglevel", "error", "-nostats", "-progress", "pipe:1",
                    "-f", pcm, "-ar", String.valueOf(mParams.samplerate), "-ac", String.valueOf(mParams.channel),
                    "-i", mInPath, "-c:a", "aac", "-b:a", String.valueOf(mParams.bitrate), "-f", "ipod", mOutPath);
            BufferedReader progress = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = progress.readLine()) != null) {
                if (line.startsWith("out_time_us=") && totalUs > 0) {
                    long done = Long.parseLong(line.substring(12).trim());
                    if (listener.onEncodeProcessing((int) Math.min(100, Math.max(0, done * 100 / totalUs)))) {
                        p.destroy();
                    }
                }
            }
            if (p.waitFor() == 0 && out.length() > 0) {
                listener.onEncodeSuccess(out);
                return;
            }
        } catch (IOException | NumberFormatException e) {
            // reported below
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        out.delete();
        listener.onEncodeFailed(-1);
    }

    public interface M4AEncoderListener {
        void onEncodeStart();

        boolean onEncodeProcessing(int process);

        void onEncodeFailed(int code);

        void onEncodeSuccess(File file);
    }
}
