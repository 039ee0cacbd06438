/*
 * Helpers build synthetic 16-bit PCM tracks and register them with ShadowMediaExtractor under a
 * path in the temporary folder. mix runs MixAudioRunnable on the calling thread and turns its
 * listener callback into a result: the sample rate on success or the error type on failure. read
 * loads the little-endian output files the runnable leaves in the same folder.
 */
package com.iflytek.corebusiness.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.iflytek.corebusiness.audio.hardware.AudioParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * CORE-J20: both tracks are decoded (Robolectric's MediaExtractor given each WAV file's PCM track
 * as a device's extractor reads it, and the pass-through MediaCodec a device has for audio/raw)
 * with their volumes, the music is resampled to the voice's rate, and the mixer writes the sum,
 * clipped.
 */
@RunWith(RobolectricTestRunner.class)
public class MixAudioRunnableTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String track(String name, int rate, int channels, short[] samples) {
        String path = tmp.getRoot() + "/" + name;
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", rate, channels);
        // The duration is in microseconds: frames divided by the rate; for example 1600 mono
        // samples at 16000 Hz give 1600 * 1_000_000 / 16000 = 100000 µs.
        format.setLong(MediaFormat.KEY_DURATION, samples.length / channels * 1_000_000L / rate);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, pcm(samples));
        return path;
    }

    private static byte[] pcm(short[] samples) {
        // Two bytes per sample, little-endian, matching how read decodes the output files.
        ByteBuffer b = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short s : samples) b.putShort(s);
        return b.array();
    }

    private static short[] filled(int n, int value) {
        short[] s = new short[n];
        Arrays.fill(s, (short) value);
        return s;
    }

    private int mix(String voice, String music) throws Exception {
        CompletableFuture<Integer> result = new CompletableFuture<>();
        // The voice is scaled by 0.5 and the music by 2, so 30000 becomes 15000 and 10000 becomes
        // 20000 in the checks below.
        new MixAudioRunnable(tmp.getRoot() + "/", voice, music, tmp.getRoot() + "/final.pcm", 0.5f, 2f,
                new MixAudioRunnable.OnMixAudioListener() {
                    public void onMixAudioError(int errorType) { result.complete(errorType); }
                    public void onMixAudioSuccess(AudioParams params) { result.complete(params.sampleRate); }
                }).run();
        // The ten-second timeout makes a listener that is never called fail the test instead of
        // hanging it.
        return result.get(10, TimeUnit.SECONDS);
    }

    private short[] read(String name) throws Exception {
        byte[] b = Files.readAllBytes(Paths.get(tmp.getRoot().getPath(), name));
        short[] s = new short[b.length / 2];
        ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
        return s;
    }

    private static short[] alternating(int n, int value) {
        short[] s = filled(n, value);
        // Every odd index is negated, giving value, -value, value and so on.
        for (int i = 1; i < n; i += 2) s[i] = (short) -value;
        return s;
    }

    @Test
    public void decodesResamplesAndMixesTheTracks() throws Exception {
        // 100 ms each: the voice at 16000 Hz, the music at 44100 Hz
        String voice = track("voice.wav", 16000, 1, alternating(1600, 30000));
        String music = track("music.wav", 44100, 1, filled(4410, 10000));

        assertEquals(16000, mix(voice, music));
        // The decoded, volume-scaled voice and music are also written to originPcm and bgmPcm in
        // the work folder.
        assertArrayEquals(alternating(1600, 15000), read("originPcm"));
        assertArrayEquals(filled(4410, 20000), read("bgmPcm"));
        short[] mixed = read("final.pcm");
        // The music is resampled to 16000 Hz, so the mix has the voice's 1600 samples.
        assertEquals(1600, mixed.length);
        // 15000 + 20000 clips; -15000 + 20000 is 5000
        assertEquals(Short.MAX_VALUE, mixed[800]);
        // The tolerance of 50 leaves room for small differences in the resampled music sample.
        assertTrue(Math.abs(mixed[801] - 5000) < 50);
    }

    @Test
    public void channelCountMismatchIsAResampleError() throws Exception {
        String voice = track("voice.wav", 44100, 1, new short[]{1});
        // Same rate but the music has two channels (one stereo frame), and this mismatch is
        // reported through onMixAudioError as MIX_ERROR_RESAMPLE.
        String music = track("music.wav", 44100, 2, new short[]{1, 1});
        assertEquals(MixAudioRunnable.MIX_ERROR_RESAMPLE, mix(voice, music));
    }
}
