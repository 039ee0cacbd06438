/*
 * An ad query response type that adds no fields to BaseResult.
 */
package com.iflytek.ringdiyclient.splash.request;

import com.iflytek.lib.http.result.BaseResult;

/**
 * 广告查询结果
 */
public class QueryAdsResult extends BaseResult {
    private static final long serialVersionUID = 1L;
}
