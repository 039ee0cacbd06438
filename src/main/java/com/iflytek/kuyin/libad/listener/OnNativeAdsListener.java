/*
 * Receives the outcome of a native ad request: either the wrapped ads or an error code and
 * message.
 */
package com.iflytek.kuyin.libad.listener;

import com.iflytek.kuyin.libad.bean.INativeAd;

import java.util.ArrayList;

/**
 * 原生广告回调，type 为广告渠道类型
 */
public interface OnNativeAdsListener {
    void onAdLoadSuccess(int type, ArrayList<INativeAd> ads);

    void onAdLoadFailed(int type, int code, String msg);

    void onAdClicked();
}
