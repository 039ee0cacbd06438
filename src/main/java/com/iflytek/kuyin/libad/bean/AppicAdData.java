/*
 * Adapts an AppicNativeAd to IAdAbleData, exposing it as the native ad with the fixed type 9003
 * and no prebuilt view.
 */
package com.iflytek.kuyin.libad.bean;

import android.view.View;

public class AppicAdData implements IAdAbleData {

    private AppicNativeAd mAppicNativeAd;

    public AppicAdData(AppicNativeAd appicNativeAd) {
        this.mAppicNativeAd = appicNativeAd;
    }

    @Override
    public INativeAd getNativeAd() {
        return mAppicNativeAd;
    }

    @Override
    public int getType() {
        return 9003;
    }

    @Override
    public View getAdView() {
        return null;
    }
}
