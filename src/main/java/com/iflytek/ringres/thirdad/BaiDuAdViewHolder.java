package com.iflytek.ringres.thirdad;

import android.app.Activity;
import android.view.View;

/**
 * Ring-list ad row of the BaiDu ads (view type of its IAdAbleData).
 */
public class BaiDuAdViewHolder extends AbstractAdViewHolder {
    public BaiDuAdViewHolder(Activity activity, View itemView, String locPage) {
        super(activity, itemView, locPage);
    }
}
