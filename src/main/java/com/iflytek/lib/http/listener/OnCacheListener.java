/*
 * Single-method callback that takes a cached result of the request's type.
 */
package com.iflytek.lib.http.listener;

/**
 * 缓存读取回调（主线程），在网络结果之前回调
 */
public interface OnCacheListener<T> {
    void onCacheResult(T result);
}
