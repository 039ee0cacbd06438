/*
 * Wraps a Baidu native response as a list ad item of type 9001.
 */
package com.iflytek.kuyin.libad.bean;

public class BaiDuAdData extends NativeAdData {

    public BaiDuAdData(BaiDuNativeAd nativeAd) {
        super(nativeAd, 9001);
    }
}
