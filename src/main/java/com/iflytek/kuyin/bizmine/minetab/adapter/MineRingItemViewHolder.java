/*
 * Caches the views of one ring row: icon, titles, change text, play button, and playback and
 * loading progress bars. The adapter can collapse or restore the whole row through updateViewHide.
 */
package com.iflytek.kuyin.bizmine.minetab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizmine.R;

public class MineRingItemViewHolder extends RecyclerView.ViewHolder {
    public View mRootView;
    public ImageView mIconIv;
    public TextView mTitleTv;
    public TextView mSubTitleTv;
    public TextView mChangeTv;
    public ImageView mPlayIv;
    public ProgressBar mPlayPb;
    public ProgressBar mPlayLoadingPb;

    public MineRingItemViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
        mIconIv = (ImageView) itemView.findViewById(R.id.icon_iv);
        mTitleTv = (TextView) itemView.findViewById(R.id.title_tv);
        mSubTitleTv = (TextView) itemView.findViewById(R.id.sub_title_tv);

        mChangeTv = (TextView) itemView.findViewById(R.id.change_tv);
        mPlayIv = (ImageView) itemView.findViewById(R.id.play_iv);
        mPlayPb = (ProgressBar) itemView.findViewById(R.id.duration_pb);
        mPlayLoadingPb = (ProgressBar) itemView.findViewById(R.id.play_loading_pb);
    }

    /**
     * 更新item的显示与隐藏
     * @param hide
     */
    public void updateViewHide(final boolean hide, boolean withDelay) {
        // The change always runs as a task posted on the root view. It waits 500 ms when withDelay
        // is true and 0 ms otherwise. Each call posts its own task, so when several are pending,
        // the one that runs last decides the state.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRootView.getLayoutParams();
                // If the view has no layout params yet, the task does nothing.
                if (layoutParams != null) {
                    if (hide) {
                        // Setting both sizes to 0 together with GONE makes the RecyclerView give
                        // the row no space. The visibility checks skip the resize when the row is
                        // already in the wanted state, but setLayoutParams is still called either
                        // way.
                        if (mRootView.getVisibility() != View.GONE) {
                            layoutParams.height = 0;
                            layoutParams.width = 0;
                            mRootView.setVisibility(View.GONE);
                        }
                    } else {
                        if (mRootView.getVisibility() != View.VISIBLE) {
                            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                            mRootView.setVisibility(View.VISIBLE);
                        }
                    }
                    mRootView.setLayoutParams(layoutParams);
                }
            }
        }, withDelay ? 500L : 0L);
    }
}
