package com.iflytek.ringres.thirdad;

import android.app.Activity;
import android.view.View;

/**
 * Ring-list ad row of the QiHu ads (view type of its IAdAbleData).
 */
public class QiHuAdViewHolder extends AbstractAdViewHolder {
    public QiHuAdViewHolder(Activity activity, View itemView, String locPage) {
        super(activity, itemView, locPage);
    }
}
