/*
 * Holds the views of one local-audio list row: an info area with play state, title, duration,
 * description, progress bar and a "new" badge, plus an operation menu with set-ring, DIY video and
 * delete actions. Every view is looked up once in the constructor and kept in public fields, so
 * the adapter only reads these fields when binding or wiring clicks.
 */
package com.iflytek.kuyin.bizringbase.impl.localaudio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizringbase.R;

/**
 * Class Description:
 * 本地音频ViewHolder
 */
public class LocalAudioHolder extends RecyclerView.ViewHolder {
    // 信息区域顶层容器
    public View mInfoRlyt;

    // 播放状态ImageView
    public ImageView mPlayIv;
    // 铃声时长TextView
    public TextView mDurationTv;
    // 铃声名称TextView
    public TextView mTitleTv;
    // 试听文件播放进度条
    public ProgressBar mPlayPb;
    // 铃声new标签
    public View mNewIv;
    // 描述TextView
    public TextView mDescTv;
    // 信息区域下方分隔背景
    public View mInfoLineView;

    // 操作菜单顶层布局
    public View mMenuView;
    // 设为铃声 TextView
    public TextView mSetRingTv;
    // DIY视频铃声 TextView
    public TextView mDiyMvTv;
    // 删除TextView
    public TextView mDeleteTv;

    /**
     * Bottom separator of the row, looked up from bottom_line_view.
     */
    public View mBottomLineView;

    /**
     * Expects itemView to be inflated from a layout that has all these ids; findViewById returns
     * null for an id that is absent, and a cast fails at construction if a view is not of the cast
     * type.
     */
    public LocalAudioHolder(View itemView) {
        super(itemView);
        mInfoRlyt = itemView.findViewById(R.id.info_rlyt);
        mPlayIv = (ImageView) itemView.findViewById(R.id.play_iv);
        mDurationTv = (TextView) itemView.findViewById(R.id.duration_tv);
        mTitleTv = (TextView) itemView.findViewById(R.id.ring_name_tv);
        mNewIv = itemView.findViewById(R.id.new_iv);
        mDescTv = (TextView) itemView.findViewById(R.id.singer_desc_tv);
        mPlayPb = (ProgressBar) itemView.findViewById(R.id.duration_pb);
        mInfoLineView = itemView.findViewById(R.id.info_line_view);

        mMenuView = itemView.findViewById(R.id.menu_ll);
        mSetRingTv = (TextView) itemView.findViewById(R.id.ring_opt_set_loclring_tv);
        mDiyMvTv = (TextView) itemView.findViewById(R.id.ring_opt_diy_mv_tv);
        mDeleteTv = (TextView) itemView.findViewById(R.id.ring_opt_delete_tv);
        mBottomLineView = itemView.findViewById(R.id.bottom_line_view);
    }
}
