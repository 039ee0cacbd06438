/*
 * Builds real okhttp Requests through KuyinRequestProtocol and checks their URLs, the signature
 * and the protocol headers. GET payloads become a URL-safe, unwrapped Base64 path segment, and
 * POST URLs end at the service name. The constructor rejects a URL array that does not have seven
 * entries, and generateUrl rejects a domain key above 6.
 */
package com.iflytek.corebusiness.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.Base64;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.request.biz.FeedBackParams;
import com.iflytek.corebusiness.request.userinfo.QueryUserListParams;
import com.iflytek.kuyin.service.entity.QueryUserSimpleListRequestProtobuf.QueryUserSimpleListRequest;
import com.iflytek.kuyin.service.entity.SaveFeedbackRequestProtobuf.SaveFeedbackRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.request.SignUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class KuyinRequestProtocolTest {

    /**
     * CORE-J1: a GET carries its payload as one unbroken URL-safe Base64 segment, the same path that is
     * signed; a POST ends at the module; the protocol headers name service, app, host and client.
     */
    @Test
    public void buildsUrlsAndHeaders() {
        Context context = RuntimeEnvironment.getApplication();
        // These static values make up the User-Agent "android/KAZ001/9.1" checked below.
        AppConfig.AN = "KAZ001";
        AppConfig.VERSION_NAME = "9.1";
        KuyinRequestProtocol protocol = new KuyinRequestProtocol(context, "app7", AppConfig.BUILDTYPE_RELEASE);
        KuYinRequestAPI.getInstance().init(context, protocol);

        // 120 'x' characters make the encoded payload longer than 76 characters, the line length
        // at which Android Base64 would insert a line break without NO_WRAP. The assertion that
        // follows makes sure this condition holds.
        SaveFeedbackRequest feedback = SaveFeedbackRequest.newBuilder().setDesc(new String(new char[120]).replace('\0', 'x')).build();
        Request get = KuYinRequestAPI.getInstance().request(new FeedBackParams(feedback)).generateRequest();
        String b64 = Base64.encodeToString(feedback.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
        assertTrue(b64.length() > 76);
        assertEquals("http://127.0.0.1:18087/k0/SaveFeedbackApiService/" + b64, get.url().toString());
        // Path segment 2 comes after k0 and SaveFeedbackApiService, and it must decode back to the
        // exact protobuf bytes.
        assertArrayEquals(feedback.toByteArray(), Base64.decode(get.url().pathSegments().get(2), Base64.URL_SAFE));

        // Every sent header goes into the map, and the expected signature is recomputed from the
        // method, the secret string, those headers and the path without its k0 prefix, so the path
        // that is signed must match the one in the URL.
        Map<String, String> signed = new HashMap<>();
        for (String name : get.headers().names()) {
            signed.put(name, get.header(name));
        }
        assertEquals(get.header("X-Ca-Signature"), SignUtils.sign("GET", "YOUR_APP_SECRET", signed,
                "/SaveFeedbackApiService/" + b64, null, null));
        assertEquals("com.iflytek.kuyin.service.api.common.simple.api.SaveFeedbackApiService", get.header("X-Ca-Api"));
        assertEquals("app7", get.header("X-Ca-Appid"));
        // The nonce must be 32 lowercase hex digits.
        assertTrue(get.header("X-Ca-Nonce").matches("[0-9a-f]{32}"));
        assertEquals("127.0.0.1:18087", get.header("Host"));
        assertEquals("android/KAZ001/9.1", get.header("User-Agent"));

        // A POST carries its payload in the body, so the URL stops at the service name, and the
        // request still gets a non-empty signature.
        Request post = KuYinRequestAPI.getInstance().request(new QueryUserListParams(
                QueryUserSimpleListRequest.newBuilder().addUsids("u1").build())).generateRequest();
        assertEquals("http://127.0.0.1:18087/k6/QueryUserListApiService", post.url().toString());
        assertEquals("POST", post.method());
        assertFalse(post.header("X-Ca-Signature").isEmpty());
    }

    /** The URL array must hold exactly seven entries, and a request may only use keys 0-6. */
    @Test
    public void urlArrayAndKeysAreChecked() {
        Context context = RuntimeEnvironment.getApplication();
        // Any string-array lookup returns six entries, so the constructor fails its seven-entry
        // check with IllegalArgumentException.
        Context sixUrls = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                Resources res = super.getResources();
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        return new String[]{"a", "b", "c", "d", "e", "f"};
                    }
                };
            }
        };
        assertThrows(IllegalArgumentException.class, () -> new KuyinRequestProtocol(sixUrls, "app7", "debug"));
        KuyinRequestProtocol protocol = new KuyinRequestProtocol(context, "app7", "debug");
        // Domain key 7 is one past the allowed 0–6, so generateUrl throws rather than building a
        // URL.
        FeedBackParams key7 = new FeedBackParams(SaveFeedbackRequest.getDefaultInstance()) {
            @Override
            public int getKuyinDomainKey() {
                return 7;
            }
        };
        assertThrows(IllegalArgumentException.class, () -> protocol.generateUrl(key7));
    }
}
