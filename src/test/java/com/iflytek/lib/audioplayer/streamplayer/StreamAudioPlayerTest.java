package com.iflytek.lib.audioplayer.streamplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StreamAudioPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileUrlIsStreamedAndSavedButNoDecoderExists() throws Exception {
        byte[] ring = new byte[10000];
        ring[0] = 'I'; ring[1] = 'D'; ring[2] = '3';
        File file = tmp.newFile("ring.mp3");
        Files.write(file.toPath(), ring);
        StreamAudioPlayer player = new StreamAudioPlayer(new Handler(Looper.getMainLooper()));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        List<Integer> errors = new CopyOnWriteArrayList<>();
        CountDownLatch end = new CountDownLatch(1);
        player.setAudioSaver(saved);
        player.setOnErrorListener((mp, what, extra) -> errors.add(what));
        player.setOnStreamDataEndListener(mp -> end.countDown());

        player.setDataSource("file://" + file.getPath());
        player.prepare();
        assertTrue(end.await(10, TimeUnit.SECONDS));
        // the "ID3" head picks mp3, for which the codec stand-in has no decoder
        assertEquals("[10]", errors.toString());
        assertArrayEquals(ring, saved.toByteArray());
    }
}
