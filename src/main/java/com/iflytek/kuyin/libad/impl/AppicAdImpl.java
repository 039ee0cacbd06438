/*
 * Adapts the APSDK ad network to the library's ad API under type code 3, covering splash, raw
 * native and template native ads. loadSplashAd presents one splash in a LinearLayout of an
 * Activity and keeps it in mAdSplash, so that a new load or destroy can release it. The list path
 * fires one template native request per missing ad and counts the current batch's callbacks in
 * mLoadedIndex. After the last callback it splices cached ads into the caller's list with
 * handleInsertAd. mListLoadGeneration ties each callback to its batch, so callbacks from an older
 * batch are dropped.
 */
package com.iflytek.kuyin.libad.impl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ap.android.atom.sdk.ad.APAD;
import com.ap.android.atom.sdk.ad.APBaseAD;
import com.ap.android.atom.sdk.ad.listener.APNativeListener;
import com.ap.android.atom.sdk.ad.listener.APSplashListener;
import com.ap.android.atom.sdk.ad.nativ.APNative;
import com.ap.android.atom.sdk.ad.nativ.APNativePattern;
import com.ap.android.atom.sdk.ad.splash.APSplash;
import com.ap.android.atom.sdk.core.APSDK;
import com.iflytek.kuyin.libad.AbstractAdApi;
import com.iflytek.kuyin.libad.AdApiConfig;
import com.iflytek.kuyin.libad.AdUtil;
import com.iflytek.kuyin.libad.bean.AppicAdData;
import com.iflytek.kuyin.libad.bean.AppicNativeAd;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.kuyin.libad.listener.OnSplashAdListener;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppicAdImpl extends AbstractAdApi {
    private static final String TAG = "third_ad_AppicAdImpl";
    private APSplash mAdSplash;
    /**
     * Bottom layout passed to loadAndPresent; it is 0 until setSplashBottomLayout is called.
     */
    private int mSplashBottomLayoutId;
    /**
     * Preferred image size, handed to the SDK as width then height. setNativeAdImgSize takes its
     * arguments in the order height, width.
     */
    private int mNativeAdHeight = 640;
    private int mNativeAdWidth = 960;
    /**
     * Native ads kept across list loads. Insertion reads them without removing them, so later
     * calls request only the shortfall.
     */
    private List<INativeAd> mListCacheAdList;
    /**
     * Number of callbacks, success or failure, already received in the current list batch.
     */
    private int mLoadedIndex = 0;
    /**
     * False at the start of each batch and true once any ad of that batch arrives. handleInsertAd
     * chooses its callback from it.
     */
    private boolean mLoadListAdSuccess;
    /**
     * Incremented for each new list batch. Callbacks compare it with the value they captured and
     * return early once a newer batch has started.
     */
    private int mListLoadGeneration;

    @Override
    public void initAd(Context context, String appID, boolean isDebug, String channel) {
        APSDK.init(context, appID);
    }

    @Override
    public void setSplashBottomLayout(int layoutId) {
        mSplashBottomLayoutId = layoutId;
    }

    @Override
    public void setNativeAdImgSize(int mNativeAdHeight, int mNativeAdWidth) {
        this.mNativeAdHeight = mNativeAdHeight;
        this.mNativeAdWidth = mNativeAdWidth;
    }

    @Override
    public void loadSplashAd(Context context, String adID, ViewGroup container, final OnSplashAdListener adListener) {
        if (AdApiConfig.getInstance().isStopAd()) {
            super.loadSplashAd(context, adID, container, adListener);
            return;
        }
        // The default splash config is cached for this slot even when the checks below end the
        // call.
        APAD.cacheDefaultSplashConfig(context, adID);
        // The splash needs an Activity and a LinearLayout container. Otherwise the call returns
        // with no callback.
        if (!(context instanceof Activity) || !(container instanceof LinearLayout)) {
            return;
        }
        // 如果已经存在开屏广告，则先销毁
        container.removeAllViews();
        // The previous splash is destroyed before its replacement is stored, so only one splash is
        // held at a time.
        if (mAdSplash != null) {
            mAdSplash.onDestroy();
        }
        mAdSplash = new APSplash((Activity) context, adID, new APSplashListener() {

            @Override
            public void present(APBaseAD ad, String slotId) {
                if (adListener != null) {
                    adListener.onSplashAdPresent(3);
                }
                // 开屏广告展示
                Logger.log().i(TAG, "开屏展示广告位id：" + ad.getSlotID());
            }

            @Override
            public void failed(APBaseAD ad, String slotId, String msg) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(3, 0, msg);
                }
                Logger.log().i(TAG, "开屏加载失败广告位id：" + ad.getSlotID() + "," + msg);
            }

            @Override
            public void dismiss(APBaseAD ad, String slotId) {
                if (adListener != null) {
                    adListener.onSplashAdDismissed(3);
                }
            }

            @Override
            public void clicked(APBaseAD ad, String slotId) {
                if (adListener != null) {
                    adListener.onSplashAdClicked(3);
                }
            }
        });

        // Loads and shows the splash in one step, and the callbacks above report each stage with
        // type 3.
        mAdSplash.loadAndPresent((LinearLayout) container, mSplashBottomLayoutId);
    }

    @Override
    public void loadNativeAds(Context context, final OnNativeAdsListener adsListener, String adID, int adCount) {
        if (AdApiConfig.getInstance().isStopAd()) {
            super.loadNativeAds(context, adsListener, adID, adCount);
            return;
        }

        // adCount only has to be at least 1. One APNative is built, and it loads a single ad per
        // call.
        if (!(context instanceof Activity) || adCount < 1) {
            return;
        }

        APNative adNative = new APNative((Activity) context, adID, new APNativeListener() {
            @Override
            public void success(APBaseAD apBaseAD, String slotId) {
                ArrayList<INativeAd> adData = new ArrayList<>();
                if (apBaseAD != null) {
                    // Each success hands the listener a list holding exactly one wrapped ad.
                    adData.add(new AppicNativeAd((APNative) apBaseAD));
                    if (adsListener != null) {
                        adsListener.onAdLoadSuccess(3, adData);
                        Logger.log().i(TAG, "加载成功的几维原生广告位id：" + apBaseAD.getSlotID());
                    }
                }
            }

            @Override
            public void fail(APBaseAD apBaseAD, String slotId, String msg) {
                if (adsListener != null) {
                    adsListener.onAdLoadFailed(3, 0, msg);
                    Logger.log().i(TAG, "几维原生广告加载失败" + ",广告位id：" + apBaseAD.getSlotID() + "," + msg);
                }
            }

            @Override
            public void click(APBaseAD apBaseAD, String slotId) {
                if (adsListener != null) {
                    adsListener.onAdClicked();
                }
            }

            @Override
            public void gotoDownload(APBaseAD apBaseAD) {

            }

            @Override
            public void gotoDeeplink(APBaseAD apBaseAD) {

            }

            @Override
            public void close(APBaseAD apBaseAD, String slotId) {

            }

            @Override
            public void videoShowCountDown(APBaseAD apBaseAD, int seconds) {

            }

            @Override
            public void videoShowCompleted(APBaseAD apBaseAD) {

            }

            public void videoShowFailed(APBaseAD apBaseAD, String slotId) {

            }
        });
        // Uses the RAW pattern here, whereas list ads use the TEMPLATE pattern.
        adNative.setPattern(APNativePattern.RAW);
        adNative.setPreferImageSize(mNativeAdWidth, mNativeAdHeight);
        adNative.loadNative();
    }

    @Override
    public void loadListAds(Context context, final String adID, List<IAdAbleData> datas, final int interval,
                            OnListAdsListener onAdLoadListener, boolean refreshCache, int firstPlace) {
        // When ads are stopped the base class answers. Otherwise the eight-argument overload runs
        // with isReverse false, which appends new ads to the cache.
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

        // An empty list or an interval below 1 returns without notifying the listener.
        if (ListUtils.isEmpty(datas) || interval < 1) {
            return;
        }
        Logger.log().e(TAG, "几维列表广告位：" + adID);
        // 判断是否需要刷新缓存
        if (refreshCache && ListUtils.isNotEmpty(mListCacheAdList)) {
            mListCacheAdList.clear();
        }
        // 需要请求的个数 = 列表所需广告个数 - 已缓存的广告个数
        int needAdCount = AdUtil.getListAdCount(datas, interval, firstPlace) - ListUtils.size(mListCacheAdList);
        Logger.log().e(TAG, "需要请求的广告个数：" + needAdCount);
        // 如果需要加载的广告个数小于1，就不再请求广告，直接把缓存广告插入原列表即可
        if (needAdCount < 1) {
            handleInsertAd(datas, interval, onAdLoadListener, firstPlace);
            return;
        }

        // Starting a batch bumps the generation and resets the counter and the flag. Callbacks
        // still pending from an earlier batch therefore cannot advance mLoadedIndex or fill the
        // cache.
        final int loadGeneration = ++mListLoadGeneration;
        mLoadedIndex = 0;
        mLoadListAdSuccess = false;
        // One template request is made per missing ad, and each reports either one ad or a
        // failure.
        for (int i = 0; i < needAdCount; i++) {
            loadTemplateNativeAd(context, new OnNativeAdsListener() {

                @Override
                public void onAdLoadSuccess(int type, ArrayList<INativeAd> adData) {
                    // A callback from an older batch is ignored.
                    if (loadGeneration != mListLoadGeneration) {
                        return;
                    }
                    mLoadListAdSuccess = true;
                    if (mListCacheAdList == null) {
                        mListCacheAdList = new ArrayList<>(adData);
                    } else {
                        // With isReverse the new ad goes ahead of the cached ones, so
                        // handleInsertAd places it first.
                        if (isReverse) {
                            mListCacheAdList.addAll(0, adData);
                        } else {
                            mListCacheAdList.addAll(adData);
                        }
                    }
                    Logger.log().e(TAG, "第" + mLoadedIndex + "个列表广告加载成功");
                    // 最后一个请求回调后再插入列表
                    if (mLoadedIndex == needAdCount - 1) {
                        handleInsertAd(datas, interval, onAdLoadListener, firstPlace);
                    }
                    mLoadedIndex++;
                }

                @Override
                public void onAdLoadFailed(int type, int code, String msg) {
                    if (loadGeneration != mListLoadGeneration) {
                        return;
                    }
                    Logger.log().e(TAG, "第" + mLoadedIndex + "个列表广告加载失败：" + code + "," + msg);
                    // A failure counts toward the batch in the same way, so insertion still runs
                    // after the last callback when some requests failed. If all of them failed,
                    // the flag stays false and the listener is told of a failure.
                    if (mLoadedIndex == needAdCount - 1) {
                        handleInsertAd(datas, interval, onAdLoadListener, firstPlace);
                    }
                    mLoadedIndex++;
                }

                @Override
                public void onAdClicked() {
                    if (onAdLoadListener != null) {
                        onAdLoadListener.onAdClicked(9003);
                    }
                }
            }, adID);
        }

    }

    /**
     * Same placement rule as the AdMob list insertion. For example, firstPlace 3 and interval 4
     * give indexes 2, 7 and 12. Every cache entry must be an AppicNativeAd.
     */
    private void handleInsertAd(List<IAdAbleData> datas, int interval, OnListAdsListener onAdLoadListener,
                                int firstPlace) {
        // num counts the original items since the last ad, and position points at the current
        // cache entry. The loop ends when the cache is used up.
        INativeAd adData = ListUtils.getItem(mListCacheAdList, 0);
        int num = 0;
        int position = 0;
        boolean firstInserted = false;
        AppicAdData listAdData = null;
        for (int i = 0; i < datas.size() + 1; i++) {
            if (adData == null) {
                break;
            }
            num++;
            // This matches once only. With firstPlace below 1 the first ad goes at index
            // interval.
            if (!firstInserted && num == firstPlace) {
                listAdData = new AppicAdData((AppicNativeAd) adData);
                datas.add(i, listAdData);
                adData = ListUtils.getItem(mListCacheAdList, position + 1);
                position++;
                num = 0;
                firstInserted = true;
            } else if (num == interval + 1) {
                listAdData = new AppicAdData((AppicNativeAd) adData);
                datas.add(i, listAdData);
                adData = ListUtils.getItem(mListCacheAdList, position + 1);
                position++;
                num = 0;
            }
        }
        // The listener is called with type 3 after datas has already been changed.
        if (onAdLoadListener != null) {
            if (mLoadListAdSuccess) {
                onAdLoadListener.onAdLoadSuccess(3);
            } else {
                onAdLoadListener.onAdLoadFailed(3, 0, "几维列表广告加载失败");
            }
        }
    }

    /**
     * 加载模板广告
     */
    public void loadTemplateNativeAd(Context context, final OnNativeAdsListener adsListener, String adID) {
        // Here a stopped state is reported to the listener as a failure with code 1000, where the
        // other loaders pass it to the base class.
        if (AdApiConfig.getInstance().isStopAd()) {
            if (adsListener != null) {
                // 广告加载被阻止
                adsListener.onAdLoadFailed(3, 1000, "广告加载被阻止");
            }
            return;
        }

        // Without an Activity the call returns and no callback reaches the listener.
        if (!(context instanceof Activity)) {
            return;
        }
        APNative adNative = new APNative((Activity) context, adID, new APNativeListener() {
            @Override
            public void success(APBaseAD apBaseAD, String slotId) {
                ArrayList<INativeAd> adData = new ArrayList<>();
                if (apBaseAD != null) {
                    adData.add(new AppicNativeAd((APNative) apBaseAD));
                    if (adsListener != null) {
                        adsListener.onAdLoadSuccess(3, adData);
                    }
                    Logger.log().e(TAG, "原生广告success广告位id：" + apBaseAD.getSlotID());
                }
            }

            @Override
            public void fail(APBaseAD apBaseAD, String slotId, String msg) {
                if (adsListener != null) {
                    adsListener.onAdLoadFailed(3, 0, msg);
                }
                Logger.log().e(TAG, "原生广告fail，广告位：" + slotId + "失败原因：" + msg);
            }

            @Override
            public void click(APBaseAD apBaseAD, String slotId) {
                if (adsListener != null) {
                    adsListener.onAdClicked();
                }
                Logger.log().e(TAG, "原生广告click广告位id：" + apBaseAD.getSlotID());
            }

            @Override
            public void gotoDownload(APBaseAD apBaseAD) {

            }

            @Override
            public void gotoDeeplink(APBaseAD apBaseAD) {

            }

            @Override
            public void close(APBaseAD apBaseAD, String slotId) {

            }

            @Override
            public void videoShowCountDown(APBaseAD apBaseAD, int seconds) {

            }

            @Override
            public void videoShowCompleted(APBaseAD apBaseAD) {

            }

            public void videoShowFailed(APBaseAD apBaseAD, String slotId) {

            }
        });
        // Uses the TEMPLATE pattern with the same preferred size as the raw loader.
        adNative.setPattern(APNativePattern.TEMPLATE);
        adNative.setPreferImageSize(mNativeAdWidth, mNativeAdHeight);
        adNative.loadNative();
    }

    @Override
    public void destroy() {
        // Releases the splash first, then calls onDestroy on each non-null cached ad.
        if (mAdSplash != null) {
            mAdSplash.onDestroy();
        }
        if (ListUtils.isNotEmpty(mListCacheAdList)) {
            for (INativeAd ad : mListCacheAdList) {
                if (ad != null) {
                    ad.onDestroy();
                }
            }
        }
    }
    @Override
    public int getType() {
        // Matches the 3 passed as the type in the listener callbacks of this class.
        return 3;
    }
}
