/*
 * Loads native ads through the NativeUnifiedAD SDK and inserts them into list data. loadNativeAds
 * wraps each loaded ad in GdtNativeAd and reports with channel type 8. loadListAds keeps the
 * wrapped ads in a cache, requests only the shortfall between the ads the list needs and those
 * already cached, then inserts the whole cache into the list. The app id that initAd stores is
 * static and shared by all instances, so initAd must run before any load. destroy calls onDestroy
 * on every cached ad.
 */
package com.iflytek.kuyin.libad.impl;

import android.content.Context;

import com.iflytek.kuyin.libad.AbstractAdApi;
import com.iflytek.kuyin.libad.AdApiConfig;
import com.iflytek.kuyin.libad.AdUtil;
import com.iflytek.kuyin.libad.bean.GdtAdData;
import com.iflytek.kuyin.libad.bean.GdtNativeAd;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.lib.utility.ListUtils;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通（优量汇）原生广告，回调类型为 8，列表广告项类型 9007
 */
public class GdtAdImpl extends AbstractAdApi {

    /**
     * Static, so the id set by any instance's initAd is used by every instance; it stays null
     * until initAd runs.
     */
    private static String mAppId;
    /**
     * Keeps the wrapped ads between calls so later list loads reuse them; it is emptied only when
     * clearCache is true.
     */
    private List<INativeAd> mListCacheAdList = new ArrayList<>();

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public void initAd(Context context, String appId, boolean isDebug, String channel) {
        // 广点通的应用ID随每次请求带上
        mAppId = appId;
    }

    @Override
    public void loadNativeAds(Context context, final OnNativeAdsListener listener, String adPlaceId, int adCount) {
        // When ads are stopped globally, the base implementation takes the request and nothing is
        // loaded here.
        if (AdApiConfig.getInstance().isStopAd()) {
            super.loadNativeAds(context, listener, adPlaceId, adCount);
            return;
        }
        // Each call builds a new SDK loader; loadData asks for adCount ads, and the answer arrives
        // in onADLoaded or onNoAD.
        new NativeUnifiedAD(context, mAppId, adPlaceId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                ArrayList<INativeAd> list = new ArrayList<>();
                for (NativeUnifiedADData ad : ads) {
                    // Ads are wrapped in the order the SDK returns them, so the list keeps that
                    // order.
                    list.add(new GdtNativeAd(ad));
                }
                if (listener != null) {
                    listener.onAdLoadSuccess(8, list);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (listener != null) {
                    // Passes on the SDK's error code and message with channel type 8.
                    listener.onAdLoadFailed(8, error.getErrorCode(), error.getErrorMsg());
                }
            }
        }).loadData(adCount);
    }

    @Override
    public void loadListAds(Context context, String adPlaceId, List<IAdAbleData> datas, int interval,
                            OnListAdsListener listener, boolean clearCache, int firstPlace) {
        // The short form always inserts in normal order, with isReverse false.
        loadListAds(context, adPlaceId, datas, interval, listener, clearCache, firstPlace, false);
    }

    /**
     * 缺多少请求多少，再把缓存的广告全部按规则插入列表（同其他渠道）；每次调用只回调一次
     */
    @Override
    public void loadListAds(Context context, String adPlaceId, final List<IAdAbleData> datas, final int interval,
                            final OnListAdsListener listener, boolean clearCache, final int firstPlace,
                            final boolean isReverse) {
        // Empty data, or an interval below 1, goes to the base implementation; an interval of 0
        // would also make getListAdCount divide by zero.
        if (AdApiConfig.getInstance().isStopAd() || ListUtils.isEmpty(datas) || interval < 1) {
            super.loadListAds(context, adPlaceId, datas, interval, listener, clearCache, firstPlace, isReverse);
            return;
        }
        if (clearCache) {
            mListCacheAdList.clear();
        }
        // Example: 10 items, interval 5 and firstPlace 3 need 2 ads; with 1 already cached,
        // needCount is 1, so only one ad is requested.
        int needCount = AdUtil.getListAdCount(datas, interval, firstPlace) - mListCacheAdList.size();
        if (needCount < 1) {
            // The cache already covers the list, so the ads are inserted and success is reported
            // at once, with no request.
            insertAds(datas, interval, firstPlace);
            listener.onAdLoadSuccess(8);
            return;
        }
        loadNativeAds(context, new OnNativeAdsListener() {
            @Override
            public void onAdLoadSuccess(int type, ArrayList<INativeAd> ads) {
                // In reverse loads the new ads go before the cached ones and fill the earliest
                // slots; otherwise they are appended.
                mListCacheAdList.addAll(isReverse ? 0 : mListCacheAdList.size(), ads);
                insertAds(datas, interval, firstPlace);
                listener.onAdLoadSuccess(8);
            }

            @Override
            public void onAdLoadFailed(int type, int code, String msg) {
                // On failure nothing is inserted, even if cached ads exist.
                listener.onAdLoadFailed(8, code, msg);
            }

            @Override
            public void onAdClicked() {
                // Clicks are reported with list item type 9007, not channel type 8.
                listener.onAdClicked(9007);
            }
        }, adPlaceId, needCount);
    }

    /**
     * Inserts the cached ads into datas in place, in cache order, with count tracking the items
     * seen since the last ad. Example: 10 items, interval 5, firstPlace 3: count reaches 3 at i 2,
     * so an ad goes in at index 2; count then reaches 6 at i 8, so the next goes in at 8. This
     * matches the positions in AdUtil.getListAdCount.
     */
    private void insertAds(List<IAdAbleData> datas, int interval, int firstPlace) {
        int next = 0;
        int count = 0;
        boolean firstDone = false;
        // The bound rereads datas.size() on each pass, so it grows with every insertion and lets
        // an ad be appended at the end; the loop stops once every cached ad is used.
        for (int i = 0; i < datas.size() + 1 && next < mListCacheAdList.size(); i++) {
            count++;
            // A firstPlace below 1 never equals count, so the first ad falls to the interval rule
            // and comes after interval items. Example: with firstPlace 0 and interval 5 it is
            // inserted at index 5.
            if ((!firstDone && count == firstPlace) || count == interval + 1) {
                // The cast holds because the cache is filled only with results of this class's
                // loadNativeAds, which are all GdtNativeAd objects.
                datas.add(i, new GdtAdData((GdtNativeAd) mListCacheAdList.get(next++)));
                // Resetting count to zero means the inserted ad is not counted, so the next ad
                // follows exactly interval data items.
                count = 0;
                firstDone = true;
            }
        }
    }

    @Override
    public void destroy() {
        // Releases each cached ad but keeps the entries in the cache.
        for (INativeAd ad : mListCacheAdList) {
            ad.onDestroy();
        }
    }
}
