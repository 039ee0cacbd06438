/*
 * Adapts the Baidu ad SDK to AbstractAdApi. Splash ads are shown straight into a container, and
 * native ads are fetched and wrapped as BaiDuNativeAd. List ads reuse the native loader, then
 * splice BaiDuAdData entries into the caller's list. Each public load method except loadBannerAds
 * first checks AdApiConfig's stop flag and hands the request to the base class when it is set.
 * Both loadListAds overloads funnel into one, which tops up mListCacheAdList through loadNativeAds
 * and inserts from that cache in the success callback.
 */
package com.iflytek.kuyin.libad.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.iflytek.kuyin.libad.AbstractAdApi;
import com.iflytek.kuyin.libad.AdApiConfig;
import com.iflytek.kuyin.libad.AdUtil;
import com.iflytek.kuyin.libad.bean.BaiDuAdData;
import com.iflytek.kuyin.libad.bean.BaiDuNativeAd;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.listener.OnBannerAdsListener;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.kuyin.libad.listener.OnSplashAdListener;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度sdk实现
 *
 */
public class BaiDuAdImpl extends AbstractAdApi {
    private static final String TAG = "third_ad_BaiDuAdImpl";

    /**
     * Native ads kept across loadListAds calls. It stays null until the first successful list load
     * and is cleared only when isClearCache is set. Insertion always reads it from index 0, so ads
     * cached earlier are placed again on later calls.
     */
    private List<INativeAd> mListCacheAdList;

    @Override
    public int getType() {
        // Same value that the Baidu callbacks in this class pass as their type argument.
        return 2;
    }

    @Override
    public void initAd(Context context, String appSid, boolean isTestMode, String channel) {
        // Only appSid and the application context are used; isTestMode and channel are
        // ignored.
        AdView.setAppSid(context.getApplicationContext(), appSid);
    }

