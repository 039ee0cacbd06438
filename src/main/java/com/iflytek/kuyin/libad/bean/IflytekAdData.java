/*
 * Wraps an IflytekNativeAd as a list ad item of type 9004.
 */
package com.iflytek.kuyin.libad.bean;

public class IflytekAdData extends NativeAdData {

    public IflytekAdData(IflytekNativeAd nativeAd) {
        super(nativeAd, 9004);
    }
}
