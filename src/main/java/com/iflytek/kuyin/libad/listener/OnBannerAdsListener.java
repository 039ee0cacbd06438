/*
 * Callback that delivers loaded banner ad views together with their channel type.
 */
package com.iflytek.kuyin.libad.listener;

import android.view.View;

import java.util.ArrayList;

public interface OnBannerAdsListener {
    void onAdLoadSuccess(int type, ArrayList<View> adViews);
}
