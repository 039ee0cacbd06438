/*
 * Wraps a QiHuNativeAd as a list ad item of type 9002.
 */
package com.iflytek.kuyin.libad.bean;

public class QiHuAdData extends NativeAdData {

    public QiHuAdData(QiHuNativeAd nativeAd) {
        super(nativeAd, 9002);
    }
}
