/*
 * Adapts an APNative ad to INativeAd. Exposure and clicks go to the SDK object, and title and
 * description fall back to empty strings. Image and icon urls pass through unchanged, and
 * onDestroy destroys the SDK ad.
 */
package com.iflytek.kuyin.libad.bean;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.atom.sdk.ad.nativ.APNative;
import com.iflytek.lib.utility.StringUtil;

/**
 * 几维原生广告。RAW 广告由应用绘制；模板广告由 SDK 给出整块视图（getAdView）
 */
public class AppicNativeAd implements INativeAd {

    private APNative mNative;

    public AppicNativeAd(APNative apNative) {
        this.mNative = apNative;
    }

    /**
     * 模板广告视图，宽度为 width 像素
     */
    public View getAdView(ViewGroup parent, int width) {
        return mNative.getAdView(parent, width);
    }

    @Override
    public void onAdShowed(View adView) {
        // Reports exposure against the given view, so pass the view that actually displays this
        // ad.
        mNative.onExposed(adView);
    }

    @Override
    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        // Only the clicked view reaches the SDK; the activity and touch points are ignored.
        mNative.onClicked(view);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public String getAdTitle() {
        return StringUtil.isNotEmpty(mNative.getTitle()) ? mNative.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return StringUtil.isNotEmpty(mNative.getDesc()) ? mNative.getDesc() : "";
    }

    @Override
    public String getContentImg() {
        // Returned exactly as the SDK gives it, not turned into an empty string the way title and
        // desc are.
        return mNative.getImageUrl();
    }

    @Override
    public String getLogo() {
        return mNative.getIconUrl();
    }

    @Override
    public boolean isLinked() {
        return true;
    }

    @Override
    public void onDestroy() {
        mNative.destroy();
    }
}
