/*
 * A single request that can be run blocking through execute or handed off through enqueue with
 * network and cache listeners, and that can be cancelled.
 */
package com.iflytek.lib.http.call;

import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;

/**
 * 一次请求的执行
 */
public interface IKuYinRequestCall<T> {
    T execute();

    void enqueue(OnRequestListener<T> requestListener, OnCacheListener<T> cacheListener);

    void cancel();

    boolean isCanceled();
}
