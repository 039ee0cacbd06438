package com.iflytek.corebusiness.helper.retry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.MessageLite;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.params.IRequestParams;
import com.iflytek.lib.http.protocol.IRequestProtocol;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSession;

@RunWith(RobolectricTestRunner.class)
public class AbstractRetryQueryHelperTest {

    /** CORE-J16 without the server: a transport failure reaches the listener once and is not retried. */
    @Test
    public void transportFailureIsNotRetried() throws Exception {
        // Every request goes to the same URL with no protocol headers, and verify returns true for
        // any host name.
        KuYinRequestAPI.getInstance().init(RuntimeEnvironment.getApplication(), new IRequestProtocol() {
            @Override public String generateUrl(IRequestParams params) { return "http://127.0.0.1:1/q"; }
            @Override public Map<String, String> generateProtocolHeader(IRequestParams params) { return new HashMap<>(); }
            @Override public String getRequestTc() { return "tc"; }
            @Override public boolean verify(String hostname, SSLSession session) { return true; }
        });
        // A one-element array so that the anonymous helper can increment a count the test can read
        // afterwards.
        final int[] requests = {0};
        AbstractRetryQueryHelper helper = new AbstractRetryQueryHelper() {
            @Override
            protected AbsPBRequestParams getRequestParams() {
                requests[0]++;
                // A null message, and parseResult returns null; after a failed connection no reply
                // is ever parsed.
                return new AbsPBRequestParams<MessageLite>(null) {
                    @Override public String getRequestMethod() { return "GET"; }
                    @Override public String getRequestName() { return "svc.api.QueryStateApiService"; }
                    @Override public int getKuyinDomainKey() { return 0; }
                    @Override public BaseResult parseResult(byte[] data) { return null; }
                };
            }

            @Override
            protected boolean needRetry(BaseResult baseResult) {
                return true;
            }
        };
        List<Integer> failures = new ArrayList<>();
        // A response adds 0 and a failure adds its error code, so the list records both how many
        // callbacks arrived and which kind they were.
        helper.start(new OnRequestListener<BaseResult>() {
            @Override public void onResponse(BaseResult result) { failures.add(0); }
            @Override public void onRequestFailed(int errorCode, String errorDesc) { failures.add(errorCode); }
        });
        // The request runs on a background thread. Polling up to 500 times at 10 ms each waits at
        // most about 5 s, and idles the main looper each round so that a callback posted there is
        // delivered.
        for (int i = 0; i < 500 && failures.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advances 10 s of virtual time, so a retry posted with a delay would have run before the
        // counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Exactly one failure, with code -2, and a single getRequestParams call.
        assertEquals(List.of(-2), failures);
        assertEquals(1, requests[0]);
        helper.destroy();
    }
}
