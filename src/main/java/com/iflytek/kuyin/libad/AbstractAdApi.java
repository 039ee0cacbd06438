package com.iflytek.kuyin.libad;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.ap.android.atom.sdk.core.APApplication;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.kuyin.libad.listener.OnSplashAdListener;

import java.util.List;

/**
 * Base class for each ad channel. A load method that a channel does not override fails at once
 * through the listener with code 1000, so callers get a callback instead of silence. Setters
 * default to no-ops.
 */
public abstract class AbstractAdApi {

    public static final int FIRST_POSITION_LIST_AD = 3;
    public static final int FIR_POSITION_MV_LIST_AD = 3;

    /**
     * 获取当前广告渠道类型
     *
     * @return
     */
    public abstract int getType();

    /**
     * 初始化，必须的操作
     *
     * @param context
     * @param appKey
     * @param isDebug
     * @param channelID
     */
    public abstract void initAd(Context context, String appKey, boolean isDebug, String channelID);

    /**
     * 子应用拿base的context
     *
     * @param application
     * @return
     */
    public Context getBaseContext(Application application) {
        // Passes the application's base context through APApplication.getBaseContext, and the
        // result is what sub-apps receive.
        return APApplication.getBaseContext(application.getBaseContext());
    }

    /**
     * 销毁广告实例
     */
    public abstract void destroy();

    /**
     * 开屏广告
     *
     * @param activity
     * @param adPlaceId
     * @param adContainer
     */
    public void loadSplashAd(Context activity, String adPlaceId, ViewGroup adContainer, OnSplashAdListener listener) {
        // With a null listener, the request is dropped and nobody is notified.
        if (listener != null) {
            listener.onAdLoadFailed(getType(), 1000, "广告加载被阻止");
        }
    }

    /**
     * 开屏底部布局
     */
    public void setSplashBottomLayout(int layoutId) {

    }

    /**
     * 设置组图的尺寸
     *
     * @param width
     * @param height
     */
    public void setNativeAdImgSize(int width, int height) {
    }

    /**
     * 加载原生广告
     *
     * @param context
     * @param listener
     * @param adPlaceId
     * @param adRequestNums
     */
    public void loadNativeAds(Context context, OnNativeAdsListener listener, String adPlaceId, int adRequestNums) {
        if (listener != null) {
            listener.onAdLoadFailed(getType(), 1000, "广告加载被阻止");
        }
    }

    /**
     * 加载列表广告
     *
     * @param interval
     * @param listAdsListener
     * @param clearCache
     */
    public void loadListAds(Context context, String adPlaceId, List<IAdAbleData> adDatas, int interval,
                            OnListAdsListener listAdsListener, boolean clearCache, int firstPlace, boolean isReverse) {
        if (listAdsListener != null) {
            listAdsListener.onAdLoadFailed(getType(), 1000,
                    "广告加载被阻止");
        }
    }

    /**
     * 加载列表广告
     *
     * @param interval
     * @param listAdsListener
     * @param clearCache
     */
    public void loadListAds(Context context, String adPlaceId, List<IAdAbleData> adDatas, int interval,
                            OnListAdsListener listAdsListener, boolean clearCache, int firstPlace) {
        // This overload does not delegate to the one taking isReverse. A channel must override both
        // for both to load ads.
        if (listAdsListener != null) {
            listAdsListener.onAdLoadFailed(getType(), 1000,
                    "广告加载被阻止");
        }
    }

    /**
     * 设置列表页的广告ID
     *
     * @param adPlaceIds
     */
    public void setListAdPlaceIds(String[] adPlaceIds) {

    }
}
