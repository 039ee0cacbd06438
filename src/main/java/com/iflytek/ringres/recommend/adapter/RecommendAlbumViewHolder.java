/*
 * Holds the views of a two-slot album row. Each slot's container, background image and name text
 * are looked up once in the constructor and exposed as public arrays for the binding code to fill.
 */
package com.iflytek.ringres.recommend.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringres.R;

/**
 * 推荐专辑
 */
public class RecommendAlbumViewHolder extends RecyclerView.ViewHolder {

    /**
     * Parallel arrays: the same index in containerViews, bgSdvs and descTvs addresses one album
     * slot, 0 or 1.
     */
    public View[] containerViews = new View[2];
    public SimpleDraweeView[] bgSdvs = new SimpleDraweeView[2];
    public TextView[] descTvs = new TextView[2];

    public RecommendAlbumViewHolder(View itemView) {
        super(itemView);
        containerViews[0] = itemView.findViewById(R.id.rlyt_album1);
        containerViews[1] = itemView.findViewById(R.id.rlyt_album2);
        bgSdvs[0] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_bg1);
        bgSdvs[1] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_bg2);
        descTvs[0] = (TextView) itemView.findViewById(R.id.tv_name1);
        descTvs[1] = (TextView) itemView.findViewById(R.id.tv_name2);
    }
}
