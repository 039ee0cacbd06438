package com.iflytek.kuyin.bizmvbase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.service.entity.QuerySysParamRequestProtobuf.QuerySysParamRequest;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.request.KuYinRequestAPI;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The host's part in the MV tests: the API stand-in with its system parameters, and a signed-in user. */
public final class MvTestHost {
    private MvTestHost() {
    }

    /** Starts the API stand-in and points the request layer at it; with a usid, that user of the data set is signed in. */
    public static void startApi(String usid, String phone) throws Exception {
        final int port = ApiStub.start(0);
        Context app = RuntimeEnvironment.getApplication();
        AppConfig.init(app, "88", "app", app.getPackageName(), "KAZ001", "debug", false);
        FolderMgr.getInstance().init(app);
        ApiStubClient.pointAppAt(app, port);
        UserMgr.getInstance().exitLogin(app);
        if (usid != null) {
            User user = new User();
            user.usid = usid;
            user.phone = phone;
            UserMgr.getInstance().saveUserInfo(app, user, false);
        }
        GlobalConfigCenter.getInstance().updateConfig((QuerySysConfigResult) KuYinRequestAPI.getInstance().request(
                new QuerySysConfigParams(QuerySysParamRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                        .build())).execute(), null);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
