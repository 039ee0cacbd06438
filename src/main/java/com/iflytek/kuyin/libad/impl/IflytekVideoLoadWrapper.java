/*
 * Wraps one iflytek video ad request: loadVideoAd builds an IFLYVideoAd loader, sets its
 * parameters and starts loading, and the loader's callbacks drive the rest. On load the returned
 * data is kept, video caching is started, and a one-item list holding an IflytekVideoAd goes to
 * the caller's listener under platform code 6. Once the video is cached the loader shows it,
 * playback start applies the configured mute volume, and a click is passed to the data along with
 * the loader's video view. Both fields are shared by these callbacks, so each wrapper serves a
 * single request.
 */
package com.iflytek.kuyin.libad.impl;

import android.content.Context;

import com.iflytek.kuyin.libad.AdApiConfig;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.bean.IflytekVideoAd;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.voiceads.IFLYVideoAd;
import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.VideoDataRef;
import com.iflytek.voiceads.listener.IFLYVideoListener;

import java.util.ArrayList;

/**
 * 讯飞视频广告辅助类
 */
public class IflytekVideoLoadWrapper {

    private static final String TAG = "third_ad_IflytekVideoLoadWrapper";

    private IFLYVideoAd mVideoAdLoader;
    private VideoDataRef mVideoDataRef;

    public void loadVideoAd(final Context context, final OnNativeAdsListener listener, String adPlaceId) {
        // The field is assigned before loadAd runs, so the callbacks can reach the loader through
        // it.
        mVideoAdLoader = new IFLYVideoAd(context, adPlaceId, 0,
                new IFLYVideoListener() {

                    @Override
                    public void onAdLoaded(VideoDataRef data) {
                        mVideoDataRef = data;
                        // A null data result is reported as a failure with code 0 instead of
                        // building an ad.
                        if (mVideoAdLoader == null || mVideoDataRef == null) {
                            if (listener != null) {
                                listener.onAdLoadFailed(6, 0, "讯飞视频广告返回空");
                            }
                            return;
                        }
                        Logger.log().e(TAG,"视频标题：" + mVideoDataRef.getTitle());
                        // Caching starts here; showing the ad waits for onVideoCached.
                        mVideoAdLoader.cacheVideo();// 返回获取数据后缓存视频
                        IflytekVideoAd videoAd = new IflytekVideoAd(mVideoAdLoader, mVideoDataRef);
                        ArrayList<INativeAd> dataList = new ArrayList<>();
                        dataList.add(videoAd);
                        listener.onAdLoadSuccess(6, dataList);
                    }

                    @Override
                    public void onAdFailed(AdError error) {
                        // A missing AdError still produces a failure callback with code 0 and a
                        // generic message, so a caller counting finished requests still advances.
                        if (listener != null) {
                            if (error != null) {
                                listener.onAdLoadFailed(
                                        6, error.getErrorCode(),
                                        error.getErrorDescription());
                            } else {
                                listener.onAdLoadFailed(6,
                                        0, "讯飞视频广告加载失败");
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onVideoCached() {
                        if (mVideoAdLoader != null) {
                            mVideoAdLoader.showAd();// 准备就绪，可以在这里展示广告
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (mVideoDataRef != null && mVideoAdLoader != null) {
                            mVideoDataRef.onClick(mVideoAdLoader.getVideoView());
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        if (mVideoAdLoader != null) {
                            // Volume comes from the shared config at each playback start, not at
                            // load time.
                            mVideoAdLoader.setVolume(AdApiConfig.getInstance().getVideoAdMute());//设置视频音量
                        }
                    }

                    @Override
                    public void onAdPlayError() {

                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoReplay() {
                    }
                });
        // The parameter and direct jump are set before loadAd starts the request.
        mVideoAdLoader.setParameter("app_ver", "1.0");
        mVideoAdLoader.setDirectJump(true);
        mVideoAdLoader.loadAd();
    }

}
