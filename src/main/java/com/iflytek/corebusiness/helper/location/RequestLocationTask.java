/*
 * Fetches this client's location from GET_LOCATION_PATH on AppConfig.SERVER_URL using a plain
 * OkHttp call on the shared KuYin client. It parses the JSON reply into a LocationResult and hands
 * the location to LocationManager; it runs as a service task with an empty stop.
 */
package com.iflytek.corebusiness.helper.location;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.service.IKuYinServiceTask;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestLocationTask implements IKuYinServiceTask {

    private static final String TAG = "RequestLocationTask";

    private static final String GET_LOCATION_PATH = "/u/q_ip"; // on AppConfig.SERVER_URL

    @Override
    public void start(final Context context, Bundle data) {
        // No method is set on the builder, so OkHttp sends a GET.
        Request request = new Request
                .Builder()
                .url(AppConfig.SERVER_URL + GET_LOCATION_PATH)
                .build();
        KuYinRequestAPI.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call okhttpCall, IOException e) {
                // A failure is only logged: there is no retry, and the stored location is
                // unchanged.
                Logger.log().e(TAG, "请求位置接口失败");
            }

            @Override
            public void onResponse(Call okhttpCall, Response httpResponse) {
                ResponseBody responseBody = httpResponse.body();
                if (responseBody == null) {
                    return;
                }
                try {
                    // string() reads the whole body into memory, and OkHttp closes the body once
                    // it has been read.
                    final String result = responseBody.string();
                    Logger.log().e(TAG, "请求位置信息结果 " + result);
                    LocationResult locationQueryResult = JSONHelper.parseObject(result, LocationResult
                            .class);
                    // The location is stored only if parsing produced an object, the server
                    // reported success and a location is present.
                    if (locationQueryResult != null && locationQueryResult.requestSuccess() && locationQueryResult
                            .location != null) {
                        LocationManager.getInstance().setLocation(context, locationQueryResult.location);
                        Logger.log().e(TAG, "位置信息处理成功");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * stop does nothing, so a call already enqueued in start still runs to completion.
     */
    @Override
    public void stop() {

    }
}
