/*
 * Receives either the parsed result or a failure code with its message.
 */
package com.iflytek.lib.http.listener;

/**
 * 请求回调（主线程）。失败码：-1 超时，-2 网络异常，其余为HTTP状态码
 */
public interface OnRequestListener<T> {
    void onResponse(T result);

    void onRequestFailed(int errorCode, String errorDesc);
}
