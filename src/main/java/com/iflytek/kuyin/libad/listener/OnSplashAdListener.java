/*
 * Receives splash ad events tagged with the channel type: a loaded native ad, a failure, or the
 * presented, dismissed and clicked states of a splash that the SDK shows itself.
 */
package com.iflytek.kuyin.libad.listener;

import com.iflytek.kuyin.libad.bean.INativeAd;

/**
 * 开屏广告回调。onAdLoadSuccess 交回需自行展示的原生广告，onSplashAd* 为 SDK 自行展示在容器中的广告
 */
public interface OnSplashAdListener {
    void onAdLoadSuccess(int type, INativeAd ad);

    void onAdLoadFailed(int type, int code, String msg);

    void onSplashAdPresent(int type);

    void onSplashAdDismissed(int type);

    void onSplashAdClicked(int type);
}
