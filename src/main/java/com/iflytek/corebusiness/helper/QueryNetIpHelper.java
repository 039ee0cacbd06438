/*
 * Sends a GET to AppConfig.GET_IP_URL on the shared KuYinRequestAPI OkHttp client and returns at
 * once; the raw response reaches the caller's Callback.
 */
package com.iflytek.corebusiness.helper;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.lib.http.request.KuYinRequestAPI;

import okhttp3.Callback;
import okhttp3.Request;

/**
 * 查询本机的公网IP（AppConfig.GET_IP_URL 返回纯文本IP），结果在OkHttp线程回调
 */
public class QueryNetIpHelper {

    public static void requestNetIp(Callback callback) {
        Request request = new Request.Builder().url(AppConfig.GET_IP_URL).build();
        KuYinRequestAPI.getInstance().getClient().newCall(request).enqueue(callback);
    }
}
