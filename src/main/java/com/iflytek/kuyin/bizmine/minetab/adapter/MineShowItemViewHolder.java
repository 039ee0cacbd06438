/*
 * Caches the views of a card with three preview tiles (wallpaper, 炫铃 and 来电秀), each with an image
 * and a change label. The constructor sizes the tiles, and updateViewHide lets the adapter
 * collapse or restore the whole card.
 */
package com.iflytek.kuyin.bizmine.minetab.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizmine.R;

public class MineShowItemViewHolder extends RecyclerView.ViewHolder {
    public View mRootView;

    public View mWallPaperShowLL;//壁纸
    public SimpleDraweeView mWallPaperShowSdv;
    public TextView mWallPaperShowChangeTv;

    public View mPhoneShowLL;//炫铃
    public SimpleDraweeView mPhoneShowSdv;
    public TextView mPhoneShowChangeTv;

    public View mCallShowLL;//来电秀
    public SimpleDraweeView mCallShowSdv;
    public TextView mCallShowChangeTv;

    public MineShowItemViewHolder(View itemView, int wallIconSize) {
        super(itemView);
        mRootView = itemView;

        mWallPaperShowLL = itemView.findViewById(R.id.mv_wallpaper_ll);
        mWallPaperShowSdv = (SimpleDraweeView) itemView.findViewById(R.id.mv_wallpaper_sdv);
        // While no wallpaper image is loaded, the tile shows the biz_mine_wallpaper placeholder,
        // stretched by FIT_XY to fill the square tile.
        mWallPaperShowSdv.getHierarchy().setPlaceholderImage(R.mipmap.biz_mine_wallpaper, ScalingUtils.ScaleType.FIT_XY);
        mWallPaperShowChangeTv = (TextView) itemView.findViewById(R.id.mv_wallpaper_change_tv);

        mPhoneShowLL = itemView.findViewById(R.id.mv_phone_ll);
        mPhoneShowSdv = (SimpleDraweeView) itemView.findViewById(R.id.mv_phone_sdv);
        mPhoneShowChangeTv = (TextView) itemView.findViewById(R.id.mv_phone_change_tv);

        mCallShowLL = itemView.findViewById(R.id.mv_call_ll);
        mCallShowSdv = (SimpleDraweeView) itemView.findViewById(R.id.mv_call_sdv);
        mCallShowChangeTv = (TextView) itemView.findViewById(R.id.mv_call_change_tv);

        //设置壁纸图标大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWallPaperShowLL.getLayoutParams();
        // Each tile gets wallIconSize for both width and height, so all three are squares of the
        // same side; for wallIconSize 240, every tile is 240×240 pixels. The casts need each
        // tile's parent to be a LinearLayout, otherwise the constructor throws ClassCastException.
        layoutParams.width = wallIconSize;
        layoutParams.height = wallIconSize;
        //设置炫铃图标大小
        layoutParams = (LinearLayout.LayoutParams) mPhoneShowLL.getLayoutParams();
        layoutParams.width = wallIconSize;
        layoutParams.height = wallIconSize;
        mPhoneShowLL.setLayoutParams(layoutParams);
        // 设置来电秀图标大小
        layoutParams = (LinearLayout.LayoutParams) mCallShowLL.getLayoutParams();
        layoutParams.width = wallIconSize;
        layoutParams.height = wallIconSize;
        mCallShowLL.setLayoutParams(layoutParams);
    }


    /**
     * Works like the ring row's updateViewHide: a posted task, a 500 ms wait when withDelay is
     * set, and 0×0 plus GONE to collapse. It has no visibility check, so each run rewrites the
     * params and calls setLayoutParams even when the card is already in the wanted state.
     */
    public void updateViewHide(final boolean hide, boolean withDelay) {
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRootView.getLayoutParams();
                if (layoutParams != null) {
                    if (hide) {
                        layoutParams.height = 0;
                        layoutParams.width = 0;
                        mRootView.setVisibility(View.GONE);
                    } else {
                        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                        mRootView.setVisibility(View.VISIBLE);
                    }
                    mRootView.setLayoutParams(layoutParams);
                }
            }
        }, withDelay ? 500L : 0L);
    }

}
