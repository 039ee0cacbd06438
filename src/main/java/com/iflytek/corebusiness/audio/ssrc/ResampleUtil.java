package com.iflytek.corebusiness.audio.ssrc;

import com.iflytek.corebusiness.audio.hardware.AudioParams;
import com.iflytek.lib.utility.FileHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * Sample-rate conversion of raw little-endian 16-bit PCM with a Kaiser-windowed sinc filter. The
 * cut-off follows the lower of the two rates, so down-sampling does not alias.
 */
public class ResampleUtil {
    /** Zero crossings of the sinc on each side of a sample. */
    private static final int ZERO_CROSSINGS = 16;
    /** Kaiser window shape, about 80 dB of stop-band attenuation. */
    private static final double BETA = 8.0;

    /**
     * Converts inPcm from srcRate to dst.sampleRate (channels as in dst) into outPcm. False for
     * other than 16 bits, bad rates or an unreadable or unwritable file.
     */
    public static boolean resample(String inPcm, String outPcm, int srcRate, AudioParams dst) {
        byte[] data = FileHelper.toByteArray(inPcm);
        if (data == null || dst == null || dst.sampleBit != 16 || srcRate <= 0 || dst.sampleRate <= 0) {
            return false;
        }
        int channels = Math.max(1, dst.channelCount);
        ShortBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int frames = in.remaining() / channels;
        double step = (double) srcRate / dst.sampleRate;
        double cutoff = Math.min(1.0, 1.0 / step);
        double halfWidth = ZERO_CROSSINGS / cutoff;
        double windowNorm = I0Bessel.value(BETA);
        int outFrames = (int) (frames / step);
        ByteBuffer out = ByteBuffer.allocate(outFrames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        double[] sums = new double[channels];
        for (int n = 0; n < outFrames; n++) {
            double t = n * step;
            int first = Math.max(0, (int) Math.ceil(t - halfWidth));
            int last = Math.min(frames - 1, (int) Math.floor(t + halfWidth));
            Arrays.fill(sums, 0);
            for (int k = first; k <= last; k++) {
                double d = t - k;
                double r = d / halfWidth;
                double a = Math.PI * cutoff * d;
                double h = cutoff * (a == 0 ? 1 : Math.sin(a) / a)
                        * I0Bessel.value(BETA * Math.sqrt(Math.max(0, 1 - r * r))) / windowNorm;
                for (int c = 0; c < channels; c++) {
                    sums[c] += in.get(k * channels + c) * h;
                }
            }
            for (int c = 0; c < channels; c++) {
                out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sums[c]))));
            }
        }
        try (FileOutputStream fos = new FileOutputStream(outPcm)) {
            fos.write(out.array());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
