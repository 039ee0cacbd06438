package com.iflytek.ringres.thirdad;

import android.app.Activity;
import android.view.View;

import com.iflytek.ringres.R;

/**
 * Ring-list ad row of the YlhGdt ads (view type of its IAdAbleData).
 */
public class YlhGdtAdViewHolder extends AbstractAdViewHolder {
    public static final int LAYOUT_ID = R.layout.biz_ring_layout_ringlist_gdt_ad;

    public YlhGdtAdViewHolder(Activity activity, View itemView, String locPage) {
        super(activity, itemView, locPage);
    }
}
