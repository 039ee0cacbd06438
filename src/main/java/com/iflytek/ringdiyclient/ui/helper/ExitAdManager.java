/*
 * Requests an exit native advert from the ad provider that the "ad.sdk.q" config marks valid,
 * shows it in an ExitAdDialog, and reports stats events. The provider checks run in the same order
 * in the constructor and in loadThirdExitAd (Baidu, Appic, iflytek, GDT). So, while the config is
 * unchanged, mType and mAdType come from the same provider. The caller passes its own
 * OnNativeAdsListener to loadThirdExitAd and hands a received ad to showThirdExitAdDialog.
 * mAdLoading is set by a load and cleared only by showThirdExitAdDialog or setLoadingFalse. Every
 * stats event carries d_advertype set to the current mAdType.
 */
package com.iflytek.ringdiyclient.ui.helper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.ad.AdConfig;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.libad.ADApiFactory;
import com.iflytek.kuyin.libad.AbstractAdApi;
import com.iflytek.kuyin.libad.bean.AppicNativeAd;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.impl.AppicAdImpl;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.splash.request.QueryAdsResult;
import com.iflytek.ringdiyclient.ui.ExitAdDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出热启动广告业务逻辑管理类
 */
public class ExitAdManager {
    /**
     * Notified through onAdExit when the user presses exit in the dialog.
     */
    private OnExitAdListener mListener;

    /**
     * Created on the first load and reused afterwards, while the config names the same provider;
     * a load for another provider replaces it.
     */
    private AbstractAdApi mAdImpl;
    // 是否正在返回拉取广告
    private boolean mAdLoading;
    /**
     * Supplies the place-id strings, the dialog context and the dip-to-pixel conversion.
     */
    private BaseActivity mActivity;
    // 退出热启广告实体
    private INativeAd mExitAd;
    // 退出广告返回广告类型
    private int mType;
    // 退出广告请求数量
    private static final int COUNT_EXIT_AD = 1;
    private QueryAdsResult mAdsResult;
    // 广告类型
    private String mAdType;

    /**
     * Replaces the location info that later FT76002 and FT76004 reports attach. A null value makes
     * those reports go out without location fields.
     */
    public void updateStatsInfo(StatsLocInfo statsInfo) {
        mStatsInfo = statsInfo;
    }

    private StatsLocInfo mStatsInfo;


    /**
     * mType is set from the first valid provider in check order and is passed to ExitAdDialog. If
     * no provider is valid, it stays 0.
     */
    public ExitAdManager(BaseActivity activity, OnExitAdListener listener, StatsLocInfo statsInfo) {
        this.mActivity = activity;
        this.mListener = listener;
        mStatsInfo = statsInfo;
        AdConfig adConfig = GlobalConfigCenter.getInstance().getAdConfig("ad.sdk.q");
        if (adConfig.isValidBaiDuType()) {
            mType = 9001;
        } else if (adConfig.isValidAppicType()) {
            mType = 9003;
        } else if (adConfig.isValidIflytekType()) {
            mType = 9004;
        } else if (adConfig.isValidGdtType()) {
            mType = 9007;
        }
    }

    /**
     * Destroys only the most recently shown ad. Before any ad has been shown, it does nothing. It
     * does not reset mAdLoading.
     */
    public void cancelRequest() {
        if (null != mExitAd) {
            mExitAd.onDestroy();
        }
    }

    /**
     * 第三方退出广告
     */
    public boolean loadThirdExitAd(OnNativeAdsListener listener) {
        // While a request is pending, returns true without starting another, so the caller cannot
        // tell this case from a newly started load.
        if (mAdLoading)
            return true;
        mAdLoading = true;
        AdConfig adConfig = GlobalConfigCenter.getInstance().getAdConfig("ad.sdk.q");
        if (adConfig.isValidBaiDuType()) {
            String baiDuPlaceId;
            // The provider instance is reused only if it already has type 2. Otherwise the factory
            // builds a fresh one, which replaces the old one.
            if (null == mAdImpl || mAdImpl.getType() != 2) {
                mAdImpl = ADApiFactory.getAdApi(2);
            }
            baiDuPlaceId = mActivity.getString(R.string.baidu_exit_ad_placeid);
            mAdImpl.loadNativeAds(mActivity, listener, baiDuPlaceId, COUNT_EXIT_AD);
            // mAdType is set before optAdEvent so that the FT76001 request event carries this
            // provider's type.
            mAdType = "1";
            optAdEvent("FT76001", null);
            return true;
        } else if (adConfig.isValidAppicType()) {
            String appicPlaceId;
            // Checked with instanceof rather than getType because the cast below needs an
            // AppicAdImpl.
            if (!(mAdImpl instanceof AppicAdImpl)) {
                mAdImpl = ADApiFactory.getAdApi(3);
            }
            appicPlaceId = mActivity.getString(R.string.appic_exit_ad_placeid);
            // A 360 by 640 image size is set before the template request is made.
            mAdImpl.setNativeAdImgSize(360, 640);
            ((AppicAdImpl) mAdImpl).loadTemplateNativeAd(mActivity, listener, appicPlaceId);
            mAdType = "3";
            optAdEvent("FT76001", null);
            return true;

        } else if (adConfig.isValidIflytekType()) {
            String iflytekPlaceId;
            if (null == mAdImpl || mAdImpl.getType() != 4) {
                mAdImpl = ADApiFactory.getAdApi(4);
            }
            iflytekPlaceId = mActivity.getString(R.string.iflytek_exit_ad_placeid);
            mAdImpl.loadNativeAds(mActivity, listener, iflytekPlaceId, COUNT_EXIT_AD);
            mAdType = "4";
            optAdEvent("FT76001", null);
            return true;
        } else if (adConfig.isValidGdtType()) {
            if (null == mAdImpl || mAdImpl.getType() != 8) {
                mAdImpl = ADApiFactory.getAdApi(8);
            }
            String mGdtExitPlaceId = mActivity.getString(R.string.ylh_gdt_exit_ad_placeid);
            mAdImpl.loadNativeAds(mActivity, listener, mGdtExitPlaceId, COUNT_EXIT_AD);
            mAdType = "8";
            optAdEvent("FT76001", null);
            return true;
        }

        // Reached only when none of the four provider types is valid.
        return false;
    }

