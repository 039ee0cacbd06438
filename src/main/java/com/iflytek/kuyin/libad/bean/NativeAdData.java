/*
 * Base list ad item that pairs a channel adapter with its fixed list type. Each subclass shown
 * only chooses the type.
 */
package com.iflytek.kuyin.libad.bean;

import android.view.View;

/**
 * 列表中的一条广告：原生广告加上它的列表类型（9001 百度、9002 360、9004 讯飞、9005 AdMob、9006 讯飞视频、9007 广点通）
 */
public class NativeAdData implements IAdAbleData {

    private final INativeAd mNativeAd;
    private final int mType;

    /**
     * Package-private, so items are created only through the channel subclasses in this package.
     */
    NativeAdData(INativeAd nativeAd, int type) {
        this.mNativeAd = nativeAd;
        this.mType = type;
    }

    @Override
    public INativeAd getNativeAd() {
        return mNativeAd;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public View getAdView() {
        return null;
    }
}
