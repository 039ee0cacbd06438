/*
 * Adapts an iFlytek video ad to INativeAd. It keeps the loader, which provides the player view,
 * and the data reference, which supplies the texts and receives exposure and click reports.
 */
package com.iflytek.kuyin.libad.bean;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.iflytek.lib.utility.StringUtil;
import com.iflytek.voiceads.IFLYVideoAd;
import com.iflytek.voiceads.conn.VideoDataRef;

/**
 * 讯飞视频广告：播放器视图来自加载它的 IFLYVideoAd，展示与点击上报给广告数据
 */
public class IflytekVideoAd implements INativeAd {

    /**
     * Used only to get the player view when reporting a click.
     */
    private IFLYVideoAd mVideoAd;
    private VideoDataRef mVideoData;

    public IflytekVideoAd(IFLYVideoAd videoAd, VideoDataRef videoData) {
        this.mVideoAd = videoAd;
        this.mVideoData = videoData;
    }

    @Override
    public void onAdShowed(View adView) {
        mVideoData.onExposure(adView);
    }

    @Override
    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        // The click is always reported against the player view, not the tapped view; the activity,
        // view and touch points are ignored.
        mVideoData.onClick(mVideoAd.getVideoView());
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public String getAdTitle() {
        return StringUtil.isNotEmpty(mVideoData.getTitle()) ? mVideoData.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return StringUtil.isNotEmpty(mVideoData.getDesc()) ? mVideoData.getDesc() : "";
    }

    @Override
    public String getContentImg() {
        // No content image is offered; only the icon url comes from the data.
        return "";
    }

    @Override
    public String getLogo() {
        // Not turned into an empty string, unlike title and desc.
        return mVideoData.getIconUrl();
    }

    @Override
    public boolean isLinked() {
        return true;
    }
}
