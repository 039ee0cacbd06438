/*
 * OkHttp interceptor that logs each request's URL and headers through the request API singleton
 * before passing the request on. It then logs the response's X-Ca-Api request header and the
 * round-trip time.
 */
package com.iflytek.lib.http.interceptors;

import com.iflytek.lib.http.request.KuYinRequestAPI;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于打印请求LOG
 */

public class LoggerInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        KuYinRequestAPI.getInstance().printInterfaceRequestLog("KuYinRequestAPI", "请求地址：" + request.url());
        KuYinRequestAPI.getInstance().printInterfaceRequestLog("KuYinRequestAPI", "请求header: \n" + request.headers().toString());
        Response response = chain.proceed(request);
        if (response != null) {
            long receiveTime = response.receivedResponseAtMillis();
            long sentTime = response.sentRequestAtMillis();
            // Both timestamps are set by OkHttp, so a request sent at 1000 ms and answered at 1250
            // ms logs 250 ms.
            long interval = receiveTime - sentTime;
            KuYinRequestAPI.getInstance().printInterfaceRequestLog("KuYinRequestAPI", String.format(Locale.getDefault(), "接收到请求结果：接口名称:%1$s \n 耗时：%2$d 毫秒 \n", response.request().header("X-Ca-Api"), interval));
        }
        return response;
    }
}
