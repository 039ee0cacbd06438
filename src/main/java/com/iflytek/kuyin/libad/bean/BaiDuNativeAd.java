/*
 * Adapts a Baidu feed NativeResponse to INativeAd. Title and description are turned into empty
 * strings when missing, image and icon urls pass through, and onDestroy keeps the interface's
 * empty default.
 */
package com.iflytek.kuyin.libad.bean;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.iflytek.lib.utility.StringUtil;

/**
 * 百度原生广告；展示与点击上报给百度SDK
 */
public class BaiDuNativeAd implements INativeAd {

    private NativeResponse mResponse;

    public BaiDuNativeAd(NativeResponse response) {
        this.mResponse = response;
    }

    @Override
    public void onAdShowed(View adView) {
        // The impression is recorded against this view, so it must be the one showing the
        // response.
        mResponse.recordImpression(adView);
    }

    @Override
    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        // The activity and touch points are unused; only the clicked view is handed to the
        // response.
        mResponse.handleClick(view);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public String getAdTitle() {
        return StringUtil.isNotEmpty(mResponse.getTitle()) ? mResponse.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return StringUtil.isNotEmpty(mResponse.getDesc()) ? mResponse.getDesc() : "";
    }

    @Override
    public String getContentImg() {
        // Not turned into an empty string, unlike title and desc.
        return mResponse.getImageUrl();
    }

    @Override
    public String getLogo() {
        return mResponse.getIconUrl();
    }

    @Override
    public boolean isLinked() {
        return true;
    }
}
