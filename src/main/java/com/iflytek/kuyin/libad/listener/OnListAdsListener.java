/*
 * Callbacks a channel uses to report the outcome of a list ad request.
 */
package com.iflytek.kuyin.libad.listener;

/**
 * 列表广告回调：广告已插入传入的列表
 */
public interface OnListAdsListener {
    void onAdLoadSuccess(int type);

    void onAdLoadFailed(int type, int code, String msg);

    void onAdClicked(int type);
}
