/*
 * Wraps an IflytekVideoAd as a list ad item of type 9006.
 */
package com.iflytek.kuyin.libad.bean;

public class IflytekVideoAdData extends NativeAdData {

    public IflytekVideoAdData(IflytekVideoAd nativeAd) {
        super(nativeAd, 9006);
    }
}
