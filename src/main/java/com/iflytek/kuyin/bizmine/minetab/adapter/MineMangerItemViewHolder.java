/*
 * Holds the views of the "my management" card: a header with an icon and a title, and an option
 * area whose entries are kept in four parallel arrays. Index i in mItemView, mItemTitleTv,
 * mItemNumTv and mItemRedView always refers to the same entry, so binding code can loop over the
 * arrays instead of naming each row.
 */
package com.iflytek.kuyin.bizmine.minetab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizmine.R;

/**
 * 描述：我的模块的我的管理
 */
public class MineMangerItemViewHolder extends RecyclerView.ViewHolder {
    public View mRootView;//我的管理的根布局

    public View mTitleLayout;//标题布局

    public ImageView mIconIv;//标题栏icon
    public TextView mTitleTv;//标题

    public View mOptLayout;//选项布局
    /**
     * The fixed size of 4 matches the four entries the constructor assigns: 0 is cr, 1 is
     * ring_diy, 2 is ring_download and 3 is ring_store. Adding an entry needs a larger size in all
     * four arrays and a new block of lookups.
     */
    public View[] mItemView = new View[4];
    public TextView[] mItemTitleTv = new TextView[4];
    public TextView[] mItemNumTv = new TextView[4];
    public View[] mItemRedView = new View[4];
    public TextView mInstallPluginTv;//安装彩铃插件

    public ImageView mArrowIv;//箭头

    public MineMangerItemViewHolder(View itemView) {
        super(itemView);

        mRootView = itemView;

        mTitleLayout = mRootView.findViewById(R.id.title_layout);

        mIconIv = (ImageView) mRootView.findViewById(R.id.icon_iv);
        mTitleTv = (TextView) mRootView.findViewById(R.id.title_tv);

        mOptLayout = mRootView.findViewById(R.id.opt_layout);
        mItemView[0] = (View) mRootView.findViewById(R.id.cr_view);
        mItemTitleTv[0] = (TextView) mRootView.findViewById(R.id.cr_tv);
        mItemNumTv[0] = (TextView) mRootView.findViewById(R.id.cr_num_tv);
        mItemRedView[0] = (View) mRootView.findViewById(R.id.cr_redpoint);

        mItemView[1] = (View) mRootView.findViewById(R.id.ring_diy_view);
        mItemTitleTv[1] = (TextView) mRootView.findViewById(R.id.ring_diy_tv);
        mItemNumTv[1] = (TextView) mRootView.findViewById(R.id.ring_diy_num_tv);
        mItemRedView[1] = (View) mRootView.findViewById(R.id.ring_diy_redpoint);

        mItemView[2] = (View) mRootView.findViewById(R.id.ring_download_view);
        mItemTitleTv[2] = (TextView) mRootView.findViewById(R.id.ring_download_tv);
        mItemNumTv[2] = (TextView) mRootView.findViewById(R.id.ring_download_num_tv);
        mItemRedView[2] = (View) mRootView.findViewById(R.id.ring_download_redpoint);

        mItemView[3] = (View) mRootView.findViewById(R.id.ring_store_view);
        mItemTitleTv[3] = (TextView) mRootView.findViewById(R.id.ring_store_tv);
        mItemNumTv[3] = (TextView) mRootView.findViewById(R.id.ring_store_num_tv);
        mItemRedView[3] = (View) mRootView.findViewById(R.id.ring_store_redpoint);

        mInstallPluginTv = (TextView) mRootView.findViewById(R.id.install_setring_plugin);

        mArrowIv = (ImageView) mRootView.findViewById(R.id.arrow_iv);
        // The arrow is forced visible at construction, whatever the layout sets for arrow_iv.
        mArrowIv.setVisibility(View.VISIBLE);
    }
}
