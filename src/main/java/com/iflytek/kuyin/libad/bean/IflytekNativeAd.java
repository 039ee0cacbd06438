/*
 * Adapts an SDK native data reference to INativeAd, forwarding show and click events to it and
 * reading its text and image fields. Each call is skipped when the wrapped reference is null.
 * Title and description become an empty string when null or empty, while image, icon and source
 * mark are returned as the SDK gives them.
 */
package com.iflytek.kuyin.libad.bean;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.voiceads.conn.NativeDataRef;

public class IflytekNativeAd implements INativeAd{

    private static final String TAG = "third_ad_IflytekNativeAd";

    private NativeDataRef mNativeAd;

    public IflytekNativeAd(NativeDataRef nativeAd) {
        this.mNativeAd = nativeAd;
    }

    @Override
    public void onAdShowed(View adView) {
        if (mNativeAd != null) {
             // Reports exposure for the given view and logs whether the SDK accepted it; the
             // result is not returned to the caller.
             boolean exposure =    mNativeAd.onExposure(adView);
            Logger.log().e(TAG,"原生广告曝光是否成功："+exposure);
        }
    }

    @Override
    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        if (mNativeAd != null) {
            // Only the view is passed on, and the activity and touch points are ignored.
            boolean click =  mNativeAd.onClick(view);
            Logger.log().e(TAG,"原生广告点击是否成功："+click);
        }
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public String getAdTitle() {
        String title = "";
        if (mNativeAd != null) {
            title = mNativeAd.getTitle();
        }

        if (StringUtil.isNotEmpty(title)) {
            return title;
        }
        return "";
    }

    @Override
    public String getDesc() {
        String desc = "";
        if (mNativeAd != null) {
            desc = mNativeAd.getDesc();
        }

        if (StringUtil.isNotEmpty(desc)) {
            return desc;
        }
        return "";
    }

    @Override
    public String getContentImg() {
        if (mNativeAd != null) {
            return mNativeAd.getImgUrl();
        }
        return "";
    }

    @Override
    public String getLogo() {
        if (mNativeAd != null) {
            return mNativeAd.getIconUrl();
        }
        return "";
    }

    @Override
    public boolean isLinked() {
        // Always true for this channel.
        return true;
    }

    @Override
    public String getAdSource() {
        if (mNativeAd != null) {
            return mNativeAd.getAdSourceMark();
        }
        return "";
    }


}
