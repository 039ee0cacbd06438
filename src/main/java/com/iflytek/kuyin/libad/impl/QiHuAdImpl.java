/*
 * Connects the Torch ad SDK to the AbstractAdApi contract: it starts the SDK, loads one splash ad
 * or a batch of native ads, and inserts native ads into a caller's data list. Each load first
 * checks the AdApiConfig stop flag and hands the call to the superclass when it is set. Video ads
 * are dropped on both the splash and native paths. List loading builds on loadNativeAds and keeps
 * loaded ads in mListCacheAdList between calls, so it requests only the shortfall. destroy
 * releases the loader from the latest native load.
 */
package com.iflytek.kuyin.libad.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdLoaderListener;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.nati.TorchNativeAd;
import com.ak.torch.shell.nati.TorchNativeAdLoader;
import com.ak.torch.shell.splash.TorchNativeSplashAd;
import com.iflytek.kuyin.libad.AbstractAdApi;
import com.iflytek.kuyin.libad.AdApiConfig;
import com.iflytek.kuyin.libad.AdUtil;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.bean.QiHuAdData;
import com.iflytek.kuyin.libad.bean.QiHuNativeAd;
import com.iflytek.kuyin.libad.bean.QiHuSplashNativeAd;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.kuyin.libad.listener.OnSplashAdListener;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.List;

public class QiHuAdImpl extends AbstractAdApi {

    private static final String TAG = "third_ad_QiHuAdImpl";

    /**
     * Set by each loadNativeAds call, which replaces any earlier loader without destroying it, so
     * destroy reaches only the most recent one.
     */
    private TorchNativeAdLoader mNativeLoader;
    /**
     * Created on the first list load that returns ads and then extended by later loads. It is
     * emptied only when clearCache is true, so every list load starts inserting from cache index 0
     * and reuses ads already placed by earlier calls.
     */
    private List<INativeAd> mListCacheAdList;


    @Override
    public void initAd(Context context, String mediaId, boolean isDebug,
                       String channel) {
        // The application context is passed so the SDK does not hold an Activity; isDebug fills
        // both debug flags.
        TorchAd.initSdk(context.getApplicationContext(), isDebug, isDebug);
        TorchAd.setChannel(context, channel);
    }


    @Override
    public void loadSplashAd(Context context, String adSpaceId,
                             ViewGroup container, final OnSplashAdListener listener) {
        
        if (AdApiConfig.getInstance().isStopAd()) {
            super.loadSplashAd(context, adSpaceId, container, listener);
            return;
        }

        TorchAdSpace adSpace = new TorchAdSpace(adSpaceId);
        // Only one splash ad is requested, and the callback uses just the first item of the
        // result.
        adSpace.setAdNum(1);
        TorchAd.getNativeSplashAd(context, adSpace, 0, new TorchAdLoaderListener<TorchNativeSplashAd>() {

            @Override
            public void onAdLoadSuccess(
                    List<TorchNativeSplashAd> pListTorchNativeSplashAd) {
                if (listener != null) {
                    TorchNativeSplashAd nativeSplashAd = ListUtils.getItem(
                            pListTorchNativeSplashAd, 0);
                    // A missing result or a video ad is reported as a failure with code 0. This
                    // way the listener always gets exactly one callback per success response.
                    if (nativeSplashAd != null && !nativeSplashAd.hasVideo()) {
                        QiHuSplashNativeAd splashAd = new QiHuSplashNativeAd(nativeSplashAd);
                        listener.onAdLoadSuccess(1, splashAd);
                    } else {
                        listener.onAdLoadFailed(1, 0, "360视频广告不处理");
                    }
                }
            }

            @Override
            public void onAdLoadFailed(int errorCode, String message) {
                if (listener != null) {
                    listener.onAdLoadFailed(1, errorCode, message);
                }
            }
        });
    }


    @Override
    public void loadNativeAds(Context context, final OnNativeAdsListener listener, String adSpaceId, int adNum) {
        if (AdApiConfig.getInstance().isStopAd()) {
            super.loadNativeAds(context, listener, adSpaceId, adNum);
            return;
        }

        TorchAdSpace adSpace = new TorchAdSpace(adSpaceId);
        // For list loads, adNum is the shortfall that loadListAds computes, not the full slot
        // count.
        adSpace.setAdNum(adNum);

        mNativeLoader = TorchAd.getNativeAdLoader(context.getApplicationContext(),
                new TorchAdLoaderListener<TorchNativeAd>() {
                    @Override
                    public void onAdLoadSuccess(List<TorchNativeAd> pListTorchNativeAd) {
                        // A null or empty result triggers no callback at all. Because video ads
                        // are filtered out, the list handed to the listener can be shorter than
                        // adNum or even empty.
                        if (ListUtils.isNotEmpty(pListTorchNativeAd)) {
                            ArrayList<INativeAd> nativeAds = new ArrayList<>();
                            for (TorchNativeAd nativeAd : pListTorchNativeAd) {
                                if (nativeAd != null && !nativeAd.hasVideo()) {
                                    nativeAds.add(new QiHuNativeAd(nativeAd));
                                }
                            }
                            if (listener != null) {
                                listener.onAdLoadSuccess(1, nativeAds);
                                Logger.log().i(TAG, "360原生广告加载成功");
                            }
                        }
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String message) {
                        if (listener != null) {
                            listener.onAdLoadFailed(1, errorCode, message);
                            Logger.log().i(TAG, "360原生广告加载失败");
                        }
                    }
                }, adSpace);

        // Loading starts only after the listener and ad space are attached to the loader.
        mNativeLoader.loadAds();
    }


