/*
 * Adapts a splash-ad SDK object to INativeAd, forwarding show, click and close events to it and
 * reading text and image fields from its content object by key. Each method first checks that the
 * wrapped ad is not null, and the getters also check its content, returning false or an empty
 * string otherwise. The linked flag decides which image key getContentImg reads.
 */
package com.iflytek.kuyin.libad.bean;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.shell.splash.TorchNativeSplashAd;

import java.io.Serializable;

public class QiHuSplashNativeAd implements INativeAd, Serializable {
    /**
     * A fixed serial version keeps serialized forms compatible while the class shape stays the
     * same.
     */
    private static final long serialVersionUID = 684231591477326575L;
    private TorchNativeSplashAd mNativeSplashAd;

    public QiHuSplashNativeAd(TorchNativeSplashAd nativeSplashAd) {
        this.mNativeSplashAd = nativeSplashAd;
    }

    @Override
    public void onAdShowed(View adView) {
        if (mNativeSplashAd != null) {
            mNativeSplashAd.onAdShowed(adView);
        }
    }

    @Override
    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        if (mNativeSplashAd != null) {
            mNativeSplashAd.onAdClick(activity, view, downPoint, upPoint);
        }
    }

    @Override
    public void onAdClosed() {
        if (mNativeSplashAd != null) {
            mNativeSplashAd.onAdClosed();
        }
    }


    @Override
    public boolean isLinked() {
        if (mNativeSplashAd != null) {
            // Delegates to the SDK. With no wrapped ad it reports unlinked, and that result also
            // steers getContentImg.
            return mNativeSplashAd.isLinked();
        }
        return false;
    }

    @Override
    public String getAdTitle() {
        if (mNativeSplashAd != null && mNativeSplashAd.getContent() != null) {
            return mNativeSplashAd.getContent().optString("title");
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (mNativeSplashAd != null && mNativeSplashAd.getContent() != null) {
            return mNativeSplashAd.getContent().optString("desc");
        }
        return "";
    }

    @Override
    public String getContentImg() {
        if (mNativeSplashAd != null && mNativeSplashAd.getContent() != null) {
            // A linked ad reads the linkedimg key and any other reads contentimg, so for example
            // isLinked returning true yields the linkedimg value.
            return isLinked() ? mNativeSplashAd.getContent().optString("linkedimg") : mNativeSplashAd
                    .getContent().optString("contentimg");
        }
        return "";
    }

    @Override
    public String getLogo() {
        if (mNativeSplashAd != null && mNativeSplashAd.getContent() != null) {
            return mNativeSplashAd.getContent().optString("logo");
        }
        return "";
    }


}
