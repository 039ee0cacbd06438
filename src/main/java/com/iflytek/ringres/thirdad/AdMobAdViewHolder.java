package com.iflytek.ringres.thirdad;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.iflytek.lib.utility.ContextHelper;

import com.iflytek.ringres.R;

/**
 * Ring-list ad row of the AdMob ads (view type of its IAdAbleData).
 */
public class AdMobAdViewHolder extends AbstractAdViewHolder {
    public static final int LAYOUT_ID = R.layout.biz_ring_layout_ringlist_admob_ad;

    public AdMobAdViewHolder(UnifiedNativeAdView itemView, String locPage) {
        super(ContextHelper.converseActivity(itemView.getContext()), itemView, locPage);
    }
}
