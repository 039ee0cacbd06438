/*
 * Adapts Google Mobile Ads native ads to the library's ad API under type code 5, and leaves splash
 * loading to the base class. loadNativeAds asks one AdLoader for up to five unified native ads and
 * reports the whole batch once the loader has stopped loading. The list path works out how many
 * ads a list still lacks and fetches that many through loadNativeAds. It keeps them in
 * mListCacheAdList and then splices wrapper items into the caller's list with handleInsertAd. The
 * cache and mLoadListAdSuccess are shared by all list calls, and destroy releases each cached ad.
 */
package com.iflytek.kuyin.libad.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.iflytek.kuyin.libad.AbstractAdApi;
import com.iflytek.kuyin.libad.AdApiConfig;
import com.iflytek.kuyin.libad.AdUtil;
import com.iflytek.kuyin.libad.bean.AdMobAdData;
import com.iflytek.kuyin.libad.bean.AdMobNativeAd;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.kuyin.libad.listener.OnSplashAdListener;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdMobAdImpl extends AbstractAdApi {
    private static final String TAG = "third_ad_AdMobAdImpl";
    /**
     * Native ads kept across list loads. handleInsertAd reads entries without removing them, so
     * later calls reuse what is cached and request only the shortfall. Null until the first
     * successful list load.
     */
    private List<INativeAd> mListCacheAdList;
    /**
     * Set to false before each list request and to true when that request succeeds. handleInsertAd
     * picks its success or failure callback from it, so a call served fully from the cache reports
     * the outcome of the last request.
     */
    private boolean mLoadListAdSuccess;
    /**
     * Loader of the latest loadNativeAds call. Both callbacks read this field and treat
     * isLoading() returning false as the end of the batch.
     */
    private AdLoader mAdLoader;

    @Override
    public void initAd(Context context, String appID, boolean isDebug, String channel) {
        MobileAds.initialize(context, appID);
    }

    @Override
    public void loadSplashAd(Context context, String adID, ViewGroup container, OnSplashAdListener adListener) {
        super.loadSplashAd(context, adID, container, adListener);
    }

    @Override
    public void loadNativeAds(Context context, OnNativeAdsListener adsListener, String adID, int adCount) {
        // When ads are stopped, the base class handles the request instead.
        if (AdApiConfig.getInstance().isStopAd()) {
            super.loadNativeAds(context, adsListener, adID, adCount);
            return;
        }

        // A null context or a count below 1 returns without calling the listener back.
        if (context == null || adCount < 1) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, adID);
        // Shared by both callbacks, so the final report carries every ad that arrived in the
        // batch.
        final ArrayList<INativeAd> adList = new ArrayList<>();

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Ads are collected only when a listener is present. Success fires only on a
                // callback that arrives after the loader has stopped loading, so the listener gets
                // the batch as a whole rather than ad by ad.
                if (adsListener != null) {
                    adList.add(new AdMobNativeAd(unifiedNativeAd));
                    // 这里是所有请求了的广告的回调，所以只要有点广告回调成功就走成功，失败忽略
                    if (mAdLoader != null && !mAdLoader.isLoading()) {
                        adsListener.onAdLoadSuccess(5, adList);
                        Logger.log().i(TAG, "AdMob原生广告加载成功");
                    }
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // 这里是所有请求了的广告的回调，所以要判断，如果有点广告回调成功就走成功，否则走失败
                if (adsListener != null && mAdLoader != null && !mAdLoader.isLoading()) {
                    if (ListUtils.isNotEmpty(adList)) {
                        adsListener.onAdLoadSuccess(5, adList);
                        Logger.log().i(TAG, "AdMob原生广告加载成功");
                    } else {
                        adsListener.onAdLoadFailed(5, errorCode,
                                "admob原生广告加载失败");
                        Logger.log().i(TAG, "AdMob原生广告加载失败：" + errorCode);
                    }
                }
            }

            @Override
            public void onAdClicked() {
                if (adsListener != null) {
                    adsListener.onAdClicked();
                }
                Logger.log().e(TAG, "原生广告点击了");
            }

            // 原生广告打开了
            @Override
            public void onAdOpened() {
                Logger.log().e(TAG, "原生广告打开了");
            }
        });
        mAdLoader = builder.build();
        int requestCount = adCount;
        // Counts above 5 are capped; for example, adCount 8 requests 5 ads.
        if (adCount > 5) {
            requestCount = 5;
        }
        // 一次最多请求5个广告
        mAdLoader.loadAds(new AdRequest.Builder().build(), requestCount);
    }

    /**
     * Forwards with isReverse false.
     */
    @Override
    public void loadListAds(Context context, final String adID, List<IAdAbleData> datas, final int interval,
                            OnListAdsListener onAdLoadListener, boolean refreshCache, int firstPlace) {
        // Stopped ads go to the base class. Otherwise the call continues with new ads appended at
        // the end of the cache.
        if (AdApiConfig.getInstance().isStopAd()) {
            super.loadListAds(context, adID, datas, interval, onAdLoadListener, refreshCache, firstPlace);
            return;
        }
        loadListAds(context, adID, datas, interval, onAdLoadListener, refreshCache, firstPlace, false);
    }

    @Override
    public void loadListAds(Context context, final String adID, final List<IAdAbleData> datas, final int interval,
                            final OnListAdsListener onAdLoadListener, boolean refreshCache, int firstPlace,
                            final boolean isReverse) {
        if (AdApiConfig.getInstance().isStopAd()) {
            super.loadListAds(context, adID, datas, interval, onAdLoadListener, refreshCache, firstPlace,
                    isReverse);
            return;
        }

        // An empty list or an interval below 1 ends the call with no callback.
        if (ListUtils.isEmpty(datas) || interval < 1) {
            return;
        }
        Logger.log().e(TAG, "AdMob列表广告位：" + adID);
        // 判断是否需要刷新缓存
        if (refreshCache && ListUtils.isNotEmpty(mListCacheAdList)) {
            mListCacheAdList.clear();
        }
        // 需要请求的个数 = 列表所需广告个数 - 已缓存的广告个数
        int requestAdCount = AdUtil.getListAdCount(datas, interval, firstPlace) - ListUtils.size(mListCacheAdList);
        Logger.log().e(TAG, "需要请求的广告个数：" + requestAdCount);
        // 如果需要加载的广告个数小于1，就不再请求广告，直接把缓存广告插入原列表即可
        if (requestAdCount < 1) {
            handleInsertAd(datas, interval, onAdLoadListener, firstPlace);
            return;
        }

        // Reset so that handleInsertAd reports failure unless this request's success callback
        // runs.
        mLoadListAdSuccess = false;
        final int finalRequestAdCount = requestAdCount;
        loadNativeAds(context, new OnNativeAdsListener() {

            @Override
            public void onAdLoadSuccess(int type, ArrayList<INativeAd> adData) {
                mLoadListAdSuccess = true;
                if (mListCacheAdList == null) {
                    mListCacheAdList = new ArrayList<>(adData);
                } else {
                    // isReverse puts the new ads ahead of the cached ones, so handleInsertAd
                    // places them in the earliest slots.
                    if (isReverse) {
                        mListCacheAdList.addAll(0, adData);
                    } else {
                        mListCacheAdList.addAll(adData);
                    }
                }
                handleInsertAd(datas, interval, onAdLoadListener, firstPlace);
            }

            @Override
            public void onAdLoadFailed(int type, int errCode, String errMsg) {
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdLoadFailed(5, errCode, errMsg);
                }
            }

            @Override
            public void onAdClicked() {
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdClicked(9005);
                }
            }
        }, adID, finalRequestAdCount);
    }

    /**
     * Inserts cached ads into datas in place. The first ad goes at index firstPlace - 1, and each
     * later ad follows interval original items. For example, firstPlace 3 and interval 4 put
     * ads at indexes 2, 7 and 12. The loop bound is re-read as datas grows, which lets an ad be
     * appended at the end. Every cache entry must be an AdMobNativeAd.
     */
    private void handleInsertAd(List<IAdAbleData> datas, int interval, OnListAdsListener onAdLoadListener,
                                int firstPlace) {
        // num counts the original items passed since the last ad, and position points at the
        // current cache entry. The loop breaks when the cache runs out, so a short cache leaves
        // later slots without ads.
        INativeAd adData = ListUtils.getItem(mListCacheAdList, 0);
        int num = 0;
        int position = 0;
        boolean firstInserted = false;
        AdMobAdData listAdData = null;
        for (int i = 0; i < datas.size() + 1; i++) {
            if (adData == null) {
                break;
            }
            num++;
            // This branch fires at most once. With firstPlace below 1 it never matches, so the
            // first ad lands at index interval.
            if (!firstInserted && num == firstPlace) {
                listAdData = new AdMobAdData((AdMobNativeAd) adData);
                datas.add(i, listAdData);
                adData = ListUtils.getItem(mListCacheAdList, position + 1);
                position++;
                num = 0;
                firstInserted = true;
            } else if (num == interval + 1) {
                listAdData = new AdMobAdData((AdMobNativeAd) adData);
                datas.add(i, listAdData);
                adData = ListUtils.getItem(mListCacheAdList, position + 1);
                position++;
                num = 0;
            }
        }
        if (onAdLoadListener != null) {
            // The listener is called after datas has already been changed.
            if (mLoadListAdSuccess) {
                onAdLoadListener.onAdLoadSuccess(5);
            } else {
                onAdLoadListener.onAdLoadFailed(5, 0, "AdMob列表广告加载失败");
            }
        }
    }

    @Override
    public void destroy() {
        if (ListUtils.isNotEmpty(mListCacheAdList)) {
            // Calls onDestroy on each non-null cached ad.
            for (INativeAd ad : mListCacheAdList) {
                if (ad != null) {
                    ad.onDestroy();
                }
            }
        }
    }

    @Override
    public int getType() {
        // Matches the 5 passed as the type in the listener callbacks above.
        return 5;
    }
}
