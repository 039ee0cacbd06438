/*
 * Describes one API call: how to build it, how its result is cached and retried, and how the
 * returned bytes become a BaseResult.
 */
package com.iflytek.lib.http.params;

import com.iflytek.lib.http.result.BaseResult;

import java.util.Map;

import okhttp3.MediaType;

/**
 * 请求参数
 */
public interface IRequestParams {
    String getRequestMethod();

    String getRequestName();

    int getKuyinDomainKey();

    String getModule();

    /**
     * @param forBody true时用于请求体与签名，false时用于GET的URL
     */
    byte[] getParamsContent(boolean forBody);

    Map<String, String> getRequestHeader();

    MediaType getMediaType();

    /**
     * 0 turns caching off; AbsPBRequestParams lists modes 1, 2 and 4.
     */
    int getCacheMode();

    String getCacheKey();

    long getCacheExpireTime();

    int getRetryCount();

    BaseResult parseResult(byte[] data);
}
