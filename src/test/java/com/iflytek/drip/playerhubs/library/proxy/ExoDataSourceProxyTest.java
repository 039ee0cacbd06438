/*
 * Drives ExoDataSourceProxy's player over Robolectric's ShadowMediaPlayer, whose clock advances
 * only as the main looper idles, and records each listener callback as a string in events. setUp
 * builds a fresh proxy and listener for each test. ring() makes a file uri and, for a positive
 * duration, registers media info so the shadow can prepare that source. The tests cover a full
 * play with pause and resume, a null and an unregistered source, and a restart after playback has
 * ended.
 */
package com.iflytek.drip.playerhubs.library.proxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.iflytek.drip.playerhubs.library.DripPlayerConfig;
import com.iflytek.drip.playerhubs.library.event.OnPlayEventListener;
import com.iflytek.drip.playerhubs.library.player.exoplayer.DefaultExoDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExoDataSourceProxyTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The callback log that each test compares with an expected sequence, filled by the listener
     * set in setUp.
     */
    private final List<String> events = new ArrayList<>();
    private ExoDataSourceProxy proxy;

    @Before
    public void setUp() {
        proxy = new ExoDataSourceProxy(ctx, new DripPlayerConfig(null));
        proxy.player.setPlayEventListener(new OnPlayEventListener() {
            public void onPrepareStart() { events.add("prepareStart"); }
            public void onPrepared() { events.add("prepared"); }
            public void onResumed() { events.add("resumed"); }
            public void onPaused() { events.add("paused"); }
            public void onStopped() { events.add("stopped"); }
            public void onRelease() { events.add("release"); }
            public void onCompletion() { events.add("completion"); }
            public void onError(Exception error) { events.add("error"); }
            public void onBufferingUpdate(int percent, int position, int buffered, int duration) {
                events.add("buffering " + percent + " " + position + " " + buffered + " " + duration);
            }
        });
    }

    /**
     * With durationMs 0 no media info is registered for the uri; the second test relies on this to
     * make the player fail.
     */
    private Uri ring(String name, int durationMs) {
        Uri uri = Uri.fromFile(new File(ctx.getFilesDir(), name));
        if (durationMs > 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, uri), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        return uri;
    }

    @Test
    public void playsLocalFileThroughMediaPlayer() throws Exception {
        proxy.setDataSource(new DefaultExoDataSource(ctx, ring("ring.mp3", 3000)));
        proxy.player.start();
        // Idling the looper for 1000 ms moves the shadow's playback position to 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(proxy.player.isPlaying());
        assertEquals(1000, proxy.player.getCurrentPosition());
        assertEquals(3000, proxy.player.getDuration());
        proxy.player.pause();
        proxy.player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(proxy.player.isPlaying());
        proxy.player.release();
        // The buffering entry reads percent 100, position 1000, buffered 3000, duration 3000. The
        // pause/start pair gives paused and resumed, the further 2500 ms pass the 3000 ms end and
        // give completion, and release comes last.
        assertEquals(List.of("prepareStart", "prepared", "buffering 100 1000 3000 3000",
                "paused", "resumed", "completion", "release"), events);
    }

    @Test
    public void nullSourceThrowsAndPlayerFailureReachesListener() throws Exception {
        // The null source is rejected by a throw before any listener call, so it adds nothing to
        // events.
        assertThrows(NullPointerException.class, () -> proxy.setDataSource(null));
        proxy.setDataSource(new DefaultExoDataSource(ctx, ring("missing.mp3", 0)));
        proxy.player.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proxy.player.isPlaying());
        // prepareStart is followed directly by error, with no prepared.
        assertEquals(List.of("prepareStart", "error"), events);
    }

    @Test
    public void volumeAndPositionBeforeStartThenAStartAfterTheEndPlaysAgain() throws Exception {
        proxy.setDataSource(new DefaultExoDataSource(ctx, ring("again.mp3", 1000)));
        // Volume and position are queried before start; the position is still 0.
        proxy.player.setVolume(0.5f);
        assertEquals(0, proxy.player.getCurrentPosition());
        proxy.player.start();
        // 1500 ms runs past the 1000 ms length, so playback has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(proxy.player.isPlaying());

        proxy.player.pause();
        // Events are cleared so that only the callbacks of the second start are inspected; they
        // must include a new prepared before playing resumes.
        events.clear();
        proxy.player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(events.toString(), events.contains("prepared"));
        assertTrue(proxy.player.isPlaying());
    }
}
