/*
 * Exercises the file download layer against real local HTTP servers: ApiStub, serving files from
 * stubs/apistub-data/files, and a small HttpServer built in the test. The first test runs
 * FileLoadAPI's batch download in the background and waits on a latch. The second builds a
 * MultiFileDownloader with Runnable::run, so the whole batch runs on the test thread and can be
 * checked right after startDownload. The third calls FileDownloadRequest directly with a new
 * OkHttpClient. A resume is staged by placing a file named after the destination plus ".tmp" in
 * the target folder.
 */
package com.iflytek.lib.http.fileload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.http.request.FileDownloadRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class FileLoadAPITest {
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();
    private static final File FILES = new File("stubs/apistub-data/files");
    private HttpServer mServer;

    /**
     * A minimal download item that keeps its state and progress in fields; its id is the file
     * name, and both its save location and its cache file resolve to dir/name.
     */
    static class Item implements IDownloadItem {
        final String url, dir, name;
        /**
         * Starts at -1 until the downloader reports a state.
         */
        int state = -1;
        long current, total, speed;

        Item(String url, File dir, String name) {
            this.url = url;
            this.dir = dir.getPath();
            this.name = name;
        }

        File dest() { return new File(dir, name); }
        @Override public String getId() { return name; }
        @Override public String getDownloadUrl() { return url; }
        @Override public String getDestFileSavePath() { return dir; }
        @Override public String getDestFileSaveName() { return name; }
        @Override public File getCacheFile() { return dest(); }
        @Override public void updateFileLoadState(int s) { state = s; }
        @Override public int getFileLoadState() { return state; }
        @Override public void updateProgress(long c, long t, long s) { current = c; total = t; speed = s; }
        @Override public long getCurrentSize() { return current; }
        @Override public long getTotalSize() { return total; }
        @Override public long getDownloadSpeed() { return speed; }
    }

    @After
    public void tearDown() {
        ApiStub.stop();
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    /** Two files of the API stand-in (it honours Range); the first resumes from a marked .tmp. */
    @Test
    public void batchDownloadResumesAndCompletesOnce() throws Exception {
        // The value ApiStub.start(0) returns is used as the port of the base URL.
        String base = "http://127.0.0.1:" + ApiStub.start(0) + "/files/";
        byte[] a = Files.readAllBytes(new File(FILES, "tone1.mp3").toPath());
        byte[] b = Files.readAllBytes(new File(FILES, "tone2.mp3").toPath());
        File dir = mTmp.getRoot();
        Item resumed = new Item(base + "tone1.mp3", dir, "a.dat");
        Item fresh = new Item(base + "tone2.mp3", dir, "b.dat");
        // The kept bytes differ from the file's: they stay only if "RANGE: bytes=600-" was sent and the rest appended.
        byte[] kept = new byte[600];
        Arrays.fill(kept, (byte) 'x');
        // The partial file is the destination name with ".tmp" appended.
        Files.write(new File(dir, "a.dat.tmp").toPath(), kept);
        final List<String> done = new CopyOnWriteArrayList<>();
        final List<Long> progress = new CopyOnWriteArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        MultiFileDownloader downloader = FileLoadAPI.getInstance().downLoad("batch", new OnDownloadListener() {
            @Override
            public void onDownloadProgress(String id, long current, long total, long speed, IDownloadItem... items) {
                // Records only reports where current equals total; the later check for a.length +
                // b.length shows progress is summed across both items.
                if (current == total) {
                    progress.add(total);
                }
            }

            @Override
            public void onDownloadError(String id, int errorCode, IDownloadItem... items) {
                done.add("error " + id);
                latch.countDown();
            }

            @Override
            public void onDownloadComplete(String id, IDownloadItem... items) {
                done.add("complete " + id + " " + items.length);
                latch.countDown();
            }
        }, true, false, resumed, fresh);
        assertEquals("batch", downloader.getDownloadId());
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        // Waits after the latch, so a second completion or error callback would land in done
        // before the exact comparison.
        Thread.sleep(100);
        assertEquals("[complete batch 2]", done.toString());
        assertTrue(progress.contains((long) a.length + b.length));
        // The expected file is the 600 kept bytes followed by the source from byte 600 on.
        byte[] expected = a.clone();
        System.arraycopy(kept, 0, expected, 0, kept.length);
        assertArrayEquals(expected, Files.readAllBytes(resumed.dest().toPath()));
        assertArrayEquals(b, Files.readAllBytes(fresh.dest().toPath()));
        // The test expects state 1 after this success and -2 for the failed item in the next test.
        assertEquals(1, resumed.getFileLoadState());
        assertFalse(new File(dir, "a.dat.tmp").exists());
    }

    /** A batch whose 404 item ends first and whose other item ends last reports the error, not completion;
     *  it counts as downloading until that last item ends, and a listener asking at the report hears it ended. */
    @Test
    public void batchWithOneMissingFileReportsTheError() throws Exception {
        String base = "http://127.0.0.1:" + ApiStub.start(0) + "/files/";
        // The missing file is listed first, so its 404 ends first while the other item still
        // downloads.
        Item missing = new Item(base + "no-such.wav", mTmp.getRoot(), "m.dat");
        Item present = new Item(base + "tone1.mp3", mTmp.getRoot(), "p.dat");
        final List<String> done = new CopyOnWriteArrayList<>();
        final List<Boolean> downloading = new CopyOnWriteArrayList<>();
        // Starts true, so the check below fails unless the error callback ran and saw the batch no
        // longer downloading.
        final boolean[] downloadingAtReport = {true};
        // A one-element array lets the anonymous listener reach the downloader that is still being
        // constructed.
        final MultiFileDownloader[] batch = new MultiFileDownloader[1];
        // Runnable::run executes each task on the calling thread, so startDownload returns only
        // after both items have ended.
        batch[0] = new MultiFileDownloader(Runnable::run, "two", new OnDownloadListener() {
            @Override
            public void onDownloadProgress(String id, long current, long total, long speed, IDownloadItem... items) {
                downloading.add(batch[0].isDownloading());
            }

            @Override
            public void onDownloadError(String id, int errorCode, IDownloadItem... items) {
                done.add("error " + id);
                downloadingAtReport[0] = batch[0].isDownloading();
            }

            @Override
            public void onDownloadComplete(String id, IDownloadItem... items) {
                done.add("complete " + id);
            }
        }, true, false, missing, present);
        batch[0].startDownload();
        assertEquals("[error two]", done.toString());
        assertFalse(downloading.isEmpty());
        // Every progress callback, including those after the 404, must still see the batch as
        // downloading.
        assertFalse(downloading.contains(false));
        assertFalse(downloadingAtReport[0]);
        assertEquals(-2, missing.getFileLoadState());
        // The other item is still written even though the batch reports an error.
        assertTrue(present.dest().exists());
    }

    /** The 206 slip needs a host that ignores Range (the stand-in honours it): a small one that always sends all. */
    @Test
    public void fullReplyToRangeRestartsFile() throws Exception {
        // 2000 bytes of value 7, unlike the 600 zero bytes of the partial file, so any leftover
        // partial bytes would show.
        final byte[] data = new byte[2000];
        Arrays.fill(data, (byte) 7);
        final List<String> ranges = new CopyOnWriteArrayList<>();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", ex -> {
            // Records each request's Range header, which is null when none was sent.
            ranges.add(ex.getRequestHeaders().getFirst("Range"));
            // Always answers 200 with the full body, whatever Range asked for.
            ex.sendResponseHeaders(200, data.length);
            ex.getResponseBody().write(data);
            ex.close();
        });
        mServer.start();
        Item item = new Item("http://127.0.0.1:" + mServer.getAddress().getPort() + "/plain", mTmp.getRoot(), "c.dat");
        Files.write(new File(mTmp.getRoot(), "c.dat.tmp").toPath(), new byte[600]);
        File file = new FileDownloadRequest(item, true).execute(new OkHttpClient());
        // Exactly one request, carrying bytes=600-, so the full 200 reply is handled without a
        // retry.
        assertEquals("[bytes=600-]", ranges.toString());
        // The file holds only the full body: the 600 partial bytes were discarded, not prepended.
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }
}