    @Override
    public void loadSplashAd(Context context, String adPlaceId, ViewGroup adContainer, final
    OnSplashAdListener listener) {
        // When ads are stopped, the base class handles the request and no SDK object is created.
        if(AdApiConfig.getInstance().isStopAd()){
            super.loadSplashAd(context,adPlaceId,adContainer,listener);
            return;
        }

        // Clears anything already in the container before the SDK adds the splash view; a null
        // container is passed to the SDK unchanged.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        // The SDK object is not kept. Its four callbacks are forwarded one-to-one to the listener
        // with type 2, and failures always carry code 0.
        new SplashAd(context, adContainer, new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                if(listener != null) {
                    listener.onSplashAdDismissed(2);
                }
            }

            @Override
            public void onAdFailed(String errMsg) {
                if(listener != null) {
                    listener.onAdLoadFailed(2, 0, errMsg);
                }
            }

            @Override
            public void onAdPresent() {
                if(listener != null) {
                    listener.onSplashAdPresent(2);
                }
            }

            @Override
            public void onAdClick() {
                if(listener != null) {
                    listener.onSplashAdClicked(2);
                }
            }
        }, adPlaceId, true);
    }

    /**
     * 加载原生广告
     *
     * @param context
     * @param listener 广告回调
     * @param adCount  广告数量
     * @param adPlaceId 广告位
     */
    @Override
    public void loadNativeAds(final Context context, final OnNativeAdsListener listener, String
            adPlaceId, final int adCount) {
        if(AdApiConfig.getInstance().isStopAd()){
            super.loadNativeAds(context,listener,adPlaceId,adCount);
            return;
        }

        // Returns without calling the listener, so a request for zero ads or without a context
        // gets no callback at all.
        if (context == null || adCount < 1) {
            return;
        }
        BaiduNative baiduNative = new BaiduNative(context, adPlaceId, new
                BaiduNative.BaiduNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(List<NativeResponse> nativeResponseList) {
                        // An empty response list produces no callback. A non-empty one whose
                        // entries are all null or unavailable still yields a success, with an
                        // empty list.
                        if (ListUtils.isNotEmpty(nativeResponseList)) {
                            ArrayList<INativeAd> list = new ArrayList<>();
                            for (NativeResponse nativeResponse : nativeResponseList) {
                                if (nativeResponse == null || !nativeResponse.isAdAvailable
                                        (context)) {
                                    continue;
                                }
                                list.add(new BaiDuNativeAd(nativeResponse));
                                //到指定个数跳出循环
                                if (ListUtils.size(list) == adCount) {
                                    break;
                                }
                            }
                            if (listener != null) {
                                listener.onAdLoadSuccess(2, list);
                                Logger.log().i(TAG, "百度原生广告加载成功");
                            }
                        }
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode nativeErrorCode) {
                        if (listener != null) {
                            // The SDK error enum is turned into a text message by
                            // getNativeErrorMsg; the numeric code passed on is always 0.
                            listener.onAdLoadFailed(2, 0, getNativeErrorMsg
                                    (nativeErrorCode));
                            Logger.log().i(TAG, "百度原生广告加载失败");
                        }

                    }
                });

        // The request carries only the download-confirm policy setting; the ad count is not sent
        // to the SDK but enforced by the loop in onNativeLoad.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        baiduNative.makeRequest(requestParameters);
    }

    @Override
    public void loadListAds(Context context, String adPlaceId, final List<IAdAbleData>
            listData, final int intervalCount, final OnListAdsListener listener, boolean
            isClearCache, int firstAdPlace) {
        if(AdApiConfig.getInstance().isStopAd()){
            super.loadListAds(context,adPlaceId, listData,  intervalCount,  listener,
                     isClearCache,  firstAdPlace);
            return;
        }
        // Delegates with isReverse false, so newly loaded ads are appended to the end of the
        // cache.
        loadListAds(context,adPlaceId, listData,  intervalCount,  listener,
                 isClearCache,  firstAdPlace,false);
    }

    @Override
    public void loadListAds(Context context, String adPlaceId, final List<IAdAbleData>
            listData, final int intervalCount, final OnListAdsListener listener, boolean
            isClearCache, int firstAdPlace, final boolean isReverse) {
        if(AdApiConfig.getInstance().isStopAd()){
            super.loadListAds(context,adPlaceId, listData, intervalCount, listener,
                      isClearCache,firstAdPlace,isReverse);
            return;
        }

        // Returns silently, with no listener call, on an empty list or an interval below 1.
        if (ListUtils.isEmpty(listData) || intervalCount < 1) {
            return;
        }
        if (isClearCache) {
            if (ListUtils.isNotEmpty(mListCacheAdList)) {
                mListCacheAdList.clear();
            }
        }
        // Requests only what the cache cannot cover: if getListAdCount gives 3 and two ads are
        // cached, one more is requested.
        int needCount = AdUtil.getListAdCount(listData, intervalCount, firstAdPlace) - ListUtils
                .size(mListCacheAdList);
        Logger.log().e(TAG, "需要请求的广告个数：" + needCount);
        // Reports failure but does not return. The loadNativeAds call that follows then returns
        // early because adCount is below 1, so this is the only callback for that request.
        if (needCount < 1) {
            if(listener != null) {
                listener.onAdLoadFailed(2, 0, "需要加载的广告数为0");
            }
        }
        loadNativeAds(context, new OnNativeAdsListener() {
            @Override
            public void onAdLoadSuccess(int type, ArrayList<INativeAd> list) {
                Logger.log().e(TAG, "成功加载列表广告：" + ListUtils.size(list) + "个");
                if (ListUtils.isNotEmpty(list)) {
                    if (mListCacheAdList == null) {
                        mListCacheAdList = new ArrayList<>(list);
                    } else if (isReverse) {
                        mListCacheAdList.addAll(0, list);
                    } else {
                        mListCacheAdList.addAll(list);
                    }
                }

                // Insertion starts at cache index 0, so the whole cache, old and new entries
                // alike, is placed into listData.
                INativeAd iNativeAd = ListUtils.getItem(mListCacheAdList, 0);
                int currIndex = 0;
                boolean firstAdInserted = false;//是否已插入第一个广告
                int index = 0;
                // The bound re-reads listData.size(), so each insertion extends the walk by one.
                // Example: 5 items, firstAdPlace 1, intervalCount 2 and 3 cached ads. At i=0 the
                // first ad goes to index 0, and the next ads land at i=3 and i=6, giving
                // ad,d0,d1,ad,d2,d3,ad,d4.
                for (int i = 0; i < listData.size() + 1; i++) {
                    // Once the cache runs out, the remaining iterations do nothing. With an empty
                    // cache nothing is inserted, but success is still reported.
                    if (iNativeAd == null) {
                        continue;
                    }

                    // currIndex counts positions since the last ad and is at least 1 at the check,
                    // so a firstAdPlace of 0 or below never matches. If firstAdPlace exceeds
                    // intervalCount + 1, the regular branch fires first and resets the count, so
                    // the first-ad branch is never taken.
                    currIndex++;
                    // 添加第一个广告
                    if (!firstAdInserted && currIndex == firstAdPlace) {
                        // The cast holds because loadNativeAds fills the cache only with
                        // BaiDuNativeAd wrappers.
                        BaiDuNativeAd baiDuNativeAd = (BaiDuNativeAd) iNativeAd;
                        BaiDuAdData data = new BaiDuAdData(baiDuNativeAd);
                        listData.add(i, data);
                        index++;
                        currIndex = 0;
                        firstAdInserted = true;
                        iNativeAd = ListUtils.getItem(mListCacheAdList, index);
                    } else if (currIndex == intervalCount + 1) {
                        // 添加普通的广告
                        BaiDuNativeAd baiDuNativeAd = (BaiDuNativeAd) iNativeAd;
                        BaiDuAdData data = new BaiDuAdData(baiDuNativeAd);
                        listData.add(i, data);
                        index++;
                        currIndex = 0;
                        iNativeAd = ListUtils.getItem(mListCacheAdList, index);
                    }
                }

                if (listener != null) {
                    // Success is reported whether or not anything was inserted.
                    listener.onAdLoadSuccess(type);
                }
            }

            @Override
            public void onAdLoadFailed(int type, int code, String error) {
                if (listener != null) {
                    listener.onAdLoadFailed(type, code, error);
                }
            }

            @Override
            public void onAdClicked() {

            }
        }, adPlaceId, needCount);
    }

    @Override
    public void destroy() {

    }

    /**
     * The AdView objects are created but neither attached nor awaited. Success is reported at
     * once, with null instead of a list when no placement ids are given.
     */
    public void loadBannerAds(Context context, OnBannerAdsListener listener, String... adPlrceId) {
        int size = ListUtils.size(adPlrceId);
        ArrayList<View> adViews = null;
        if (size > 0) {
            adViews = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                AdView adView = new AdView(context, adPlrceId[i]);
                adViews.add(i, adView);
            }
        }

        if(listener != null) {
            listener.onAdLoadSuccess(2, adViews);
        }
    }

    private String getNativeErrorMsg(NativeErrorCode nativeErrorCode) {
        // Codes outside the four handled cases leave msg as initialised.
        String msg = "";
        switch (nativeErrorCode) {
            case UNKNOWN:
                msg = "未知错误";
                break;
            case CONFIG_ERROR:
                msg = "配置错误";
                break;
            case INTERNAL_ERROR:
                msg = "内部错误";
                break;
            case LOAD_AD_FAILED:
                msg = "广告加载失败";
                break;
            default:
                break;
        }
        return msg;
    }

}
