package com.iflytek.kuyin.libad.bean;

import android.view.View;

/**
 * 可插入广告的列表项。广告项的 getType 为 900x（9001 百度 ... 9007 广点通），普通数据项返回自己的类型
 */
public interface IAdAbleData {
    INativeAd getNativeAd();

    int getType();

    View getAdView();
}
