/*
 * Loads iflytek video ads, singly or as a batch spliced into a list, unless the shared config
 * stops ads, in which case both entry points defer to the parent. Each single load builds a fresh
 * IflytekVideoLoadWrapper that reports back through an OnNativeAdsListener. For a list,
 * loadListAds works out how many ads the list still lacks beyond the cached ones, fires that many
 * single loads cycling through mAdPlaceIds, and counts their callbacks. The last callback to
 * arrive calls handleInsertAd, which splices cached ads into the caller's list and reports the
 * outcome under platform code 6, the same value getType returns.
 */
package com.iflytek.kuyin.libad.impl;

import android.content.Context;

import com.iflytek.kuyin.libad.AdApiConfig;
import com.iflytek.kuyin.libad.AdUtil;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.bean.IflytekVideoAd;
import com.iflytek.kuyin.libad.bean.IflytekVideoAdData;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 讯飞视频广告
 */
public class IflytekVideoAdImpl extends IflytekAdImpl {

    private static final String TAG = "third_ad_IflytekVideoAdImpl";

    @Override
    public void loadNativeAds(Context context, OnNativeAdsListener listener, String adPlaceId,
            int needAdCount) {
        if(AdApiConfig.getInstance().isStopAd())
        {
            super.loadNativeAds(context, listener, adPlaceId, needAdCount);
            return;
        }
        // A new wrapper per call keeps each request's loader and returned data in its own
        // instance, so the several loads started by loadListAds do not share those fields.
        IflytekVideoLoadWrapper loadWrapper = new IflytekVideoLoadWrapper();
        loadWrapper.loadVideoAd(context, listener, adPlaceId);
    }

    @Override
    public void loadListAds(Context context, final String placeId, final List<IAdAbleData> dataList,
            final int interval, final OnListAdsListener listener, boolean isClearCache,
            final int firstPlace, final boolean reverse) {
        if(AdApiConfig.getInstance().isStopAd())
        {
            super.loadListAds(context, placeId, dataList, interval, listener, isClearCache, firstPlace, reverse);
            return;
        }
        // Returns without ever calling the listener when the list is empty, interval is below 1 or
        // no place ids are set.
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        if (interval < 1) {
            return;
        }
        if (ListUtils.isEmpty(mAdPlaceIds)) {
            return;
        }
        if (isClearCache) {
            if (ListUtils.isNotEmpty(mListCacheAdList)) {
                mListCacheAdList.clear();
            }
        }
        int needLoadAdCount = AdUtil.getListAdCount(dataList, interval, firstPlace);
        // Only the shortfall is requested, e.g. 4 slots needed with 1 ad already cached asks for
        // 3, then capped at COUNT_MAX_AD_LOAD.
        int needAdReqCount = needLoadAdCount - ListUtils.size(mListCacheAdList);
        if (needAdReqCount > COUNT_MAX_AD_LOAD) {
            needAdReqCount = COUNT_MAX_AD_LOAD;
        }
        Logger.log().e(TAG,"需要请求的广告个数：" + needAdReqCount);
        // When the cache already covers every slot, ads are inserted at once without any request.
        if (needAdReqCount < 1) {
            handleInsertAd(dataList, interval, listener, firstPlace);
            return;
        }
        // Bumping the generation makes callbacks from an earlier, unfinished round return early,
        // and resetting mLoadedIndex and mLoadListAdSuccess starts this round's count from zero.
        final int loadGeneration = ++mListLoadGeneration;
        mLoadedIndex = 0;
        mLoadListAdSuccess = false;
        final int tmpNeedLoadAdCount = needAdReqCount;
        for (int i = 0; i < tmpNeedLoadAdCount; i++) {
            // Place ids are used round-robin: with two ids, requests 0, 1, 2 use ids 0, 1, 0.
            String adPlaceId = mAdPlaceIds[i % ListUtils.size(mAdPlaceIds)];
            Logger.log().e(TAG,"讯飞列表广告位：" + adPlaceId);
            loadNativeAds(context, new OnNativeAdsListener() {
                @Override
                public void onAdLoadSuccess(int adPlatform, ArrayList<INativeAd> adList) {
                    if (loadGeneration != mListLoadGeneration) {
                        return;
                    }
                    mLoadListAdSuccess = true;
                    if (mListCacheAdList == null) {
                        mListCacheAdList = new ArrayList<INativeAd>(adList);
                    } else {
                        // With reverse, newly arrived ads go ahead of those already cached, so
                        // handleInsertAd places them first.
                        if (reverse) {
                            mListCacheAdList.addAll(0, adList);
                        } else {
                            mListCacheAdList.addAll(adList);
                        }
                    }
                    Logger.log().e(TAG,"第" + mLoadedIndex + "个列表广告加载成功");
                    // Success and failure both advance mLoadedIndex, so whichever callback arrives
                    // last (index count-1, e.g. the third of three) triggers insertion, in arrival
                    // order rather than request order.
                    if (mLoadedIndex == tmpNeedLoadAdCount - 1) {
                        handleInsertAd(dataList, interval, listener, firstPlace);
                    }
                    mLoadedIndex ++;
                }

                @Override
                public void onAdLoadFailed(int adPlatform, int errorCode, String errorDesc) {
                    if (loadGeneration != mListLoadGeneration) {
                        return;
                    }
                    Logger.log().e(TAG,"第" + mLoadedIndex + "个列表广告加载失败：" + errorDesc);
                    if (mLoadedIndex == tmpNeedLoadAdCount - 1) {
                        handleInsertAd(dataList, interval, listener, firstPlace);
                    }
                    mLoadedIndex ++;
                }

                @Override
                public void onAdClicked() {

                }
            }, adPlaceId, 1);
        }
    }

