/*
 * Runs the audio-processing runnables on small generated files and checks their output files and
 * listener reports. The listener logs only errors and completions, as "error code type" and "done
 * path type". Each test therefore compares the whole event list, which also pins the type number
 * each runnable reports. Cut, encode and voice change are run synchronously through run(), while
 * the copy goes through VoiceExecutor and is awaited by polling.
 */
package com.iflytek.lib.audioprocessor.runnable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.iflytek.codec.AudioParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioRunnableTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Thread-safe because in the copy test the listener is called on the executor's thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final AudioRunnable.OnAudioRunListener listener = new AudioRunnable.OnAudioRunListener() {
        public void onRunProgress(int current, int total, int type) { }
        public void onRunError(int errorCode, int type) { events.add("error " + errorCode + " " + type); }
        public void onRunComplete(String outPath, int type) { events.add("done " + outPath + " " + type); }
        public void onUpdateAudioParam(AudioParam param) { }
        public void onUpdateDuration(int duration) { }
        public void onAudioWaveBuffer(byte[] data) { }
    };

    /**
     * Fills the file with i * 7 truncated to a byte, so a range taken from the wrong offset
     * differs from the expected slice.
     */
    private File pcm(int length) throws Exception {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) b[i] = (byte) (i * 7);
        File f = tmp.newFile();
        Files.write(f.toPath(), b);
        return f;
    }

    @Test
    public void cutKeepsTheBytesOfTheRange() throws Exception {
        File in = pcm(8000);
        String out = new File(tmp.getRoot(), "cut.pcm").getPath();
        // 8000 Hz mono 16-bit: 100 ms is byte 1600, 300 ms is byte 4800
        new AudioCutRunnable(in.getPath(), out, listener, 100, 300, 1, 8000).run();
        assertArrayEquals(Arrays.copyOfRange(Files.readAllBytes(in.toPath()), 1600, 4800), Files.readAllBytes(new File(out).toPath()));
        // Start after end, so this run is expected to report error -1 with type 5 instead of
        // writing.
        new AudioCutRunnable(in.getPath(), out, listener, 300, 100, 1, 8000).run();
        // The order shows the valid cut completed with type 5 before the reversed range failed.
        assertEquals(Arrays.asList("done " + out + " 5", "error -1 5"), events);
    }

    @Test
    public void copyIntoTheRingFolderTakesAFreeName() throws Exception {
        File in = pcm(3000);
        // The folder path ends with a separator, matching the expected output path, which is built
        // by plain concatenation.
        String dir = tmp.newFolder("ring").getPath() + "/";
        // song.aac and song_1.aac already exist, so the copy must skip to song_2.aac.
        Files.write(new File(dir + "song.aac").toPath(), new byte[]{1});
        Files.write(new File(dir + "song_1.aac").toPath(), new byte[]{1});
        VoiceExecutor.getInstance().addTask(new CopyRecordaacRunnable(dir, in.getPath(), "song", ".aac", listener));
        // Polls up to 2 s for the executor thread's first event.
        for (int i = 0; i < 100 && events.isEmpty(); i++) Thread.sleep(20);
        assertEquals(Arrays.asList("done " + dir + "song_2.aac 9"), events);
        assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(new File(dir + "song_2.aac").toPath()));
    }

    /** 16000 Hz mono 16-bit samples of a sine. */
    private File tone(int samples, double hz) throws Exception {
        // Two bytes per sample, little-endian, as the reader in the voice-change test expects.
        ByteBuffer b = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Amplitude 8000 of 32767 leaves headroom, so pitch or speed processing is unlikely to
        // clip.
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 16000)));
        File f = tmp.newFile();
        Files.write(f.toPath(), b.array());
        return f;
    }

    @Test
    public void encodeWritesAdtsAacOfTheWholeInput() throws Exception {
        File in = tone(16000, 440);
        String out = new File(tmp.getRoot(), "out.aac").getPath();
        new AACEncodeRunnable(in.getPath(), out, listener).run();
        assertEquals(Arrays.asList("done " + out + " 8"), events);
        // The encoder's temporary file, out plus ".tmp", must be gone once completion is reported.
        assertFalse(new File(out + ".tmp").exists());
        byte[] aac = Files.readAllBytes(new File(out).toPath());
        int frames = 0;
        // Walks the ADTS frames: each header gives its own frame length, so pos jumps from frame
        // to frame, and a misaligned jump fails the sync-word check.
        for (int pos = 0; pos < aac.length; frames++) {
            // ADTS sync word, AAC LC, 16000 Hz (index 8), mono
            assertEquals(0xfff, ((aac[pos] & 0xff) << 4) | ((aac[pos + 1] & 0xf0) >> 4));
            assertEquals(8, (aac[pos + 2] >> 2) & 0xf);
            assertEquals(1, ((aac[pos + 2] & 1) << 2) | ((aac[pos + 3] & 0xc0) >> 6));
            // The 13-bit frame length, header included, is made of the low 2 bits of byte 3, all
            // of byte 4 and the top 3 bits of byte 5.
            pos += ((aac[pos + 3] & 3) << 11) | ((aac[pos + 4] & 0xff) << 3) | ((aac[pos + 5] & 0xe0) >> 5);
        }
        // 1024 samples a frame: the 16000 samples and the encoder's one frame of priming
        assertEquals(17, frames);
    }

    @Test
    public void voiceChangeRaisesThePitch() throws Exception {
        File in = tone(16000, 200);
        String out = new File(tmp.getRoot(), "out.pcm").getPath();
        // type 1: 7 semitones up, 5% faster
        new VoiceChangeRunnable(in.getPath(), out, listener, 1).run();
        // Missing input must report error -1 with type 3; it runs after the good run, so the
        // output checked below must survive the failed run.
        new VoiceChangeRunnable(in.getPath() + ".gone", out, listener, 1).run();
        assertEquals(Arrays.asList("done " + out + " 3", "error -1 3"), events);
        byte[] b = Files.readAllBytes(Paths.get(out));
        // 16000 samples times 2 bytes is 32000, and 5% faster shortens that to about 30476 bytes,
        // within 600.
        assertEquals(32000 / 1.05, b.length, 600);
        short[] s = new short[b.length / 2];
        ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
        int crossings = 0;
        // Counts sign changes; a sine crosses zero twice per cycle, so crossings / 2 over the
        // length in seconds gives its frequency.
        for (int i = 1; i < s.length; i++) if ((s[i - 1] < 0) != (s[i] < 0)) crossings++;
        // 200 * 2^(7/12) * 1.05 is about 200 * 1.498 * 1.05 = 314.6 Hz, allowed within 10 Hz.
        assertEquals(200 * Math.pow(2, 7 / 12.0) * 1.05, crossings / 2.0 / (s.length / 16000.0), 10);
    }
}
