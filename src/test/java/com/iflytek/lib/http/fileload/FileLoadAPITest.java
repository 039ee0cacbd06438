package com.iflytek.lib.http.fileload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.http.request.FileDownloadRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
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
    private HttpServer mServer;
    private String mBase;
    private final byte[] mData = new byte[2000];
    private final List<String> mRanges = new CopyOnWriteArrayList<>();

    static class Item implements IDownloadItem {
        final String url, dir, name;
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

    /** "/range" honours "RANGE: bytes=N-" with a 206; "/plain" always sends the whole file. */
    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < mData.length; i++) {
            mData[i] = (byte) (i * 7);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            mRanges.add(ex.getRequestURI().getPath() + " " + range);
            int from = range != null && ex.getRequestURI().getPath().startsWith("/range")
                    ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
            ex.sendResponseHeaders(from > 0 ? 206 : 200, mData.length - from);
            ex.getResponseBody().write(mData, from, mData.length - from);
            ex.close();
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void batchDownloadResumesAndCompletesOnce() throws Exception {
        File dir = mTmp.getRoot();
        Item resumed = new Item(mBase + "/range/a", dir, "a.dat");
        Item fresh = new Item(mBase + "/range/b", dir, "b.dat");
        Files.write(new File(dir, "a.dat.tmp").toPath(), Arrays.copyOf(mData, 600));
        final List<String> done = new CopyOnWriteArrayList<>();
        final List<Long> progress = new CopyOnWriteArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        MultiFileDownloader downloader = FileLoadAPI.getInstance().downLoad("batch", new OnDownloadListener() {
            @Override
            public void onDownloadProgress(String id, long current, long total, long speed, IDownloadItem... items) {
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
        Thread.sleep(100);
        assertEquals("[complete batch 2]", done.toString());
        assertTrue(progress.contains(4000L));
        assertTrue(mRanges.contains("/range/a bytes=600-"));
        assertTrue(mRanges.contains("/range/b null"));
        assertArrayEquals(mData, Files.readAllBytes(resumed.dest().toPath()));
        assertArrayEquals(mData, Files.readAllBytes(fresh.dest().toPath()));
        assertEquals(1, resumed.getFileLoadState());
        assertFalse(new File(dir, "a.dat.tmp").exists());
    }

    @Test
    public void fullReplyToRangeRestartsFileAndEarlyCancelIsSafe() throws Exception {
        Item item = new Item(mBase + "/plain", mTmp.getRoot(), "c.dat");
        Files.write(new File(mTmp.getRoot(), "c.dat.tmp").toPath(), Arrays.copyOf(mData, 600));
        File file = new FileDownloadRequest(item, true).execute(new OkHttpClient());
        assertEquals("[/plain bytes=600-]", mRanges.toString());
        assertArrayEquals(mData, Files.readAllBytes(file.toPath()));

        new MultiFileDownloader(Runnable::run, "x", null, true, false, item).cancel();
    }
}
