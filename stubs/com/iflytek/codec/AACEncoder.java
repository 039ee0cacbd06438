/* Stand-in for the native codec library's AACEncoder (PCM blocks to ADTS AAC bytes). It hands the
 * work on to the ffmpeg of the served package JAVE (see FFmpeg): init starts one ffmpeg process
 * (raw PCM in on its stdin, ADTS AAC out on its stdout), encode feeds it a block and returns the
 * whole ADTS frames that block completes (ffmpeg holds back two frames), and
 * uninit ends it. A block shorter than the first one is the tail of the caller's file: the encoder
 * is then flushed and every frame left is returned. Encoding fails (init throws, encode answers
 * null) when ffmpeg can't be started or stops. */
package com.iflytek.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AACEncoder {
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final long WAIT_MS = 1000;
    private static final Object sLock = new Object();
    private static Process sProcess;
    private static OutputStream sStdin;
    private static ByteArrayOutputStream sFrames = new ByteArrayOutputStream();
    private static int sFramesOut;
    private static boolean sEnded;
    private static long sBytesIn;
    private static int sBytesPerSample;
    private static int sFirstBlock;

    public static int init(int bitRate, int channel, int sampleRate, int bitsPerSample) throws IOException {
        uninit();
        String pcm = FFmpeg.pcmFormat(bitsPerSample);
        if (pcm == null || channel <= 0 || sampleRate <= 0) {
            throw new IOException("unsupported PCM: " + bitsPerSample + " bits, " + channel + " channels, " + sampleRate + " Hz");
        }
        Process p = FFmpeg.startQuiet("-loglevel", "error", "-probesize", "32", "-analyzeduration", "0",
                "-f", pcm, "-ar", String.valueOf(sampleRate), "-ac", String.valueOf(channel), "-i", "pipe:0",
                "-c:a", "aac", "-b:a", String.valueOf(bitRate), "-flush_packets", "1", "-f", "adts", "pipe:1");
        synchronized (sLock) {
            sProcess = p;
            sStdin = p.getOutputStream();
            sFrames = new ByteArrayOutputStream();
            sFramesOut = 0;
            sEnded = false;
            sBytesIn = 0;
            sBytesPerSample = channel * bitsPerSample / 8;
            sFirstBlock = 0;
        }
        Thread reader = new Thread(() -> readFrames(p), "AACEncoder");
        reader.setDaemon(true);
        reader.start();
        return 0;
    }

    /** Collects whole ADTS frames from ffmpeg's output. */
    private static void readFrames(Process p) {
        InputStream in = p.getInputStream();
        byte[] head = new byte[7];
        try {
            while (readFully(in, head, 7)) {
                int len = ((head[3] & 0x03) << 11) | ((head[4] & 0xff) << 3) | ((head[5] & 0xe0) >> 5);
                byte[] frame = new byte[len];
                System.arraycopy(head, 0, frame, 0, 7);
                if (len < 7 || !readFully(in, frame, len - 7, 7)) {
                    break;
                }
                synchronized (sLock) {
                    if (sProcess != p) {
                        return;
                    }
                    sFrames.write(frame, 0, len);
                    sFramesOut++;
                    sLock.notifyAll();
                }
            }
        } catch (IOException e) {
            // the process ended
        }
        synchronized (sLock) {
            if (sProcess == p) {
                sEnded = true;
                sLock.notifyAll();
            }
        }
    }

    private static boolean readFully(InputStream in, byte[] b, int len) throws IOException {
        return readFully(in, b, len, 0);
    }

    private static boolean readFully(InputStream in, byte[] b, int len, int off) throws IOException {
        int done = 0;
        while (done < len) {
            int n = in.read(b, off + done, len - done);
            if (n < 0) {
                return false;
            }
            done += n;
        }
        return true;
    }

    /** The AAC bytes for one block of PCM, or null on failure. */
    public static byte[] encode(byte[] pcm) {
        OutputStream stdin;
        boolean last;
        long wanted;
        synchronized (sLock) {
            if (sProcess == null || sEnded) {
                return null;
            }
            stdin = sStdin;
            if (sFirstBlock == 0) {
                sFirstBlock = pcm.length;
            }
            last = pcm.length < sFirstBlock;
            sBytesIn += pcm.length;
            wanted = sBytesIn / sBytesPerSample / SAMPLES_PER_FRAME - 2;
        }
        try {
            stdin.write(pcm);
            stdin.flush();
            if (last) {
                stdin.close();
            }
        } catch (IOException e) {
            return null;
        }
        synchronized (sLock) {
            long until = System.currentTimeMillis() + WAIT_MS;
            while ((last ? !sEnded : sFramesOut < wanted && !sEnded) && System.currentTimeMillis() < until) {
                try {
                    sLock.wait(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            if (sEnded && !last) {
                return null;
            }
            byte[] out = sFrames.toByteArray();
            sFrames.reset();
            return out;
        }
    }

    public static void uninit() {
        Process p;
        synchronized (sLock) {
            p = sProcess;
            sProcess = null;
            sStdin = null;
            sLock.notifyAll();
        }
        if (p != null) {
            p.destroy();
        }
    }
}
