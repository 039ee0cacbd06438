/*
 * Checks that PlayerManager routes each playable item to the right player and that the players
 * report their events. Local PCM, a cached network mp3 and an uploaded m4a play through
 * Robolectric's AudioTrack shadow. Its data listener collects the written bytes so their count can
 * be compared with one second of audio. listener appends each event to a thread-safe list that the
 * tests poll. serve starts a local HTTP server that logs request paths, and tearDown stops it
 * along with ApiStub. FFmpeg generates the one-second 440 Hz tones.
 */
package com.iflytek.lib.audioplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.iflytek.codec.FFmpeg;
import com.iflytek.corebusiness.upload.OSSUploadHelper;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.audioplayer.item.MultiPCMPlayableItem;
import com.iflytek.lib.audioplayer.item.NetMultiUrlItem;
import com.iflytek.lib.audioplayer.item.NetUrlItem;
import com.iflytek.lib.audioplayer.item.PlayableItem;
import com.iflytek.lib.audioplayer.item.PlayableItemType;
import com.iflytek.lib.audioplayer.item.UrlMusicItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * CopyOnWriteArrayList, since player and server threads append while the test thread reads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private HttpServer server;

    private final PlayerEventListener listener = new PlayerEventListener() {
        public void onRequestUrlStart() { events.add("start"); }
        public void onRequestUrlEnd() { events.add("end"); }
        public void onPlayStateChange(PlayState state) { events.add(state.name()); }
        public void onPlayComplete() { events.add("complete"); }
        public void onErrorOccured(int what, String msg) { events.add("error " + what + " " + msg); }
    };

    /** Serves /ring.mp3 (ID3 header + body); anything else is 404. */
    private String serve(byte[] ring) throws Exception {
        // Port 0 lets the system pick a free port; the returned base URL carries the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestURI().getPath());
            boolean found = ex.getRequestURI().getPath().equals("/ring.mp3");
            // A length of -1 tells HttpServer the 404 has no body, while 200 announces the exact
            // body length.
            ex.sendResponseHeaders(found ? 200 : 404, found ? ring.length : -1);
            if (found) ex.getResponseBody().write(ring);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        ApiStub.stop();
    }

    private void waitFor(String event) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, without idling the main looper.
        for (int i = 0; i < 200 && !events.contains(event); i++) Thread.sleep(50);
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) i;
        // The body counts up byte by byte, with its first three bytes replaced by the ASCII
        // letters I, D, 3.
        b[0] = 'I'; b[1] = 'D'; b[2] = '3';
        return b;
    }

    @Test
    public void playerManagerPicksThePlayerForEachItem() throws Exception {
        File pcm = tmp.newFile("a.pcm");
        // 9600 bytes of 16-bit mono at 16000 Hz is 4800 samples, i.e. 300 ms, the duration
        // asserted below.
        Files.write(pcm.toPath(), bytes(9600));
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> heard.write(data, 0, data.length));
        PlayerManager pm = new PlayerManager(false);
        pm.create(app);
        pm.setPlayerListener(listener);

        // Returns -1 for a null item; 0 means playback started.
        assertEquals(-1, pm.play(null));
        assertEquals(0, pm.play(new MultiPCMPlayableItem(1, new String[]{pcm.getPath()}, 16000, 1, 16)));
        assertEquals(300, pm.getDuration());
        waitFor("complete");
        // Everything the PCM player wrote to AudioTrack must equal the file, byte for byte and in
        // order.
        assertArrayEquals(Files.readAllBytes(pcm.toPath()), heard.toByteArray());
        assertEquals(PlayState.READY, pm.getState());

        // an empty url list goes to the multi-url player, which reports the error at once
        assertEquals(-7, pm.play(new NetMultiUrlItem(new ArrayList<String>())));
        assertEquals("error 0 null", events.get(events.size() - 1));
        // the concrete players refuse other types and calls before create
        assertEquals(-2, new AudioPlayer().play(new NetMultiUrlItem(null)));
        assertEquals(-5, new PCMPlayer().play(new MultiPCMPlayableItem(1, new String[]{pcm.getPath()}, 16000, 1, 16)));
    }

    /** LIB-J1 with cache: a one-second mp3 that the API stand-in serves plays to its end and is kept in the cache file. */
    @Test
    public void cachePlayerPlaysAnMp3FromTheApiStandInToItsEnd() throws Exception {
        File data = tmp.newFolder("apistub-data");
        // The server's data set is copied into a temporary folder, with the generated mp3 under
        // files, so the server can serve it by URL.
        Files.copy(new File("stubs/apistub-data/data.json").toPath(), new File(data, "data.json").toPath());
        File mp3 = new File(tmp.newFolder("apistub-data", "files"), "ring.mp3");
        assertTrue(FFmpeg.run("-f", "lavfi", "-i", "sine=frequency=440:duration=1:sample_rate=16000", "-ac", "1", mp3.getPath()));
        // Set just before start and cleared right after, so only this server start sees the
        // temporary data folder.
        System.setProperty("kuyin.api.data", data.getPath());
        // Port 0 asks ApiStub for any free port, and the port it returns builds the item URL.
        int port = ApiStub.start(0);
        System.clearProperty("kuyin.api.data");
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, d, format) -> heard.write(d, 0, d.length));
        File cache = new File(tmp.getRoot(), "ring.cache");
        NetUrlItem item = new NetUrlItem("http://127.0.0.1:" + port + "/files/ring.mp3", app);
        // With a cache file set and PlayerManager(true), the whole download must end up in that
        // file, which the byte comparison below checks.
        item.setCacheFile(cache.getPath());
        PlayerManager pm = new PlayerManager(true);
        pm.create(app);
        pm.setPlayerListener(listener);

        assertEquals(0, pm.play(item));
        // Unlike waitFor, this loop idles the main looper each round, so events posted to it are
        // delivered.
        for (int i = 0; i < 200 && !events.contains("complete"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An exact list, so no OPENING, error or extra event may appear.
        assertEquals(Arrays.asList("PLAYING", "complete"), events);
        assertArrayEquals(Files.readAllBytes(mp3.toPath()), Files.readAllBytes(cache.toPath()));
        // one second of 16-bit mono PCM at 16000 Hz
        assertEquals(32000, heard.size(), 2 * 1152);
    }

    /** LIB-J1/J3: an m4a work that the app published (uploaded to the API stand-in) plays to its end through the
     *  multi-url stream player, with no format given. */
    @Test
    public void publishedM4aPlaysFromTheApiStandInToItsEnd() throws Exception {
        File m4a = tmp.newFile("work.m4a");
        assertTrue(FFmpeg.run("-f", "lavfi", "-i", "sine=frequency=440:duration=1:sample_rate=16000", "-ac", "1", m4a.getPath()));
        // Starts the API with nobody signed in; the upload below goes to it and reports the stored
        // file's URL.
        ApiStubClient.start(null, null);
        List<String> url = new CopyOnWriteArrayList<>();
        new OSSUploadHelper().initAndStart(app, m4a.getPath(), new OSSUploadHelper.OnOSSUploadListener() {
            public void onUploadStart() { }
            public void onUploadProgress(int progress, long uploadedSize, long totalSize) { }
            public void onUploadFailed() { url.add("failed"); }
            public void onUploadSuccess(String u) { url.add(u); }
        });
        // Either upload callback adds one entry, so a non-empty list means the upload has finished
        // either way.
        UserTestHost.await(() -> !url.isEmpty());
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, d, format) -> heard.write(d, 0, d.length));
        PlayerManager pm = new PlayerManager(false);
        pm.create(app);
        pm.setPlayerListener(listener);

        // The list with the single uploaded URL becomes the item, with no audio format given.
        assertEquals(0, pm.play(new NetMultiUrlItem(url)));
        // Waiting for either completion or an error ends early on failure, and the exact check
        // below then shows the error.
        UserTestHost.await(() -> events.contains("complete") || events.stream().anyMatch(e -> e.startsWith("error")));
        assertEquals(Arrays.asList("PLAYING", "complete"), events);
        // The byte count must be within 2048 bytes of 32000, one second of 16-bit mono at 16000
        // Hz.
        assertEquals(32000, heard.size(), 2 * 1024);
    }

    /**
     * A URL item whose real URL only arrives when the test calls answer, so a pending fetch can be
     * observed. It keeps the context it was given and whether its fetch was cancelled.
     */
    static class ApiItem extends UrlMusicItem {
        Context context;
        boolean cancelled;

        @Override
        public void requestUrl(Context context, RequestUrlListener listener) {
            // The base requestUrl still runs, and answer later reports through
            // notifyRequestUrlResult.
            super.requestUrl(context, listener);
            this.context = context;
        }

        @Override
        public void cancelReqeust() { cancelled = true; }

        void answer(String url, int err, String msg) { notifyRequestUrlResult(url, err, msg); }

        @Override
        public PlayerType getPlayerID() { return PlayerType.TypeNetMusic; }

        @Override
        public PlayableItemType getItemType() { return PlayableItemType.Type_Url; }

        @Override
        protected boolean isTheSame(PlayableItem content) { return false; }
    }

    @Test
    public void audioPlayerFetchesTheUrlFirst() {
        String url = "http://127.0.0.1:1/ring.mp3";
        // Registers 3000 ms of media for this URL with the MediaPlayer shadow, which is why
        // getDuration reads 3000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PlayerManager pm = new PlayerManager(false);
        pm.create(app);
        pm.setPlayerListener(listener);
        ApiItem item = new ApiItem();
        // Starting at 1000 ms is why getCurrentTime reads 1000 right after playback begins.
        item.setStartMills(1000);

        assertEquals(0, pm.play(item));
        assertTrue(pm.isFetchingRealUrl());
        assertEquals(app, item.context);
        // Error 0 with a URL completes the fetch; the idle then delivers the events posted to the
        // main looper.
        item.answer(url, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pm.isFetchingRealUrl());
        // The fetch is bracketed by start and end, with OPENING between them and PLAYING after.
        assertEquals(Arrays.asList("start", "OPENING", "end", "PLAYING"), events);
        assertEquals(PlayState.PLAYING, pm.getState());
        assertEquals(1000, pm.getCurrentTime());
        assertEquals(3000, pm.getDuration());
        assertTrue(pm.pause());
        assertEquals(PlayState.PAUSED, pm.getState());

        // a failed fetch is error 1 with the message; stop cancels a pending fetch
        pm.play(item);
        // A non-zero code reaches the listener as error 1 with the fetch's message; the code 7
        // itself is not passed on.
        item.answer(null, 7, "no right");
        assertEquals("error 1 no right", events.get(events.size() - 1));
        pm.play(item);
        // Stopping while the third fetch is pending must call cancelReqeust and clear the fetching
        // state.
        pm.stop();
        assertTrue(item.cancelled);
        assertFalse(pm.isFetchingRealUrl());
    }

    @Test
    public void multiUrlPlayerTriesEachUrlInTurn() throws Exception {
        // Only /ring.mp3 answers 200, so both URLs below get 404 and the empty ring body is never
        // sent.
        String base = serve(new byte[0]);
        MultiUrlNoCacheStreamPlayer player = new MultiUrlNoCacheStreamPlayer(new Handler(Looper.getMainLooper()));
        player.setPlayerListener(listener);
        player.create(app);

        assertEquals(0, player.play(new NetMultiUrlItem(Arrays.asList(base + "/a.mp3", base + "/b.mp3"))));
        // Both URLs fail yet only one error event is reported, and the hits show them tried in
        // list order.
        waitFor("error 0 null");
        assertEquals(Arrays.asList("/a.mp3", "/b.mp3"), hits);
        assertEquals(events.toString(), 1, events.size());
        // the index moves on until the next create, so a one-url item has no next url now
        assertEquals(-6, player.play(new NetMultiUrlItem(Arrays.asList(base + "/c.mp3"))));
    }
}
