package com.iflytek.kuyin.apistub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.request.account.LoginParams;
import com.iflytek.corebusiness.request.account.LoginResult;
import com.iflytek.corebusiness.request.account.SendRandomCodeParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.kuyin.service.entity.ApiBaseRequestProtobuf.ApiBaseRequest;
import com.iflytek.kuyin.service.entity.LoginRequestProtobuf.LoginRequest;
import com.iflytek.kuyin.service.entity.QuerySysParamRequestProtobuf.QuerySysParamRequest;
import com.iflytek.kuyin.service.entity.SendRandomCodeSmsRequestProtobuf.SendRandomCodeSmsRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ApiStubTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    @Test
    public void loginWithTheCodeTheServerSent() throws Exception {
        final int port = ApiStub.start(0);
        // The app's base URLs name port 18087; the test's server listens on a free one.
        KuYinRequestAPI api = KuYinRequestAPI.getInstance();
        ApiStubClient.pointAppAt(RuntimeEnvironment.getApplication(), port);
        ApiBaseRequest breq = ApiBaseRequest.newBuilder().setV("1.0").setCn("701").setOt(1).setAn("KAZ001").setUsid("").build();
        LoginRequest.Builder login = LoginRequest.newBuilder().setBreq(breq).setAcc("13800000002").setAcctp("1").setChktk("0");
        assertEquals("1003", api.request(new LoginParams(login.build())).execute().retcode);

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            assertTrue(api.request(new SendRandomCodeParams(SendRandomCodeSmsRequest.newBuilder().setBreq(breq)
                    .setPhone("13800000002").build())).execute().requestSuccess());
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("13800000002: (\\d{6})").matcher(log.toString());
        assertTrue(code.find());
        LoginResult result = (LoginResult) api.request(new LoginParams(login.setCode(code.group(1)).build())).execute();
        assertTrue(result.requestSuccess());
        assertEquals("Chen Yu", result.user.usrName);
        assertEquals(2, result.user.fansCount);
        assertEquals(32, result.tokenResult.actk.length());
        assertTrue(result.tokenResult.validTime > System.currentTimeMillis() + 7000_000L);
        // A GET service: the request rides in the signed URL.
        QuerySysConfigResult sys = (QuerySysConfigResult) api.request(new QuerySysConfigParams(
                QuerySysParamRequest.newBuilder().setBreq(breq).build())).execute();
        assertEquals("10", sys.getShowPrice());

        HttpURLConnection forged = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/k6/LoginApiService").openConnection();
        forged.setRequestMethod("POST");
        forged.setDoOutput(true);
        forged.setRequestProperty("X-Ca-Api", new LoginParams(null).getRequestName());
        forged.setRequestProperty("X-Ca-Signature", "forged");
        forged.getOutputStream().write(login.build().toByteArray());
        assertEquals(401, forged.getResponseCode());
    }
}
