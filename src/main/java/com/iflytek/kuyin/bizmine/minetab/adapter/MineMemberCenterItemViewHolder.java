/*
 * Caches the views of the member-center row: an icon, a title and a text for a video activity.
 */
package com.iflytek.kuyin.bizmine.minetab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizmine.R;

/**
 * 描述：会员中心的item holder
 */
public class MineMemberCenterItemViewHolder extends RecyclerView.ViewHolder {
    public View mRootView;
    public ImageView mIconIv;
    public TextView mTitleTv;
    public TextView mVideoActivityTv;

    public MineMemberCenterItemViewHolder(View itemView) {
        super(itemView);
        // Unlike the other holders, mRootView is the inner item_root_llyt view rather than
        // itemView, so clicks or visibility set through it act only on that child.
        mRootView = itemView.findViewById(R.id.item_root_llyt);
        mIconIv = (ImageView) itemView.findViewById(R.id.icon_iv);
        mTitleTv = (TextView) itemView.findViewById(R.id.title_tv);
        mVideoActivityTv = (TextView) itemView.findViewById(R.id.video_cr_activity_tv);
    }
}
