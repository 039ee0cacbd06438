/*
 * Mixes ads from several platforms into one list. initAdParams sets the ordered platform codes and
 * each platform's place ids; loadListAds computes how many ads the list still lacks beyond the
 * cache, then issues one single-ad request per missing slot, picking platforms round-robin and
 * creating each platform API lazily through ADApiFactory. Each request gets a listener from
 * getNativeAdsListener that adds results to the shared cache and counts completions, and the final
 * completion runs handleInsertAd, which converts cached ads to list data, splices them in and
 * reports under platform code 7, the value getType returns. destroy releases whichever platform
 * APIs were created.
 */
package com.iflytek.kuyin.libad.impl;

import android.content.Context;

import com.iflytek.kuyin.libad.ADApiFactory;
import com.iflytek.kuyin.libad.AbstractAdApi;
import com.iflytek.kuyin.libad.AdApiConfig;
import com.iflytek.kuyin.libad.AdUtil;
import com.iflytek.kuyin.libad.bean.AdMobAdData;
import com.iflytek.kuyin.libad.bean.AdMobNativeAd;
import com.iflytek.kuyin.libad.bean.AppicAdData;
import com.iflytek.kuyin.libad.bean.AppicNativeAd;
import com.iflytek.kuyin.libad.bean.BaiDuAdData;
import com.iflytek.kuyin.libad.bean.BaiDuNativeAd;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.bean.IflytekAdData;
import com.iflytek.kuyin.libad.bean.IflytekNativeAd;
import com.iflytek.kuyin.libad.bean.QiHuAdData;
import com.iflytek.kuyin.libad.bean.QiHuNativeAd;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 多平台混合加载广告
 */
public class MultiAdImpl extends AbstractAdApi {

    private static final String TAG = "third_ad_MultiAdImpl";

    /**
     * Per-platform APIs, created on first use in loadNativeAd and destroyed and nulled in destroy.
     */
    private AbstractAdApi mQihuAdApi;
    private AbstractAdApi mBaiduAdApi;
    private AbstractAdApi mAppicAdApi;
    private AbstractAdApi mIflytekAdApi;
    private AbstractAdApi mAdMobAdApi;

    private List<INativeAd> mListCacheAdList; //多平台加载完后的列表广告数据缓存
    private boolean mLoadListAdSuccess; //多平台加载列表广告是否成功标识
    private int mLoadedIndex = 0; //多平台加载完成个数标示
    /**
     * Incremented by each round that issues requests; listeners remember the value they were built
     * with and ignore callbacks once it has moved on.
     */
    private int mListLoadGeneration;

    /**
     * Entries are the platform codes 1 to 5 handled in loadNativeAd; any other code is reported as
     * a failed request.
     */
    private List<Integer> mMultiAdlist; //多平台列表
    /**
     * Not reset between calls, so the platform rotation continues where the previous round
     * stopped.
     */
    private int mMultiAdIndex = 0; //轮询的广告的标示
    private String mQiHuPlaceId; //360广告位id
    private String mBaiduPlaceId; //百度广告位id
    private String mAdMobPlaceId; //谷歌广告位id
    private String mAppicPlaceId; //几维广告位id
    private String[] mIflytekAdPlaceIds; //讯飞广告位id
    /**
     * Kept across calls and advanced once per iflytek request, so iflytek place ids rotate
     * independently of the platform rotation.
     */
    private int mIflytekPlaceIndex = 0; //讯飞广告位轮询的标示

    /**
     * Needs to run before loading: a null or empty platform list makes loadListAds return without
     * calling back, and iflytek requests index into mIflytekAdPlaceIds.
     */
    public void initAdParams(List<Integer> multiAdlist, String appicAdPlaceId, String[] iflytekAdPlaceIds, String baiduPlaceId, String adMobAdPlaceId, String qiHuPlaceId) {
        mMultiAdlist = multiAdlist;
        mAppicPlaceId = appicAdPlaceId;
        mIflytekAdPlaceIds = iflytekAdPlaceIds;
        mBaiduPlaceId = baiduPlaceId;
        mAdMobPlaceId = adMobAdPlaceId;
        mQiHuPlaceId = qiHuPlaceId;
    }

