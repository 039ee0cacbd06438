/*
 * onBindView takes any item. When the item carries a native ad, the picture and title are filled
 * and the ad is told it is shown on this item view. Otherwise both views are cleared.
 */
package com.iflytek.kuyin.bizmvbase.videoad;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;

/**
 * A video ad page in the MV detail pager: the ad's picture and title, reported as shown when bound.
 */
public class MVDetailVideoAdViewHolder extends RecyclerView.ViewHolder {
    public static final int LAYOUT_ID = R.layout.biz_mv_detail_video_ad_item;

    public MVDetailVideoAdViewHolder(View itemView) {
        super(itemView);
    }

    public void onBindView(Object item) {
        // Items that are not IAdAbleData, and null, give no ad.
        INativeAd ad = item instanceof IAdAbleData ? ((IAdAbleData) item).getNativeAd() : null;
        // The else branch clears both views because a recycled holder would otherwise keep the
        // previous ad's picture and title.
        if (ad != null) {
            FrescoHelper.loadImage((SimpleDraweeView) itemView.findViewById(R.id.ad_img_sdv), ad.getContentImg());
            ((TextView) itemView.findViewById(R.id.ad_title_tv)).setText(ad.getAdTitle());
            // This is reported on every bind, so a holder bound again to the same ad reports
            // again.
            ad.onAdShowed(itemView);
        } else {
            ((SimpleDraweeView) itemView.findViewById(R.id.ad_img_sdv)).setImageURI((Uri) null);
            ((TextView) itemView.findViewById(R.id.ad_title_tv)).setText(null);
        }
    }
}