    /**
     * 展示第三方退出广告弹窗
     */
    public void showThirdExitAdDialog(final INativeAd bean, OnBackReloadListener listener) {
        // The reload listener is stored, and the loading flag cleared, even when bean is null, so
        // a failed load can also be ended through this call.
        mReloadListener = listener;
        mAdLoading = false;
        if (bean != null) {
            mExitAd = bean;
            // The ad flag text is the plain ad_flag string. If the ad reports a source,
            // ad_flag_placeholder is formatted with it instead; a source "X" fills the placeholder
            // with "X".
            String adFlagContent = mActivity.getString(R.string.ad_flag);
            if (!TextUtils.isEmpty(bean.getAdSource())) {
                adFlagContent = String.format(mActivity.getString(R.string.ad_flag_placeholder), bean.getAdSource());
            }
            ExitAdDialog exitAdDialog = new ExitAdDialog(mActivity, bean.getContentImg(), adFlagContent, new ExitAdDialog.OnAdDialogListener() {
                @Override
                public void onClickExit() {
                    if (null != mListener) {
                        mListener.onAdExit();
                    }
                    // The exit click reports FT76004 with d_icon=1. It adds page, name and id when
                    // location info is set.
                    Map<String, String> map = new HashMap<>();
                    map.put("d_icon", "1");
                    if (null != mStatsInfo) {
                        optAdEvent("FT76004", mStatsInfo.mLocPage, mStatsInfo.mLocName, mStatsInfo.mLocId, map);
                    } else {
                        optAdEvent("FT76004", map);
                    }
                }

                @Override
                public void onShowImg(ViewGroup pullParent, ViewGroup panel) {
                    if (bean instanceof AppicNativeAd) {
                        // 230 dp minus 0 padding is converted to pixels for the Appic view width.
                        int adWidth = 230;
                        int padding = 0;
                        View adView = ((AppicNativeAd) bean).getAdView(pullParent, DisplayUtil.dip2px(adWidth - padding, mActivity));
                        if (adView != null) {
                            // An Android View can have only one parent, so it is detached from any
                            // earlier container before being added to the panel.
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }
                            panel.removeAllViews();
                            panel.addView(adView);
                            // For Appic ads, onAdShowed runs only when getAdView returned a view.
                            bean.onAdShowed(panel);
                        }
                    } else {
                        // The dialog shows the other providers' image in the panel.
                        bean.onAdShowed(panel);
                    }
                }

                @Override
                public void onClickBackDismiss() {
                    // Dismissing with back asks the owner to reload rather than exit.
                    if (null != mReloadListener) {
                        mReloadListener.onBackReload();
                    }
                }
            }, mType);

            // FT76002 is reported right after show(), with location fields when mStatsInfo is set.
            exitAdDialog.show();

            // 退出广告展示上报
            if (null != mStatsInfo) {
                optAdEvent("FT76002", mStatsInfo.mLocPage, mStatsInfo.mLocName, mStatsInfo.mLocId, null);
            } else {
                optAdEvent("FT76002", null);
            }
        }
    }

    private OnBackReloadListener mReloadListener;

    public interface OnExitAdListener {
        void onAdExit();
    }

    public interface OnBackReloadListener {
        void onBackReload();
    }

    /**
     * 退出热启广告事件上报
     */
    private void optAdEvent(String eventId, Map<String, String> valueMap) {
        // A missing map is created here. Otherwise the caller's map itself receives d_advertype,
        // overwriting any value already under that key.
        if (null == valueMap) {
            valueMap = new HashMap<String, String>();
        }
        valueMap.put("d_advertype", mAdType);
        StatsHelper.onOptEvent(eventId, valueMap);
    }


    /**
     * Same as the two-argument form, but passes page, name and id to StatsHelper alongside the
     * values.
     */
    private void optAdEvent(String eventId, String locPage, String locName, String locId, Map<String, String> valueMap) {
        if (null == valueMap) {
            valueMap = new HashMap<String, String>();
        }
        valueMap.put("d_advertype", mAdType);
        StatsHelper.onOptEvent(eventId, locPage, locName, locId, valueMap);
    }

    /**
     * Clears the pending flag so the next loadThirdExitAd starts a new request.
     */
    public void setLoadingFalse() {
        mAdLoading = false;
    }
}
