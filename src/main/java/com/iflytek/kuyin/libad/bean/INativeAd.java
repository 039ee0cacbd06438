/*
 * Common interface that each ad channel adapter implements. Callers report showing, clicking and
 * closing, read the display texts and urls, and may release the ad. getAdSource and onDestroy have
 * defaults that return an empty string and do nothing.
 */
package com.iflytek.kuyin.libad.bean;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * 各渠道原生广告的统一接口
 */
public interface INativeAd {
    void onAdShowed(View adView);

    void onAdClick(Activity activity, View view, Point downPoint, Point upPoint);

    void onAdClosed();

    String getAdTitle();

    String getDesc();

    String getContentImg();

    String getLogo();

    boolean isLinked();

    /**
     * 广告来源，没有时为空串
     */
    default String getAdSource() {
        return "";
    }

    default void onDestroy() {
    }
}
