/*
 * Fills a list row with a native ad's title, description and image, and reports both the showing
 * and the tapping of the ad. A touch listener stores the touch points without consuming the
 * events, so the click listener still runs and passes both points to the ad. Binding with no ad
 * clears the views and reports nothing, and taps are ignored until an ad is bound.
 */
package com.iflytek.ringres.thirdad;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.ringres.R;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad row in a ring list: the native ad's title, text and image. Showing and tapping the row are
 * told to the ad (with the touch points) and logged with the page.
 */
public abstract class AbstractAdViewHolder extends RecyclerView.ViewHolder {
    private final Activity mActivity;
    private final String mLocPage;
    private final TextView mTitleTv, mDescTv;
    private final SimpleDraweeView mImgSdv;
    /**
     * mDown holds the down point. mUp is overwritten by every other event, moves included, so it
     * ends at the last non-down point.
     */
    private final Point mDown = new Point(), mUp = new Point();
    private INativeAd mAd;

    public AbstractAdViewHolder(Activity activity, View itemView, String locPage) {
        super(itemView);
        mActivity = activity;
        mLocPage = locPage;
        mTitleTv = itemView.findViewById(R.id.ad_title_tv);
        mDescTv = itemView.findViewById(R.id.ad_desc_tv);
        mImgSdv = itemView.findViewById(R.id.ad_img_sdv);
        itemView.setOnTouchListener((v, e) -> {
            Point p = e.getAction() == MotionEvent.ACTION_DOWN ? mDown : mUp;
            p.set((int) e.getX(), (int) e.getY());
            // Returning false lets the click listener run.
            return false;
        });
        itemView.setOnClickListener(v -> {
            if (mAd != null) {
                mAd.onAdClick(mActivity, v, mDown, mUp);
                event("FT75003");
            }
        });
    }

    public void bindView(IAdAbleData data) {
        mAd = data != null ? data.getNativeAd() : null;
        if (mAd == null) {
            mTitleTv.setText(null);
            mDescTv.setText(null);
            mImgSdv.setImageURI((Uri) null);
            return;
        }
        mTitleTv.setText(mAd.getAdTitle());
        mDescTv.setText(mAd.getDesc());
        FrescoHelper.loadImage(mImgSdv, mAd.getContentImg());
        // The showing is reported on each bind, so a row bound again reports again.
        mAd.onAdShowed(itemView);
        event("FT75002");
    }

    /**
     * Reads mAd, so both callers invoke it only after mAd is known to be non-null.
     */
    private void event(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("d_srcpage", mLocPage);
        map.put("d_adsrc", mAd.getAdSource());
        StatsHelper.onOptEvent(id, map);
    }
}
