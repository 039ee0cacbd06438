/*
 * Wraps an AdMob native ad as a list ad item of type 9005.
 */
package com.iflytek.kuyin.libad.bean;

public class AdMobAdData extends NativeAdData {

    public AdMobAdData(AdMobNativeAd nativeAd) {
        super(nativeAd, 9005);
    }
}
