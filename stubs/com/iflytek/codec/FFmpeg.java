/* Helper of the stand-ins for the native audio libraries (codec, voicechange): runs the ffmpeg
 * executable of the served package JAVE (ws.schild jave-nativebin-linux64 / -linux-arm64), whose
 * path JAVE's DefaultFFMPEGLocator gives for the machine, as a process. */
package com.iflytek.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

public final class FFmpeg {
    private static String sPath;

    private FFmpeg() {
    }

    private static synchronized String path() {
        if (sPath == null) {
            sPath = new DefaultFFMPEGLocator().getExecutablePath();
        }
        return sPath;
    }

    /** Starts ffmpeg with these arguments; the caller reads its output and waits for it. */
    public static Process start(String... args) throws IOException {
        return builder(args).start();
    }

    /** Starts ffmpeg with its messages dropped. */
    public static Process startQuiet(String... args) throws IOException {
        return builder(args).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    }

    private static ProcessBuilder builder(String... args) {
        List<String> cmd = new ArrayList<>();
        cmd.add(path());
        cmd.add("-hide_banner");
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd);
    }

    /** Runs ffmpeg on files to its end; true when it exits with 0. */
    public static boolean run(String... args) {
        List<String> all = new ArrayList<>(Arrays.asList("-nostdin", "-y", "-loglevel", "error"));
        all.addAll(Arrays.asList(args));
        try {
            Process p = start(all.toArray(new String[0]));
            String err = readAll(p.getErrorStream());
            int code = p.waitFor();
            if (code != 0) {
                System.err.println("ffmpeg " + String.join(" ", args) + ": " + err.trim());
            }
            return code == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** ffmpeg's name of raw PCM of this many bits per sample, or null. */
    public static String pcmFormat(int bits) {
        switch (bits) {
            case 8:
                return "u8";
            case 16:
                return "s16le";
            case 24:
                return "s24le";
            case 32:
                return "s32le";
            default:
                return null;
        }
    }
}
