/*
 * A request that builds its OkHttp Request, parses the Response into its result type, and can be
 * cancelled.
 */
package com.iflytek.lib.http.request;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一个请求：生成OkHttp的Request并解析其Response
 */
public interface IKuYinRequest<T> {
    String getRequestName();

    Headers getRequestHeader();

    Request generateRequest();

    T parseResult(Response response);

    void cancel();

    boolean isCanceled();
}
