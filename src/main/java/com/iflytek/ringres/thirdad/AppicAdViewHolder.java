package com.iflytek.ringres.thirdad;

import com.iflytek.lib.utility.ContextHelper;
import android.view.View;

import com.iflytek.ringres.R;

/**
 * Ring-list ad row of the Appic ads (view type of its IAdAbleData).
 */
public class AppicAdViewHolder extends AbstractAdViewHolder {
    public static final int LAYOUT_ID = R.layout.biz_ring_layout_ringlist_appic_ad;

    public AppicAdViewHolder(View itemView, String locPage) {
        super(ContextHelper.converseActivity(itemView.getContext()), itemView, locPage);
    }
}
