/*
 * Caches the views of one gold-coin row of the mine tab's list (an icon, a title, a subtitle and a
 * coin count) so the adapter can bind the row without repeated lookups. The constructor also hides
 * the sub_title_iv image once and keeps no field for it, so binding code cannot show that image
 * again through this holder.
 */
package com.iflytek.kuyin.bizmine.minetab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizmine.R;

public class MineGoldCoinItemViewHolder extends RecyclerView.ViewHolder {
    public View mRootView;
    public ImageView mIconIv;
    public TextView mTitleTv;
    public TextView mSubTitleTv;
    public TextView mGoldCoinNumTv;

    public MineGoldCoinItemViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
        mIconIv = (ImageView) mRootView.findViewById(R.id.icon_iv);
        mTitleTv = (TextView) mRootView.findViewById(R.id.title_tv);
        ((ImageView) mRootView.findViewById(R.id.sub_title_iv)).setVisibility(View.GONE);
        mSubTitleTv = (TextView) mRootView.findViewById(R.id.sub_title_tv);
        mGoldCoinNumTv = (TextView) mRootView.findViewById(R.id.goldcoin_num_tv);
    }
}
