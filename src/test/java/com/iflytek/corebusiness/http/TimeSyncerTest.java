/*
 * Checks TimeSyncer against a local HttpServer that serves mReply at /time, with results collected
 * through a listener queue. A server clock 100 s behind shifts getRealTimeMillis by about that
 * much. An unreadable reply reports -1 and keeps the shift, and a later 20 s gap resets the shift
 * to zero. tearDown removes the listener and stops the server after each test.
 */
package com.iflytek.corebusiness.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncerTest {
    private HttpServer mServer;
    /**
     * The server's handler thread reads this while the test thread changes it between syncs.
     */
    private volatile String mReply;

    @After
    public void tearDown() {
        TimeSyncer.getInstance().removeTimeCheckListener();
        mServer.stop(0);
    }

    /**
     * CORE-J2: GET host/time gives the server clock; a gap of 30 s or more shifts getRealTimeMillis, a smaller
     * one counts as none, an unreadable reply reports -1 and keeps the shift.
     */
    @Test
    public void syncsWithTheServerClock() throws Exception {
        // Port 0 lets the system pick a free port, and the host URL is then built from the port
        // actually bound.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/time", ex -> {
            byte[] body = mReply.getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        mServer.start();
        String host = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // checks::add throws IllegalStateException once the queue holds two values, so each sync's
        // result is taken off with poll before the next sync starts.
        BlockingQueue<Long> checks = new ArrayBlockingQueue<>(2);
        TimeSyncer syncer = TimeSyncer.getInstance();
        syncer.setTimeCheckListener(checks::add);

        long server = System.currentTimeMillis() - 100_000;
        mReply = String.valueOf(server);
        syncer.init(host);
        assertEquals(server, (long) checks.poll(10, TimeUnit.SECONDS));
        long offset = System.currentTimeMillis() - syncer.getRealTimeMillis();
        // The shift must be within 1 s of the 100000 ms gap, to allow for the round trip and for
        // time passing between calls.
        assertTrue("offset " + offset, offset >= 99_000 && offset <= 101_000);

        mReply = "not a time";
        syncer.init(host + "/");
        assertEquals(-1L, (long) checks.poll(10, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - syncer.getRealTimeMillis() >= 99_000);

        // A 20000 ms gap is under the 30 s threshold, so the earlier 100 s shift is replaced by
        // none. The value polled here only serves to wait for the sync to finish.
        mReply = String.valueOf(System.currentTimeMillis() - 20_000);
        syncer.init(host);
        checks.poll(10, TimeUnit.SECONDS);
        assertTrue(Math.abs(System.currentTimeMillis() - syncer.getRealTimeMillis()) < 1_000);
    }
}
