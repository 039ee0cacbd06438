/*
 * Adapts a 360 Torch native ad to INativeAd. Show and click events are forwarded with all their
 * arguments, and every text and image field is read from the ad's content JSON.
 */
package com.iflytek.kuyin.libad.bean;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.shell.nati.TorchNativeAd;

/**
 * 360 原生广告，字段取自广告内容的 JSON（title、desc、linkedimg 或 contentimg、logo），没有时为空串
 */
public class QiHuNativeAd implements INativeAd {

    private TorchNativeAd mNativeAd;

    public QiHuNativeAd(TorchNativeAd nativeAd) {
        this.mNativeAd = nativeAd;
    }

    private String content(String key) {
        // optString gives an empty string for a missing key, and missing content also gives an
        // empty string, so the getters never depend on a null check.
        return mNativeAd.getContent() != null ? mNativeAd.getContent().optString(key) : "";
    }

    @Override
    public void onAdShowed(View adView) {
        mNativeAd.onAdShowed(adView);
    }

    @Override
    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        mNativeAd.onAdClick(activity, view, downPoint, upPoint);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public boolean isLinked() {
        return mNativeAd.isLinked();
    }

    @Override
    public String getAdTitle() {
        return content("title");
    }

    @Override
    public String getDesc() {
        return content("desc");
    }

    @Override
    public String getContentImg() {
        // The key follows the SDK's linked flag: linked ads read linkedimg and the others read
        // contentimg.
        return content(isLinked() ? "linkedimg" : "contentimg");
    }

    @Override
    public String getLogo() {
        return content("logo");
    }
}