    /**
     * Forwards to the eight-argument form with reverse false, so new ads are appended to the
     * cache.
     */
    @Override
    public void loadListAds(Context context, String adPlaceId, List<IAdAbleData> ads, int interval, OnListAdsListener listener, boolean isClearCache, int firstPlace) {
        if(AdApiConfig.getInstance().isStopAd())
        {
            super.loadListAds(context, adPlaceId, ads, interval, listener, isClearCache, firstPlace);
            return;
        }
        loadListAds(context, adPlaceId, ads, interval, listener, isClearCache, firstPlace, false);
    }

    @Override
    public void loadListAds(Context context, String adPlaceId, final List<IAdAbleData> dataList, final int interval, final OnListAdsListener listener, boolean isClearCache, final int firstPlace, final boolean reverse) {
        if(AdApiConfig.getInstance().isStopAd())
        {
            super.loadListAds(context, adPlaceId, dataList, interval, listener, isClearCache, firstPlace, reverse);
            return;
        }
        // Returns without calling the listener when no platforms are configured, the list is empty
        // or interval is below 1.
        if (ListUtils.isEmpty(mMultiAdlist)) {
            return;
        }
        if (ListUtils.isEmpty(dataList) || interval < 1) {
            return;
        }
        if (isClearCache) {
            if (ListUtils.isNotEmpty(mListCacheAdList)) {
                mListCacheAdList.clear();
            }
        }
        int needLoadAdCount = AdUtil.getListAdCount(dataList, interval, firstPlace);
        // Only the shortfall is requested, e.g. 5 slots needed with 2 ads cached issues 3
        // requests.
        int needAdReqCount = needLoadAdCount - ListUtils.size(mListCacheAdList);
        // When the cache already covers every slot, ads are inserted at once without any request.
        if (needAdReqCount < 1) {
            handleInsertAd(dataList, interval, listener, firstPlace);
            return;
        } else {
            // All listeners created in this loop capture this new generation, and the counters
            // restart so the last of this round's callbacks is recognised.
            mListLoadGeneration++;
            mLoadedIndex = 0;
            mLoadListAdSuccess = false;
            Logger.log().i(TAG, "需要加载的广告个数：" + needAdReqCount);
            for (int i = 0; i < needAdReqCount; i++) {
                // With platforms [4, 2] and 3 requests, platforms 4, 2, 4 are used, and the next
                // round starts with 2.
                int adPlatformType = ListUtils.getItem(mMultiAdlist, mMultiAdIndex % ListUtils.size(mMultiAdlist));
                mMultiAdIndex ++;
                loadNativeAd(context, adPlatformType, needAdReqCount, dataList, interval, listener, firstPlace, reverse);
            }
        }
    }