    /**
     * 处理插入广告
     */
    @Override
    protected void handleInsertAd(List<IAdAbleData> dataList, int interval, OnListAdsListener listener, int firstPlace) {
        // Walks the list counting items since the last ad: the first ad goes in when the count
        // reaches firstPlace, each later one after interval items. Example: 5 items, firstPlace 2,
        // interval 3, two cached ads: i=1 inserts at index 1, counting restarts, and i=5 inserts
        // at index 5, leaving three items between; the loop bound grows with each insertion and
        // the walk stops when the cache runs out. A firstPlace below 1 never matches, so the first
        // ad then lands after interval items.
        int listIndex = 0;
        boolean showFirstAd = false;
        int addAdIndex = 0;
        IflytekVideoAd iAd = (IflytekVideoAd)ListUtils.getItem(mListCacheAdList, addAdIndex);
        for (int i = 0; i < dataList.size() + 1; i++) {
            if (iAd == null) {
                break;
            }
            listIndex++;
            if (!showFirstAd && listIndex == firstPlace) {
                dataList.add(i, new IflytekVideoAdData(iAd));
                showFirstAd = true;
                listIndex = 0;
                addAdIndex++;
                iAd = (IflytekVideoAd)ListUtils.getItem(mListCacheAdList, addAdIndex);
            } else if (listIndex == interval + 1) {
                dataList.add(i, new IflytekVideoAdData(iAd));
                listIndex = 0;
                addAdIndex++;
                iAd = (IflytekVideoAd)ListUtils.getItem(mListCacheAdList, addAdIndex);
            }
        }
        // The result follows mLoadListAdSuccess, set when any ad of the latest load round arrived;
        // when no request was needed it keeps the earlier round's value.
        if (listener != null) {
            if (mLoadListAdSuccess) {
                listener.onAdLoadSuccess(6);
            } else {
                listener.onAdLoadFailed(6, 0, "讯飞列表视频广告加载失败");
            }
        }
    }

    @Override
    public int getType() {
        return 6;
    }
}
