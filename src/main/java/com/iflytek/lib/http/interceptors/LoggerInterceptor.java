package com.iflytek.lib.http.interceptors;

import com.iflytek.lib.http.request.KuYinRequestAPI;

import java.io.IOException;
import java.util.Locale;

import okhttp3.s;
import okhttp3.w;
import okhttp3.y;

/**
 * 用于打印请求LOG
 */

public class LoggerInterceptor implements s {
    /**
     * Logs the URL and headers before proceeding, and the elapsed time after. The response is
     * returned unchanged.
     */
    @Override
    public y intercept(s.a_2 chain) throws IOException {
        w request = chain.a();
        KuYinRequestAPI.getInstance().printInterfaceRequestLog("KuYinRequestAPI", "请求地址：" + request.a());
        KuYinRequestAPI.getInstance().printInterfaceRequestLog("KuYinRequestAPI", "请求header: \n" + request.c().toString());
        y response = chain.a(request);
        if (response != null) {
            long receiveTime = response.i();
            long sentTime = response.h();
            // The difference between the two response times, logged as milliseconds. For example,
            // 1000 and 1250 give 250.
            long interval = receiveTime - sentTime;
            KuYinRequestAPI.getInstance().printInterfaceRequestLog("KuYinRequestAPI", String.format(Locale.getDefault(), "接收到请求结果：接口名称:%1$s \n 耗时：%2$d 毫秒 \n", response.a().a("X-Ca-Api"), interval));
        }
        return response;
    }
}
