/*
 * Caches the views of the card for what is currently in use. It holds a header with icon, title,
 * subtitle and arrow; three square preview tiles for wallpaper, 炫铃 and 来电秀; and five ring rows
 * kept in parallel arrays. The constructor first sizes the tiles, then resolves each ring row's
 * children inside that row, so every array slot i describes one row.
 */
package com.iflytek.kuyin.bizmine.minetab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizmine.R;

/**
 * 描述：当前在用的holder
 */
public class MineUsingItemViewHolder extends RecyclerView.ViewHolder {
    public View mRootView;//根布局
    public View mTitleLayout;//标题布局
    public ImageView mIconIv;//标题栏icon
    public TextView mTitleTv;//标题
    public TextView mSubTitleTv;//副标题

    public View mWallPaperShowLL;//壁纸
    public SimpleDraweeView mWallPaperShowSdv;
    public TextView mWallPaperShowChangeTv;

    public View mPhoneShowLL;//炫铃
    public SimpleDraweeView mPhoneShowSdv;
    public TextView mPhoneShowChangeTv;

    public View mCallShowLL;//来电秀
    public SimpleDraweeView mCallShowSdv;
    public TextView mCallShowChangeTv;

    public ImageView mArrowIv;//箭头

    public View mCurOptLayout;//在用的选项布局
    /**
     * The size of 5 matches the five row lookups below: 0 cr_layout, 1 callring_layout, 2
     * smsring_layout, 3 alarmring_layout, 4 notiring_layout. All eight arrays use the same index
     * for the same row and must keep the same length, since the loop indexes each of them up to
     * mCurRingsView.length.
     */
    public View[] mCurRingsView = new View[5];//彩铃，来电铃声，短信，闹钟，通知
    public ImageView[] mCurRingsIconIv = new ImageView[5];
    public TextView[] mCurRingTitleTv = new TextView[5];
    public TextView[] mCurRingsSubTitleTv   = new TextView[5];
    public TextView[] mCurRingsChangeTv = new TextView[5];
    public ImageView[] mCurRingsPlayIv = new ImageView[5];
    public ProgressBar[] mCurRingsPlayPb = new ProgressBar[5];//播放的duration
    public ProgressBar[] mCurRingsPlayLoadingPb = new ProgressBar[5];//加载中

    public MineUsingItemViewHolder(View itemView, int wallIconSize) {
        super(itemView);
        mRootView = itemView;
        mTitleLayout = itemView.findViewById(R.id.title_layout);
        mIconIv = (ImageView) itemView.findViewById(R.id.icon_iv);
        mTitleTv = (TextView) itemView.findViewById(R.id.title_tv);
        mSubTitleTv = (TextView) itemView.findViewById(R.id.sub_title_tv);

        mWallPaperShowLL = itemView.findViewById(R.id.mv_wallpaper_ll);
        mWallPaperShowSdv = (SimpleDraweeView) itemView.findViewById(R.id.mv_wallpaper_sdv);
        // While no wallpaper image is loaded, the tile shows the biz_mine_wallpaper placeholder,
        // stretched by FIT_XY.
        mWallPaperShowSdv.getHierarchy().setPlaceholderImage(R.mipmap.biz_mine_wallpaper, ScalingUtils.ScaleType.FIT_XY);
        mWallPaperShowChangeTv = (TextView) itemView.findViewById(R.id.mv_wallpaper_change_tv);

        mPhoneShowLL = itemView.findViewById(R.id.mv_phone_ll);
        mPhoneShowSdv = (SimpleDraweeView) itemView.findViewById(R.id.mv_phone_sdv);
        mPhoneShowChangeTv = (TextView) itemView.findViewById(R.id.mv_phone_change_tv);

        mCallShowLL = itemView.findViewById(R.id.mv_call_ll);
        mCallShowSdv = (SimpleDraweeView) itemView.findViewById(R.id.mv_call_sdv);
        mCallShowChangeTv = (TextView) itemView.findViewById(R.id.mv_call_change_tv);

        mArrowIv = (ImageView) itemView.findViewById(R.id.arrow_iv);
        // The arrow is forced visible at construction, whatever the layout sets for arrow_iv.
        mArrowIv.setVisibility(View.VISIBLE);

        //设置壁纸图标大小

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWallPaperShowLL.getLayoutParams();
        // Width and height both take wallIconSize, so the three tiles are equal squares; for
        // example, 240 gives 240×240 pixels. The casts need the tiles to sit in a LinearLayout, or
        // the constructor throws ClassCastException.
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

        mCurOptLayout = itemView.findViewById(R.id.opt_layout);
        mCurRingsView[0] = (View) itemView.findViewById(R.id.cr_layout);
        mCurRingsView[1] = (View) itemView.findViewById(R.id.callring_layout);
        mCurRingsView[2] = (View) itemView.findViewById(R.id.smsring_layout);
        mCurRingsView[3] = (View) itemView.findViewById(R.id.alarmring_layout);
        mCurRingsView[4] = (View) itemView.findViewById(R.id.notiring_layout);

        // Each row reuses the same child ids (icon_iv, title_tv and so on), so the lookups start
        // from the row view rather than itemView. That scoping is what gives each slot its own
        // row's views. A row missing from the layout leaves a null slot in mCurRingsView, and the
        // loop then throws NullPointerException.
        for(int i=0; i<mCurRingsView.length; i++) {
            mCurRingsIconIv[i] = (ImageView) mCurRingsView[i].findViewById(R.id.icon_iv);
            mCurRingTitleTv[i] = (TextView) mCurRingsView[i].findViewById(R.id.title_tv);
            mCurRingsSubTitleTv[i] = (TextView) mCurRingsView[i].findViewById(R.id.sub_title_tv);
            mCurRingsChangeTv[i] = (TextView) mCurRingsView[i].findViewById(R.id.change_tv);
            mCurRingsPlayIv[i] = (ImageView) mCurRingsView[i].findViewById(R.id.play_iv);
            mCurRingsPlayPb[i] = (ProgressBar) mCurRingsView[i].findViewById(R.id.duration_pb);
            mCurRingsPlayLoadingPb[i] = (ProgressBar) mCurRingsView[i].findViewById(R.id.play_loading_pb);
        }
    }
}
