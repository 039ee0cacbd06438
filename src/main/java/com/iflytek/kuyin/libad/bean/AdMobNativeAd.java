/*
 * Adapts an AdMob unified native ad to INativeAd, reading headline and body text from it and
 * destroying it in onDestroy. The show, click and close callbacks do nothing here.
 */
package com.iflytek.kuyin.libad.bean;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.iflytek.lib.utility.StringUtil;

/**
 * AdMob 原生广告。展示与点击由 AdMob 的广告视图自行上报，图片从 SDK 的广告视图取得
 */
public class AdMobNativeAd implements INativeAd {

    private UnifiedNativeAd mNativeAd;

    public AdMobNativeAd(UnifiedNativeAd nativeAd) {
        this.mNativeAd = nativeAd;
    }

    @Override
    public void onAdShowed(View adView) {
    }

    @Override
    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public String getAdTitle() {
        // A null or empty headline becomes an empty string, so callers can set the text without a
        // null check.
        return StringUtil.isNotEmpty(mNativeAd.getHeadline()) ? mNativeAd.getHeadline() : "";
    }

    @Override
    public String getDesc() {
        return StringUtil.isNotEmpty(mNativeAd.getBody()) ? mNativeAd.getBody() : "";
    }

    @Override
    public String getContentImg() {
        // Always empty, as is getLogo, so layouts cannot take image urls from this adapter.
        return "";
    }

    @Override
    public String getLogo() {
        return "";
    }

    @Override
    public boolean isLinked() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Destroys the wrapped SDK ad, so its headline and body should not be read after this
        // call.
        mNativeAd.destroy();
    }
}
