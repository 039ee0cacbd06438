package com.iflytek.kuyin.bizmvbase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.service.entity.QuerySysParamRequestProtobuf.QuerySysParamRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;

import java.util.function.BooleanSupplier;

/** The host's part in the MV tests: the API stand-in with its system parameters, and a signed-in user. */
public final class MvTestHost {
    private MvTestHost() {
    }

    /** Starts the API stand-in and loads its system parameters; a phone signs in that user of the data set (usid). */
    public static void startApi(String usid, String phone) throws Exception {
        ApiStubClient.start(usid, phone);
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
