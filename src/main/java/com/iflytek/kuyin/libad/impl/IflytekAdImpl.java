/*
 * Adapts the iFlytek voice-ads SDK to AbstractAdApi, loading one IFLYNativeAd per request for both
 * splash and native slots and wrapping the result as IflytekNativeAd. List ads need
 * setListAdPlaceIds first. loadListAds then fires up to COUNT_MAX_AD_LOAD single-ad requests,
 * rotating through those ids, and gathers the results into mListCacheAdList. Once the batch's last
 * callback arrives, handleInsertAd splices IflytekAdData entries into the caller's list and
 * reports success if any request succeeded. A generation counter makes callbacks from a superseded
 * batch return without effect.
 */
package com.iflytek.kuyin.libad.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.iflytek.kuyin.libad.AbstractAdApi;
import com.iflytek.kuyin.libad.AdApiConfig;
import com.iflytek.kuyin.libad.AdUtil;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.bean.IflytekAdData;
import com.iflytek.kuyin.libad.bean.IflytekNativeAd;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.kuyin.libad.listener.OnSplashAdListener;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.config.SDKLogger;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.iflytek.voiceads.dex.DexLoader;
import com.iflytek.voiceads.listener.IFLYNativeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 讯飞原生广告帮助类
 */
public class IflytekAdImpl extends AbstractAdApi {
    private static final String TAG = "third_ad_IflytekAdImpl";
    /**
     * Holds only the most recent SDK request object; each splash or native load replaces it,
     * including each request of a list batch.
     */
    private IFLYNativeAd mIflyNativeAd;
    /**
     * Placement ids for list ads, set by setListAdPlaceIds; loadListAds returns without a callback
     * while this is empty.
     */
    String[] mAdPlaceIds;
    /**
     * Ads kept across list loads. It is cleared only when isClearCache is set and is read from
     * index 0 on every insertion.
     */
    List<INativeAd> mListCacheAdList;
    /**
     * Counts callbacks received in the current list batch, in arrival order rather than request
     * order; it is reset to 0 when a batch starts.
     */
    int mLoadedIndex = 0;
    /**
     * Bumped at the start of each list batch. Each callback compares it with the value it
     * captured, so callbacks from an older batch are dropped.
     */
    int mListLoadGeneration;
    static final int COUNT_MAX_AD_LOAD = 4;
    // 列表广告单次最多请求的个数

    boolean mLoadListAdSuccess;

    @Override
    public int getType() {
        // Same value that the iFlytek callbacks in this class pass as their type argument.
        return 4;
    }

    @Override
    public void initAd(Context context, String appId, boolean isTestMode, String channel) {
        // Only isTestMode is used, to switch SDK debug logging; appId and channel are ignored.
        SDKLogger.setDebug(isTestMode);
        DexLoader.initIFLYADModule(context);
    }

