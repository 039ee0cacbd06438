/*
 * Runs the request API against a local HttpServer that records each request's headers and path and
 * replies with a gzipped "0000|METHOD:body". setUp initialises the singleton with a protocol whose
 * URL is the base plus the module and which adds fixed headers. The first test checks a
 * synchronous POST for its path, forwarded headers, the list of signed headers and a signature
 * equal to SignUtils.sign over the same values. It then checks cache-then-network delivery. The
 * second test checks that a failing GET without a body reports the HTTP status and carries no
 * signature.
 */
package com.iflytek.lib.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.MessageLite;
import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.params.IRequestParams;
import com.iflytek.lib.http.protocol.IRequestProtocol;
import com.iflytek.lib.http.result.BaseResult;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLSession;

@RunWith(RobolectricTestRunner.class)
public class KuYinRequestAPITest {
    private HttpServer mServer;
    private final List<Headers> mHeaders = new ArrayList<>();
    private final List<String> mPaths = new ArrayList<>();
    /**
     * volatile because the test thread writes it and the server thread reads it.
     */
    private volatile int mStatus = 200;

    /** POST params whose protobuf bytes are given; the reply "retcode|retdesc" becomes a BaseResult. */
    static class EchoParams extends AbsPBRequestParams<MessageLite> {
        private final String mMethod;

        EchoParams(String method, byte[] content) {
            // Builds a MessageLite as a dynamic proxy whose toByteArray returns content and whose
            // other methods return null; null content gives a null message, as in the GET test.
            super(content == null ? null : (MessageLite) Proxy.newProxyInstance(MessageLite.class.getClassLoader(),
                    new Class[]{MessageLite.class}, (p, m, a) -> "toByteArray".equals(m.getName()) ? content : null));
            mMethod = method;
        }

        @Override public String getRequestName() { return "svc.api.EchoApiService"; }
        @Override public String getRequestMethod() { return mMethod; }
        @Override public int getKuyinDomainKey() { return 0; }

        @Override
        public BaseResult parseResult(byte[] data) {
            // The pipe is regex-escaped for split, so "0000|POST:abc" gives retcode "0000" and
            // retdesc "POST:abc".
            String[] parts = new String(data).split("\\|");
            BaseResult result = new BaseResult();
            result.retcode = parts[0];
            result.retdesc = parts[1];
            return result;
        }
    }

    @Before
    public void setUp() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            // Recorded under a lock because the server thread appends while the test thread reads.
            synchronized (mHeaders) {
                mHeaders.add(ex.getRequestHeaders());
                mPaths.add(ex.getRequestURI().getPath());
            }
            ByteArrayOutputStream gz = new ByteArrayOutputStream();
            // try-with-resources closes the gzip stream, which writes its trailer, before
            // gz.size() is sent as the length.
            try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
                out.write(("0000|" + ex.getRequestMethod() + ":" + new String(body)).getBytes());
            }
            // Marks the reply as gzip, so the client must decompress it before parseResult sees
            // "0000|...".
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
            ex.sendResponseHeaders(mStatus, gz.size());
            ex.getResponseBody().write(gz.toByteArray());
            ex.close();
        });
        mServer.start();
        final String base = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        KuYinRequestAPI.getInstance().init(RuntimeEnvironment.getApplication(), new IRequestProtocol() {
            // The test expects the module for svc.api.EchoApiService to give the path
            // /EchoApiService.
            @Override public String generateUrl(IRequestParams p) { return base + p.getModule(); }
            @Override public String getRequestTc() { return "tc"; }
            @Override public boolean verify(String host, SSLSession s) { return true; }

            @Override
            public Map<String, String> generateProtocolHeader(IRequestParams p) {
                Map<String, String> map = new HashMap<>();
                map.put("X-Ca-Api", p.getRequestName());
                map.put("X-Ca-Nonce", "n1");
                // Sent but, as the test expects, not listed among the signed headers, which are
                // only X-Ca-Api and X-Ca-Nonce.
                map.put("Accept-Encoding", "gzip,*");
                return map;
            }
        });
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /**
     * Polls up to 500 rounds of 10 ms, idling the main looper each round because callbacks are
     * posted there; the exact-size assertion also fails on extra events.
     */
    private void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(size, list.size());
    }

    @Test
    public void signedRequestGzipReplyAndCache() throws Exception {
        EchoParams params = new EchoParams("POST", "abc".getBytes());
        // With this cache mode, the later enqueue of the same params is expected to deliver the
        // stored result first.
        params.setCacheMode(1);
        BaseResult result = KuYinRequestAPI.getInstance().request(params).execute();
        assertEquals("0000", result.retcode);
        assertEquals("POST:abc", result.retdesc);
        Headers h = mHeaders.get(0);
        assertEquals("/EchoApiService", mPaths.get(0));
        assertEquals("svc.api.EchoApiService", h.getFirst("X-Ca-Api"));
        assertEquals("X-Ca-Api,X-Ca-Nonce", h.getFirst("X-Ca-Signature-Headers"));
        Map<String, String> signed = new HashMap<>();
        signed.put("X-Ca-Api", "svc.api.EchoApiService");
        signed.put("X-Ca-Nonce", "n1");
        // The expected signature covers both X-Ca headers plus this Content-Type, with method POST
        // and the path; the last two arguments are null.
        signed.put("Content-Type", "application/octet-stream");
        assertEquals(SignUtils.sign("POST", "YOUR_APP_SECRET", signed, "/EchoApiService", null, null),
                h.getFirst("X-Ca-Signature"));

        // The same params enqueued again: the cached result comes first, then the network one.
        final List<String> events = new ArrayList<>();
        KuYinRequestAPI.getInstance().request(params).enqueue(new OnRequestListener<BaseResult>() {
            @Override public void onResponse(BaseResult r) { events.add("net:" + r.retdesc); }
            @Override public void onRequestFailed(int code, String desc) { events.add("fail:" + code); }
        }, (OnCacheListener<BaseResult>) r -> events.add("cache:" + r.retdesc));
        waitFor(events, 2);
        // The cached result arrives before the network one, and both carry the same echoed body.
        assertEquals("[cache:POST:abc, net:POST:abc]", events.toString());
        // The cache still holds the same result after the network reply.
        assertEquals("POST:abc", KuYinRequestAPI.getInstance().getCacheResult(params.getCacheKey()).retdesc);
    }

    @Test
    public void unsignedWithoutBodyAndHttpErrorFails() throws Exception {
        // Every reply in this test is 500 while the body still starts with "0000", so the failure
        // must come from the status.
        mStatus = 500;
        final List<Integer> codes = new ArrayList<>();
        BaseRequest request = KuYinRequestAPI.getInstance().request(new EchoParams("GET", null));
        request.enqueue(new OnRequestListener<BaseResult>() {
            @Override public void onResponse(BaseResult r) { codes.add(0); }
            @Override public void onRequestFailed(int code, String desc) { codes.add(code); }
        }, null);
        waitFor(codes, 1);
        assertEquals(500, (int) codes.get(0));
        // The GET without a body carries no signature header.
        assertNull(mHeaders.get(0).getFirst("X-Ca-Signature"));
    }
}