    /**
     * Sends one single-ad request to the platform matching the code, each with its own listener
     * built for the current round; every known platform is asked for exactly one ad.
     */
    private void loadNativeAd(Context context, int adPlatformType, final int needAdCount, final List<IAdAbleData> dataList, final int interval, final OnListAdsListener listener, int firstPlace, final boolean reverse) {
        switch (adPlatformType) {
            case 1://360
                Logger.log().i(TAG, "加载360广告");
                if (mQihuAdApi == null) {
                    mQihuAdApi = ADApiFactory.getAdApi(1);
                }
                mQihuAdApi.loadNativeAds(
                        context,
                        getNativeAdsListener(needAdCount, dataList, interval, listener, firstPlace, reverse),
                        mQiHuPlaceId, 1);
                break;
            case 2://百度
                Logger.log().i(TAG, "加载百度广告");
                if (mBaiduAdApi == null) {
                    mBaiduAdApi = ADApiFactory.getAdApi(2);
                }
                mBaiduAdApi.loadNativeAds(
                        context,
                        getNativeAdsListener(needAdCount, dataList, interval, listener, firstPlace, reverse),
                        mBaiduPlaceId, 1);
                break;
            case 3://几维
                Logger.log().i(TAG, "加载几维广告");
                if (mAppicAdApi == null) {
                    mAppicAdApi = ADApiFactory.getAdApi(3);
                    // The image size is set only when the API is created: 50dp wide and 16/9 as
                    // tall with integer division, e.g. 150px wide gives 266px high.
                    int appicAdWidth = DisplayUtil.dip2px(50.0F, context);
                    int appicAdHeight = appicAdWidth * 16 / 9;
                    mAppicAdApi.setNativeAdImgSize(appicAdWidth, appicAdHeight);
                }
                mAppicAdApi.loadNativeAds(
                        context,
                        getNativeAdsListener(needAdCount, dataList, interval, listener, firstPlace, reverse),
                        mAppicPlaceId, 1);
                break;
            case 4://讯飞
                Logger.log().i(TAG, "加载讯飞广告");
                if (mIflytekAdApi == null) {
                    mIflytekAdApi = ADApiFactory.getAdApi(4);
                    // The iflytek API also receives the full place id list, while each request
                    // here uses the next id in the mIflytekPlaceIndex rotation.
                    mIflytekAdApi.setListAdPlaceIds(mIflytekAdPlaceIds);
                }
                String iflytekAdPlaceId = mIflytekAdPlaceIds[mIflytekPlaceIndex % ListUtils.size(mIflytekAdPlaceIds)];
                mIflytekAdApi.loadNativeAds(
                        context,
                        getNativeAdsListener(needAdCount, dataList, interval, listener, firstPlace, reverse),
                        iflytekAdPlaceId, 1);
                mIflytekPlaceIndex ++;
                break;
            case 5://谷歌
                Logger.log().i(TAG, "加载谷歌广告");
                if (mAdMobAdApi == null) {
                    mAdMobAdApi = ADApiFactory.getAdApi(5);
                }
                mAdMobAdApi.loadNativeAds(
                        context,
                        getNativeAdsListener(needAdCount, dataList, interval, listener, firstPlace, reverse),
                        mAdMobPlaceId, 1);
                break;
            default:
                Logger.log().d(TAG, "不支持的广告类型，有问题");
                // An unknown code is failed immediately through a normal listener, so it still
                // counts toward needAdCount and the round can reach its final callback.
                getNativeAdsListener(needAdCount, dataList, interval, listener, firstPlace, reverse)
                        .onAdLoadFailed(adPlatformType, 0, "不支持的广告类型");
                break;
        }
    }

