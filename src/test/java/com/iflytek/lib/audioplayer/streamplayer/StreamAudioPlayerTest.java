/*
 * Plays a freshly generated one-second mp3 through StreamAudioPlayer under Robolectric. It
 * captures both what the shadow AudioTrack receives and what the player writes to its saver
 * stream. The prepared listener starts playback, and the test pumps the main looper until
 * completion is flagged. It then checks that there were no errors, that the saved bytes equal the
 * source file, that the duration is about 1000 ms, and that the decoded PCM is about one second
 * long and loud enough to be the tone.
 */
package com.iflytek.lib.audioplayer.streamplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.codec.FFmpeg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class StreamAudioPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A one-second 440 Hz mp3 (16000 Hz mono, with ID3 tag) played from a file url: decoded to the end and saved. */
    @Test
    public void fileUrlIsDecodedPlayedToItsEndAndSaved() throws Exception {
        File mp3 = new File(tmp.getRoot(), "ring.mp3");
        // The input is made with the lavfi sine source; asserting the result keeps a failed
        // generation from looking like a playback failure.
        assertTrue(FFmpeg.run("-f", "lavfi", "-i", "sine=frequency=440:duration=1:sample_rate=16000", "-ac", "1", mp3.getPath()));
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        // Every buffer written to any shadow AudioTrack is appended here, which is how the test
        // sees the decoded PCM.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> heard.write(data, 0, data.length));
        StreamAudioPlayer player = new StreamAudioPlayer(new Handler(Looper.getMainLooper()));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        List<Integer> errors = new CopyOnWriteArrayList<>();
        AtomicBoolean complete = new AtomicBoolean();
        player.setAudioSaver(saved);
        player.setOnErrorListener((mp, what, extra) -> errors.add(what));
        player.setOnPreparedListener(StreamAudioPlayer::play);
        player.setOnCompletionListener(mp -> complete.set(true));

        player.setDataSource("file://" + mp3.getPath());
        player.prepare();
        // Runs up to 200 rounds of 50 ms; callbacks posted to the main looper run only when it is
        // idled, so sleeping alone would never see completion.
        for (int i = 0; i < 200 && !complete.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(complete.get());
        // errors holds the what codes, and comparing its string with "[]" prints any codes on
        // failure.
        assertEquals("[]", errors.toString());
        assertArrayEquals(Files.readAllBytes(mp3.toPath()), saved.toByteArray());
        assertEquals(1000, player.getDuration(), 10);
        // one second of 16-bit mono PCM at 16000 Hz, at the tone's loudness
        byte[] pcm = heard.toByteArray();
        // 16000 samples times 2 bytes gives 32000; the tolerance of 2 * 1152 bytes is 1152 16-bit
        // samples either way.
        assertEquals(32000, pcm.length, 2 * 1152);
        int peak = 0;
        // Rebuilds each little-endian 16-bit sample: the low byte is masked to unsigned, the high
        // byte keeps its sign when shifted, and the cast to short gives the signed value whose
        // magnitude is tracked.
        for (int i = 0; i + 1 < pcm.length; i += 2) peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        // A peak above 3000 out of 32767 rules out silent or near-silent output; the peak is the
        // failure message.
        assertTrue(String.valueOf(peak), peak > 3000);
    }
}