    @Override
    public void loadListAds(Context context, final String adSpaceId, final List<IAdAbleData> adList, int
            cycleNum, final OnListAdsListener listener, boolean clearCache, int firstPosition) {
        if (AdApiConfig.getInstance().isStopAd()) {
            super.loadListAds(context, adSpaceId, adList, cycleNum, listener, clearCache, firstPosition);
            return;
        }
        // Uses forward order; the overload checks the stop flag again.
        loadListAds(context, adSpaceId, adList, cycleNum, listener, clearCache, firstPosition, false);
    }


    @Override
    public void loadListAds(Context context, final String adSpaceId, final List<IAdAbleData> adList, int
            cycleNum, final OnListAdsListener listener, boolean clearCache, final int firstPosition,
                            final boolean isReverse) {
        if (AdApiConfig.getInstance().isStopAd()) {
            super.loadListAds(context, adSpaceId, adList, cycleNum, listener, clearCache, firstPosition, isReverse);
            return;
        }
        // Empty data or a cycle below 1 returns without any callback.
        if (ListUtils.isEmpty(adList) || cycleNum < 1) {
            return;
        }
        //清空缓存
        if (clearCache) {
            if (ListUtils.isNotEmpty(mListCacheAdList)) {
                mListCacheAdList.clear();
            }
        }

        // The shortfall is the count of slots needed minus the ads already cached. For example, if
        // 5 slots are needed and 3 ads are cached, only 2 are requested.
        int size = AdUtil.getListAdCount(adList, cycleNum, firstPosition);
        size = size - ListUtils.size(mListCacheAdList);
        Logger.log().e(TAG, "需要请求的广告个数：" + size);
        // A shortfall of zero or less is reported with ad type 2, unlike the type 1 used
        // elsewhere.
        if (size < 1 && listener != null) {
            listener.onAdLoadFailed(2, 0, "需要加载的广告数为0");
            return;
        }
        loadNativeAds(context, new OnNativeAdsListener() {
            @Override
            public void onAdLoadSuccess(int adType, ArrayList<INativeAd> nativeAdList) {
                Logger.log().e(TAG, "成功加载列表广告：" + ListUtils.size(nativeAdList) + "个");
                if (ListUtils.isNotEmpty(nativeAdList)) {
                    if (mListCacheAdList == null) {
                        mListCacheAdList = new ArrayList<>(nativeAdList);
                    } else {
                        //缓存的排序
                        if (isReverse) {
                            mListCacheAdList.addAll(nativeAdList);
                        } else {
                            mListCacheAdList.addAll(nativeAdList);
                        }

                    }
                }

                //首条广告插在 firstPosition 处，之后每隔 cycleNum 条数据插入一条缓存广告
                INativeAd nativeAd = ListUtils.getItem(mListCacheAdList, 0);
                // tempCount counts positions since the last insertion, including the inserted slot
                // itself. With firstPosition 2 and cycleNum 3, data [A,B,C,D,E,F,G] becomes
                // [A,ad1,B,C,D,ad2,E,F,G].
                int tempCount = 0;
                int nextCacheIndex = 0;
                boolean firstFinish = false;
                // The bound is re-read on every pass, so it grows as ads are inserted. The +1
                // allows an ad to be appended after the last item. The loop ends early at the null
                // check once the cache yields no ad.
                for (int i = 0; i < adList.size() + 1; i++) {
                    if (nativeAd == null) {
                        break;
                    }
                    tempCount++;
                    // This branch is tested only before the first insertion. If firstPosition is 0
                    // or greater than cycleNum+1, tempCount never equals it, and the cycle rule
                    // places every ad.
                    if (!firstFinish && tempCount == firstPosition) {
                        //插入广告
                        QiHuAdData adData = new QiHuAdData((QiHuNativeAd) nativeAd);
                        // The insertion at i shifts the current item right, so the ad lands before
                        // it.
                        adList.add(i, adData);
                        //取缓存中的下一条广告
                        nextCacheIndex++;
                        nativeAd = ListUtils.getItem(mListCacheAdList, nextCacheIndex);
                        tempCount = 0;
                        firstFinish = true;
                    } else if (tempCount == cycleNum + 1) {
                        //插入广告
                        QiHuAdData adData = new QiHuAdData((QiHuNativeAd) nativeAd);
                        adList.add(i, adData);
                        //取缓存中的下一条广告
                        nextCacheIndex++;
                        nativeAd = ListUtils.getItem(mListCacheAdList, nextCacheIndex);
                        tempCount = 0;
                    }
                }
                if (listener != null) {
                    // Success is reported even when no ad was inserted, for example when the fresh
                    // load was empty and the cache was empty too.
                    listener.onAdLoadSuccess(adType);
                }
            }

            @Override
            public void onAdLoadFailed(int adType, int errorCode, String failReason) {
                if (listener != null) {
                    listener.onAdLoadFailed(adType, errorCode, failReason);
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    // Clicks are forwarded with ad type 1, the same value getType returns.
                    listener.onAdClicked(1);
                }
            }
        }, adSpaceId, size);
    }


    @Override
    public void destroy() {
        if (mNativeLoader != null) {
            mNativeLoader.destroy();
            // Clearing the field makes a second destroy call do nothing.
            mNativeLoader = null;
        }
    }

    @Override
    public int getType() {
        return 1;
    }
}
