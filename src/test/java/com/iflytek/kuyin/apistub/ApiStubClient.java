package com.iflytek.kuyin.apistub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.http.KuyinRequestProtocol;
import com.iflytek.corebusiness.request.account.LoginParams;
import com.iflytek.corebusiness.request.account.LoginResult;
import com.iflytek.corebusiness.request.account.SendRandomCodeParams;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.service.entity.LoginRequestProtobuf.LoginRequest;
import com.iflytek.kuyin.service.entity.SendRandomCodeSmsRequestProtobuf.SendRandomCodeSmsRequest;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.params.IRequestParams;
import com.iflytek.lib.http.request.KuYinRequestAPI;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A test's side of the API stand-in: points the app's requests at it (the base URLs name port 18087, the test's
 * server listens on a free one), reads the SMS codes it prints, and signs a user in with one.
 */
public class ApiStubClient {
    private static ByteArrayOutputStream sLog;

    /** Starts the API stand-in on a free port and points the app at it, nobody signed in; a phone signs in that user (usid). */
    public static int start(String usid, String phone) throws Exception {
        int port = ApiStub.start(0);
        Context app = RuntimeEnvironment.getApplication();
        AppConfig.init(app, "88", "app", app.getPackageName(), "KAZ001", "debug", false);
        FolderMgr.getInstance().init(app);
        pointAppAt(app, port);
        UserMgr.getInstance().exitLogin(app);
        if (phone != null) {
            login(phone);
            assertEquals(usid, UserMgr.getInstance().getUsId());
        }
        return port;
    }

    public static void pointAppAt(Context app, final int port) {
        // The IP and location lookups go to the same server, named by the same setting.
        AppConfig.SERVER_URL = AppConfig.SERVER_URL.replaceFirst(":\\d+$", ":" + port);
        AppConfig.GET_IP_URL = AppConfig.SERVER_URL + "/ip";
        KuYinRequestAPI.getInstance().init(app, new KuyinRequestProtocol(app, "app", AppConfig.BUILDTYPE_DEBUG) {
            @Override
            public String generateUrl(IRequestParams params) {
                return super.generateUrl(params).replace(":18087/", ":" + port + "/");
            }
        });
        if (sLog == null) {
            sLog = new ByteArrayOutputStream();
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    sLog.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    sLog.write(b, off, len);
                }
            }, true));
        }
        sLog.reset();
    }

    /** The last SMS code the stand-in printed for phone since the app was pointed at it, or null. */
    public static String smsCode(String phone) {
        Matcher m = Pattern.compile(phone + ": (\\d{6})").matcher(sLog.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Asks the stand-in to text phone a code, as the login page does, and returns the code. */
    public static String sendSmsCode(String phone) throws Exception {
        KuYinRequestAPI.getInstance().request(new SendRandomCodeParams(SendRandomCodeSmsRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setPhone(phone).build())).execute();
        String code = smsCode(phone);
        assertNotNull(code);
        return code;
    }

    /** Signs in the data set's user of this phone as the login page does: the texted code, the login, its user and token saved. */
    public static void login(String phone) throws Exception {
        LoginResult result = (LoginResult) KuYinRequestAPI.getInstance().request(new LoginParams(LoginRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setAcc(phone).setAcctp("1").setChktk("0")
                .setCode(sendSmsCode(phone)).build())).execute();
        assertTrue(result.requestSuccess());
        UserMgr.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), result.user, true);
        UserMgr.getInstance().saveTokenResult(RuntimeEnvironment.getApplication(), result.tokenResult, true);
    }
}