    /**
     * All listeners of one round hold the same needAdCount and generation; mLoadedIndex, advanced
     * by success and failure alike, lets the last arriving callback, at index needAdCount-1, run
     * handleInsertAd.
     */
    private OnNativeAdsListener getNativeAdsListener(final int needAdCount, final List<IAdAbleData> dataList, final int interval, final OnListAdsListener listener, final int firstPlace, final boolean reverse) {
        // Callbacks of an earlier round, still pending when a new round starts, are dropped.
        final int loadGeneration = mListLoadGeneration;
        OnNativeAdsListener nativeAdsListener = new OnNativeAdsListener() {
            @Override
            public void onAdLoadSuccess(int adPlatform, ArrayList<INativeAd> adList) {
                if (loadGeneration != mListLoadGeneration) {
                    return;
                }
                mLoadListAdSuccess = true;
                if (mListCacheAdList == null) {
                    mListCacheAdList = new ArrayList<INativeAd>(adList);
                } else {
                    // With reverse, newly arrived ads go ahead of those already cached, so they
                    // are inserted first.
                    if (reverse) {
                        mListCacheAdList.addAll(0, adList);
                    } else {
                        mListCacheAdList.addAll(adList);
                    }
                }
                Logger.log().e(TAG, "第" + mLoadedIndex + "个列表广告加载成功");
                if (mLoadedIndex == needAdCount - 1) {
                    //所有列表广告已加载完成，开始插入广告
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
                // A failure still counts, so a round where some platforms fail still inserts
                // whatever arrived and reports.
                if (mLoadedIndex == needAdCount - 1) {
                    handleInsertAd(dataList, interval, listener, firstPlace);
                }
                mLoadedIndex ++;
            }

            @Override
            public void onAdClicked() {

            }
        };
        return nativeAdsListener;
    }

    /**
     * 处理插入广告
     */
    private void handleInsertAd(List<IAdAbleData> dataList, int interval, OnListAdsListener listener, int firstPlace) {
        // Same slot walk as the single-platform lists: the first ad goes where the running count
        // reaches firstPlace, later ones after interval items, and the loop bound grows as ads are
        // inserted. Each cached ad is converted by getAdAbleData, and one that cannot be converted
        // is used up without being inserted.
        boolean showFirstAd = false;
        int listIndex = 0;
        int addAdIndex = 0;
        INativeAd iAd = ListUtils.getItem(mListCacheAdList, addAdIndex);
        for (int i = 0; i < dataList.size() + 1; i++) {
            if (iAd == null) {
                break;
            }
            listIndex++;
            if (!showFirstAd && listIndex == firstPlace) {
                IAdAbleData adAbleData = getAdAbleData(iAd);
                // On failed conversion the count is not reset and showFirstAd stays false, so the
                // next cached ad is tried at the next slot either rule reaches.
                if (adAbleData != null) {
                    dataList.add(i, adAbleData);
                    listIndex = 0;
                    showFirstAd = true;
                }
                addAdIndex++;
                iAd = ListUtils.getItem(mListCacheAdList, addAdIndex);
            } else if (listIndex == interval + 1) {
                IAdAbleData adAbleData = getAdAbleData(iAd);
                if (adAbleData != null) {
                    dataList.add(i, adAbleData);
                    listIndex = 0;
                } else {
                    // Setting the count to interval makes the next item reach interval+1 again, so
                    // the next cached ad takes the slot one place later, e.g. interval 3 with a
                    // failure at count 4 tries the next ad after one more item.
                    listIndex = interval;
                }
                addAdIndex++;
                iAd = ListUtils.getItem(mListCacheAdList, addAdIndex);
            }
        }
        // The result follows mLoadListAdSuccess, set when any ad of the latest load round arrived;
        // when no request was needed it keeps the earlier round's value.
        if (listener != null) {
            if (mLoadListAdSuccess) {
                listener.onAdLoadSuccess(7);
            } else {
                listener.onAdLoadFailed(7, 0, "混排列表广告加载失败");
            }
        }
    }

    /**
     * Wraps each known native ad subtype in its matching list data type; any other type yields
     * null, which handleInsertAd treats as an ad to skip.
     */
    private IAdAbleData getAdAbleData(INativeAd iAd) {
        if (iAd instanceof IflytekNativeAd) {
            IflytekAdData iflytekAdData = new IflytekAdData((IflytekNativeAd) iAd);
            return iflytekAdData;
        } else if (iAd instanceof AppicNativeAd) {
            AppicAdData appicAdData = new AppicAdData((AppicNativeAd) iAd);
            return appicAdData;
        } else if (iAd instanceof BaiDuNativeAd) {
            BaiDuAdData baiDuAdData = new BaiDuAdData((BaiDuNativeAd) iAd);
            return baiDuAdData;
        } else if (iAd instanceof AdMobNativeAd) {
            AdMobAdData adMobAdData = new AdMobAdData((AdMobNativeAd) iAd);
            return adMobAdData;
        } else if (iAd instanceof QiHuNativeAd) {
            QiHuAdData qiHuAdData = new QiHuAdData((QiHuNativeAd) iAd);
            return qiHuAdData;
        }
        return null;
    }

    /**
     * 混排广告不需要初始化方法
     */
    @Override
    public void initAd(Context context, String appKey, boolean isDebugMode, String channel) {

    }

    @Override
    public void destroy() {
        // Nulling each API after destroy lets a later load recreate it through ADApiFactory; the
        // cache, counters and place ids are left as they are.
        if (mAppicAdApi != null) {
            mAppicAdApi.destroy();
            mAppicAdApi = null;
        }
        if (mIflytekAdApi != null) {
            mIflytekAdApi.destroy();
            mIflytekAdApi = null;
        }
        if (mBaiduAdApi != null) {
            mBaiduAdApi.destroy();
            mBaiduAdApi = null;
        }
        if (mAdMobAdApi != null) {
            mAdMobAdApi.destroy();
            mAdMobAdApi = null;
        }
        if (mQihuAdApi != null) {
            mQihuAdApi.destroy();
            mQihuAdApi = null;
        }
    }

    @Override
    public int getType() {
        return 7;
    }
}