    @Override
    public void loadSplashAd(Context context, String adPlaceId, ViewGroup adContainer, final
    OnSplashAdListener listener) {
        if(AdApiConfig.getInstance().isStopAd()){
            super.loadSplashAd(context,adPlaceId,adContainer,listener);
            return;
        }

        // Splash uses the native-ad SDK. The listener receives the wrapped data to display itself,
        // and adContainer is not used. A null nativeDataRef produces no callback.
        mIflyNativeAd = new IFLYNativeAd(context, adPlaceId, new IFLYNativeListener() {
            @Override
            public void onAdLoaded(NativeDataRef nativeDataRef) {
                if (nativeDataRef != null && listener != null) {
                    IflytekNativeAd nativeAd = new IflytekNativeAd(nativeDataRef);
                    listener.onAdLoadSuccess(4, nativeAd);
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                if(listener != null) {
                    if (error != null) {
                        // Passes on the SDK's own error code and description; a null error falls
                        // back to code 0 with a fixed message.
                        listener.onAdLoadFailed(4, error.getErrorCode(), error
                                .getErrorDescription());
                    } else {
                        listener.onAdLoadFailed(4, 0, "讯飞开屏广告加载失败");
                    }
                }
            }

            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        mIflyNativeAd.setParameter("app_ver", "1.0");
        mIflyNativeAd.loadAd();
    }

    /**
     * 加载一个原生广告
     *
     * @param context
     * @param listener
     * @param adCount    未使用，每次只加载一个
     * @param adPlaceId 广告位
     */
    @Override
    public void loadNativeAds(final Context context, final OnNativeAdsListener listener, String
            adPlaceId, int adCount) {
        if(AdApiConfig.getInstance().isStopAd()){
            super.loadNativeAds(context,listener,adPlaceId,adCount);
            return;
        }

        // adCount is ignored: exactly one ad is wrapped per success. A null nativeDataRef or null
        // listener produces no callback.
        mIflyNativeAd = new IFLYNativeAd(context, adPlaceId, new IFLYNativeListener() {
            @Override
            public void onAdLoaded(NativeDataRef nativeDataRef) {
                if (nativeDataRef != null && listener != null) {
                    IflytekNativeAd nativeAd = new IflytekNativeAd(nativeDataRef);
                    ArrayList<INativeAd> list = new ArrayList<>();
                    list.add(nativeAd);
                    listener.onAdLoadSuccess(4, list);
                    Logger.log().i(TAG, "讯飞原生广告加载成功");
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                if(listener != null) {
                    if (error != null) {
                        listener.onAdLoadFailed(4, error.getErrorCode(), error
                                .getErrorDescription());
                        Logger.log().i(TAG, "讯飞原生广告加载失败：" + error
                                .getErrorDescription());
                    } else {
                        listener.onAdLoadFailed(4, 0, "讯飞原生广告加载失败");
                        Logger.log().i(TAG, "讯飞原生广告加载失败");
                    }
                }
            }

            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        mIflyNativeAd.setParameter("app_ver", "1.0");
        mIflyNativeAd.loadAd();
    }

    @Override
    public void destroy() {

    }

    /**
     * 设置列表广告id数组
     *
     * @param adPlaceIds 广告id数组
     */
    @Override
    public void setListAdPlaceIds(String[] adPlaceIds) {
        this.mAdPlaceIds = adPlaceIds;
    }

    @Override
    public void loadListAds(Context context, String adPlaceId, List<IAdAbleData>
            listData, int intervalCount, final OnListAdsListener listener, boolean isClearCache,
                            int firstAdPlace) {
        if(AdApiConfig.getInstance().isStopAd()){
            super.loadListAds(context,adPlaceId, listData,  intervalCount,  listener,
                    isClearCache,  firstAdPlace);
            return;
        }
        loadListAds(context,adPlaceId, listData,  intervalCount,  listener,
                isClearCache,  firstAdPlace,false);
    }

    @Override
    public void loadListAds(Context context, String adPlaceId, List<IAdAbleData>
            listData, int intervalCount, final OnListAdsListener listener, boolean isClearCache,
                            int firstAdPlace, final boolean isReverse) {
        if(AdApiConfig.getInstance().isStopAd()){
            super.loadListAds(context,adPlaceId, listData, intervalCount, listener,
                    isClearCache,firstAdPlace,isReverse);
            return;
        }

        // Returns silently, with no listener call, when the list is empty, the interval is below 1
        // or no placement ids have been set.
        if (ListUtils.isEmpty(listData) || intervalCount < 1 || ListUtils.isEmpty(mAdPlaceIds)) {
            return;
        }
        if (isClearCache) {
            if (ListUtils.isNotEmpty(mListCacheAdList)) {
                mListCacheAdList.clear();
            }
        }

        // Example: getListAdCount gives 7 and one ad is cached, so 6 are needed; that is capped to
        // 4, leaving the rest for a later call.
        int needCount = AdUtil.getListAdCount(listData, intervalCount, firstAdPlace) - ListUtils
                .size(mListCacheAdList);
        if (needCount > COUNT_MAX_AD_LOAD) {
            needCount = COUNT_MAX_AD_LOAD;
        }
        Logger.log().e(TAG, "需要请求的广告个数：" + needCount);
        // With enough ads cached, no request is made and the cache is inserted directly.
        // mLoadListAdSuccess then keeps the previous batch's value, which is false if no batch has
        // run.
        if (needCount < 1) {
            handleInsertAd(listData, intervalCount, listener, firstAdPlace);
            return;
        }

        // Capturing the new generation before any request starts lets callbacks from an earlier,
        // unfinished batch see a mismatch and return.
        final int loadGeneration = ++mListLoadGeneration;
        mLoadedIndex = 0;
        mLoadListAdSuccess = false;
        for (int i = 0; i < needCount; i++) {
            // Placement ids are used round-robin: with 3 ids and needCount 4, requests go to ids
            // 0, 1, 2, then 0 again.
            final String listAdPlaceId = mAdPlaceIds[i % ListUtils.size(mAdPlaceIds)];
            Logger.log().e(TAG, "讯飞列表广告位：" + listAdPlaceId);
            // Copied into a final local so the anonymous listener can compare against it.
            final int finalNeedCount = needCount;
            loadNativeAds(context, new OnNativeAdsListener() {
                @Override
                public void onAdLoadSuccess(int type, ArrayList<INativeAd> list) {
                    if (loadGeneration != mListLoadGeneration) {
                        return;
                    }
                    // One success in the batch is enough for handleInsertAd to report success.
                    mLoadListAdSuccess = true;

                    if (mListCacheAdList == null) {
                        mListCacheAdList = new ArrayList<>(list);
                    } else if (isReverse) {
                        mListCacheAdList.addAll(0, list);
                    } else {
                        mListCacheAdList.addAll(list);
                    }

                    Logger.log().e(TAG, "第" + mLoadedIndex + "个列表广告加载成功");
                    //最后一个加载完整再执行插入操作
                    if (mLoadedIndex == finalNeedCount - 1) {
                        handleInsertAd(listData, intervalCount, listener, firstAdPlace);
                    }
                    // Incremented after the check, so the first callback sees 0 and the
                    // needCount-th sees needCount - 1. Insertion therefore runs once, when that
                    // last callback arrives.
                    mLoadedIndex++;
                }

                @Override
                public void onAdLoadFailed(int type, int code, String error) {
                    if (loadGeneration != mListLoadGeneration) {
                        return;
                    }
                    Logger.log().e(TAG, "第" + mLoadedIndex + "个列表广告加载失败：" +
                            error);
                    //最后一个加载完整再执行插入操作
                    if (mLoadedIndex == finalNeedCount - 1) {
                        // Failures count toward completion too, so a failed request does not hold
                        // back insertion of the ads that did load.
                        handleInsertAd(listData, intervalCount, listener, firstAdPlace);
                    }

                    mLoadedIndex++;
                }

                @Override
                public void onAdClicked() {

                }
            }, listAdPlaceId, 1);
        }
    }

    /**
     * 列表广告
     */
    protected void handleInsertAd(List<IAdAbleData> listData, int intervalCount, OnListAdsListener
            listener, int firstAdPlace) {
        // Same spacing as the Baidu list path: the first ad goes at 1-based position firstAdPlace,
        // then one after every intervalCount items, until the cache runs out. Example: 4 items,
        // firstAdPlace 2, intervalCount 3 and 2 cached ads give d0,ad,d1,d2,d3,ad. The last insert
        // lands at index 5 because the loop bound allows one slot past the end.
        INativeAd iNativeAd = ListUtils.getItem(mListCacheAdList, 0);
        int currIndex = 0;
        boolean firstAdInserted = false;//是否已插入第一个广告
        int index = 0;
        for (int i = 0; i < listData.size() + 1; i++) {
            if (iNativeAd == null) {
                continue;
            }

            currIndex++;
            // 添加第一个广告
            if (!firstAdInserted && currIndex == firstAdPlace) {
                // The cast holds because loadNativeAds fills the cache only with IflytekNativeAd
                // wrappers.
                IflytekNativeAd iflytekNativeAd = (IflytekNativeAd) iNativeAd;
                IflytekAdData data = new IflytekAdData(iflytekNativeAd);
                listData.add(i, data);
                index++;
                currIndex = 0;
                firstAdInserted = true;
                iNativeAd = ListUtils.getItem(mListCacheAdList, index);
            } else if (currIndex == intervalCount + 1) {
                // 添加普通的广告
                IflytekNativeAd iflytekNativeAd = (IflytekNativeAd) iNativeAd;
                IflytekAdData data = new IflytekAdData(iflytekNativeAd);
                listData.add(i, data);
                index++;
                currIndex = 0;
                iNativeAd = ListUtils.getItem(mListCacheAdList, index);
            }
        }

        if (listener != null) {
            // The flag reflects whether any request in the latest batch succeeded, not whether
            // anything was inserted.
            if (mLoadListAdSuccess) {
                listener.onAdLoadSuccess(4);
            } else {
                listener.onAdLoadFailed(4, 0, "讯飞列表广告加载失败");
            }
        }
    }
}
