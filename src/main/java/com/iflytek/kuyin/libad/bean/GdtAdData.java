/*
 * Wraps a GdtNativeAd as a list ad item of type 9007.
 */
package com.iflytek.kuyin.libad.bean;

public class GdtAdData extends NativeAdData {

    public GdtAdData(GdtNativeAd nativeAd) {
        super(nativeAd, 9007);
    }
}
