/*
 * Adapts an SDK unified native ad object to INativeAd and guards every call against a null wrapped
 * ad. Display and click tracking do not go through onAdShowed or onAdClick, which do nothing here.
 * Instead, bindAdToView hands the container and the clickable views to the SDK object. onDestroy
 * releases the SDK object.
 */
package com.iflytek.kuyin.libad.bean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.iflytek.lib.utility.StringUtil;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * 广点通组图专属INativeAd
 */

public class GdtNativeAd implements INativeAd {
    private static final String TAG = "third_ad_GdtNativeAd";

    private NativeUnifiedADData mNativeUnifiedAd;

    public GdtNativeAd(NativeUnifiedADData nativeUnifiedAD) {
        this.mNativeUnifiedAd = nativeUnifiedAD;
    }


    /**
     * 广点通独有
     */
    public void bindAdToView(Context context, View view, List<View> clickList) {
        if (mNativeUnifiedAd != null) {
            // The view is cast to NativeAdContainer, so passing any other view type throws
            // ClassCastException.
            mNativeUnifiedAd.bindAdToView(context, (NativeAdContainer) view, null, clickList);
        }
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
        String title = "";
        if (mNativeUnifiedAd != null) {
            title = mNativeUnifiedAd.getTitle();
        }

        // Null and empty titles both collapse to an empty string, unlike the other getters, which
        // return the SDK value as it is.
        if (StringUtil.isNotEmpty(title)) {
            return title;
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (mNativeUnifiedAd != null) {
            return mNativeUnifiedAd.getDesc();
        }
        return "";
    }

    @Override
    public String getContentImg() {
        if (mNativeUnifiedAd != null) {
            return mNativeUnifiedAd.getImgUrl();
        }
        return "";
    }

    @Override
    public String getLogo() {
        if (mNativeUnifiedAd != null) {
            return mNativeUnifiedAd.getIconUrl();
        }
        return "";
    }


    @Override
    public boolean isLinked() {
        // Always true here, whatever the ad content.
        return true;
    }

    @Override
    public void onDestroy() {
        if (mNativeUnifiedAd != null) {
            mNativeUnifiedAd.destroy();
        }
    }
}
