/* Stand-in for the native voice-change library's VoiceChanger. Its files are raw 16-bit mono PCM
 * at 16000 Hz (the recorder's default). Pitch, rate and echo hand on to the ffmpeg of the served
 * package JAVE (com.iflytek.codec.FFmpeg: asetrate/aresample/atempo, aecho); the robot effect and
 * the average voice frequency are plain Java. A missing file, a file of no samples or an ffmpeg
 * failure answer < 0. */
package com.iflytek.voicechange;

import com.iflytek.codec.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Locale;

public class VoiceChanger {
    private static final int RATE = 16000;
    /** Effect id of the robot voice: a ring modulation at this carrier frequency. */
    private static final int EFFECT_ROBOT = 1;
    private static final double ROBOT_HZ = 50;
    private static long sRobotSample;

    /** Applies effect to len bytes of data in place; returns < 0 on failure. */
    public static int addEffect(byte[] data, int len, int effect) {
        if (effect != EFFECT_ROBOT || data == null || len < 0 || len > data.length) {
            return -1;
        }
        for (int i = 0; i + 1 < len; i += 2) {
            double carrier = Math.sin(2 * Math.PI * ROBOT_HZ * sRobotSample++ / RATE);
            int v = (int) Math.round((short) ((data[i] & 0xff) | (data[i + 1] << 8)) * carrier);
            data[i] = (byte) v;
            data[i + 1] = (byte) (v >> 8);
        }
        return len;
    }

    /** Writes inPath with an echo to outPath; returns < 0 on failure. */
    public static int addEcho(String inPath, String outPath) {
        return filter(inPath, outPath, "aecho=0.8:0.7:200:0.4");
    }

    /** The average voice frequency of the file in Hz (0 when no frame is voiced); < 0 on failure. */
    public static float getAvgFreqParamOnFile(String path) {
        short[] s;
        try {
            s = samples(path);
        } catch (IOException e) {
            return -1;
        }
        if (s.length == 0) {
            return -1;
        }
        int frame = 1024;
        int minLag = RATE / 500;
        int maxLag = RATE / 60;
        double sum = 0;
        int voiced = 0;
        for (int start = 0; start + frame + maxLag < s.length; start += frame) {
            double energy = 0;
            for (int i = start; i < start + frame; i++) {
                energy += (double) s[i] * s[i];
            }
            if (energy / frame < 300 * 300) {
                continue;
            }
            double[] corr = new double[maxLag + 2];
            double bestCorr = 0;
            for (int lag = minLag - 1; lag <= maxLag + 1; lag++) {
                double c = 0;
                double e2 = 0;
                for (int i = start; i < start + frame; i++) {
                    c += (double) s[i] * s[i + lag];
                    e2 += (double) s[i + lag] * s[i + lag];
                }
                corr[lag] = c / (Math.sqrt(energy * e2) + 1);
                if (lag >= minLag && lag <= maxLag) {
                    bestCorr = Math.max(bestCorr, corr[lag]);
                }
            }
            // The period is the shortest lag whose peak comes close to the best: the best is often
            // a multiple of the period. A parabola through the peak gives the fraction of a sample.
            for (int lag = minLag; lag <= maxLag && bestCorr > 0.5; lag++) {
                if (corr[lag] >= 0.9 * bestCorr && corr[lag] >= corr[lag - 1] && corr[lag] >= corr[lag + 1]) {
                    double curve = corr[lag - 1] - 2 * corr[lag] + corr[lag + 1];
                    sum += RATE / (lag + (curve < 0 ? (corr[lag - 1] - corr[lag + 1]) / (2 * curve) : 0));
                    voiced++;
                    break;
                }
            }
        }
        return voiced == 0 ? 0 : (float) (sum / voiced);
    }

    /** Writes inPath with pitch (semitones) and rate (percent faster) changed to outPath; returns the bytes written, < 0 on failure. */
    public static int voiceChangeOnFile(String inPath, String outPath, int pitch, int rate) {
        double shift = Math.pow(2, pitch / 12.0);
        double speed = 1 + rate / 100.0;
        if (speed <= 0) {
            return -1;
        }
        StringBuilder f = new StringBuilder(String.format(Locale.ROOT, "asetrate=%.3f,aresample=%d", RATE * shift * speed, RATE));
        double tempo = 1 / shift;
        while (tempo < 0.5 || tempo > 2) {
            double step = tempo < 0.5 ? 0.5 : 2;
            f.append(String.format(Locale.ROOT, ",atempo=%.6f", step));
            tempo /= step;
        }
        f.append(String.format(Locale.ROOT, ",atempo=%.6f", tempo));
        int r = filter(inPath, outPath, f.toString());
        return r < 0 ? r : (int) new File(outPath).length();
    }

    private static int filter(String inPath, String outPath, String filter) {
        File in = new File(inPath);
        if (!in.isFile() || in.length() < 2 || outPath == null) {
            return -1;
        }
        boolean ok = FFmpeg.run("-f", "s16le", "-ar", String.valueOf(RATE), "-ac", "1", "-i", inPath,
                "-af", filter, "-f", "s16le", "-ar", String.valueOf(RATE), "-ac", "1", outPath);
        return ok ? 0 : -1;
    }

    private static short[] samples(String path) throws IOException {
        byte[] b = Files.readAllBytes(new File(path).toPath());
        short[] s = new short[b.length / 2];
        ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
        return s;
    }
}
