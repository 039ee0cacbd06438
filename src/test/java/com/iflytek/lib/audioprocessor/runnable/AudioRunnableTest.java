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
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioRunnableTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final AudioRunnable.OnAudioRunListener listener = new AudioRunnable.OnAudioRunListener() {
        public void onRunProgress(int current, int total, int type) { }
        public void onRunError(int errorCode, int type) { events.add("error " + errorCode + " " + type); }
        public void onRunComplete(String outPath, int type) { events.add("done " + outPath + " " + type); }
        public void onUpdateAudioParam(AudioParam param) { }
        public void onUpdateDuration(int duration) { }
        public void onAudioWaveBuffer(byte[] data) { }
    };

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
        new AudioCutRunnable(in.getPath(), out, listener, 300, 100, 1, 8000).run();
        assertEquals(Arrays.asList("done " + out + " 5", "error -1 5"), events);
    }

    @Test
    public void copyIntoTheRingFolderTakesAFreeName() throws Exception {
        File in = pcm(3000);
        String dir = tmp.newFolder("ring").getPath() + "/";
        Files.write(new File(dir + "song.aac").toPath(), new byte[]{1});
        Files.write(new File(dir + "song_1.aac").toPath(), new byte[]{1});
        VoiceExecutor.getInstance().addTask(new CopyRecordaacRunnable(dir, in.getPath(), "song", ".aac", listener));
        for (int i = 0; i < 100 && events.isEmpty(); i++) Thread.sleep(20);
        assertEquals(Arrays.asList("done " + dir + "song_2.aac 9"), events);
        assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(new File(dir + "song_2.aac").toPath()));
    }

    @Test
    public void encodeAndVoiceChangeFailWithoutTheNativeLibraries() throws Exception {
        File in = pcm(5000);
        String out = new File(tmp.getRoot(), "out.aac").getPath();
        new AACEncodeRunnable(in.getPath(), out, listener).run();
        assertFalse(new File(out).exists() || new File(out + ".tmp").exists());
        // the voice changer's failure is reported once, with no completion after it
        new VoiceChangeRunnable(in.getPath(), out, listener, 1).run();
        new VoiceChangeRunnable(in.getPath() + ".gone", out, listener, 1).run();
        assertEquals(Arrays.asList("error -1 8", "error -1 3", "error -1 3"), events);
    }
}
