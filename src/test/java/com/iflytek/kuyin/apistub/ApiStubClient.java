package com.iflytek.kuyin.apistub;

import android.content.Context;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.http.KuyinRequestProtocol;
import com.iflytek.lib.http.params.IRequestParams;
import com.iflytek.lib.http.request.KuYinRequestAPI;

/** Points the app's requests at a test's API stand-in: the base URLs name port 18087, the test's server listens on a free one. */
public class ApiStubClient {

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
    }
}
