/*
 * Shows one background-music ring row: title, singer, duration and an optional lyric badge, plus a
 * play control that appears only while the row is expanded. refreshView copies the item and its
 * position into the holder and restyles the row from the item's isGray, lrc and mExpandStatus
 * fields. Clicks on the info area or the play control then forward that item and position to the
 * page presenter, along with the IPlayStatusChange given at construction. setPlayStatus and
 * setPlayProgress update the play widgets in place as playback reports arrive, and setPlayStatus
 * also records the state on the item.
 */
package com.iflytek.kuyin.bizringbase.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.AbstractViewHolder;

public class BgmRingItem extends AbstractViewHolder<AbstractRingPresenter> implements View.OnClickListener {

    /**
     * Item and position from the last refreshView. The click handlers read them, so the holder
     * must be bound before it receives a click.
     */
    private RingResItem mData;
    private int mPos;

    private TextView mRingNmTv;//铃声名
    private TextView mSingerTv;//歌手名
    private TextView mDurationTv;//时长

    // 歌词标志
    private ImageView mLrcTag;

    //添加播放切片视图
    private ProgressBar mPlayPb;
    private ImageView mPlayIv;
    private ProgressBar mPlayLoadingPb;
    private View mPlayRlyt;
    private View mDurMvLLyt;

    private View mRingView;

    /**
     * Constructor settings: mShowLrc gates the lyric badge, and mSelectBgColor paints the info
     * area of a clicked or expanded row.
     */
    private boolean mShowLrc;
    private int mSelectBgColor;

    private IPlayStatusChange mPlayStatusChange;
    private OnClickItemListener mListener;

    public static final int LAYOUT_ID = R.layout.biz_rb_bgm_ring_item;

    public BgmRingItem(View view, OnClickItemListener listener, IPlayStatusChange playStatusChange, int selectBgColor, boolean showLrc) {
        super(view);
        this.mShowLrc = showLrc;
        this.mSelectBgColor = selectBgColor;
        this.mPlayStatusChange = playStatusChange;
        this.mListener = listener;
        mRingView = (View) view.findViewById(R.id.ring_info);
        mRingView.setOnClickListener(this);
        mRingNmTv = (TextView) view.findViewById(R.id.ring_name_tv);
        mSingerTv = (TextView) view.findViewById(R.id.singer_desc_tv);

        mLrcTag = (ImageView) view.findViewById(R.id.lrc_iv);
        mDurationTv = (TextView) view.findViewById(R.id.duration_tv);
        mDurMvLLyt = (View) view.findViewById(R.id.duration_mv_llyt);
        mPlayIv = (ImageView) view.findViewById(R.id.play_iv);
        mPlayLoadingPb = (ProgressBar) view.findViewById(R.id.play_loading_pb);
        mPlayPb = (ProgressBar) view.findViewById(R.id.duration_pb);
        mPlayRlyt = view.findViewById(R.id.play_rlyt);
        mPlayRlyt.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view == mRingView) {
            // Gray items ignore info-area clicks entirely: no listener call, no presenter call and
            // no highlight.
            if(mData.isGray){
                return;
            }
            if (mListener != null) {
                mListener.onItemClick(mPos, mData);
            }
            mPagePresenter.clickViewItem(mData, mPos, mPlayStatusChange);
            // Highlights immediately, before any rebind. The next refreshView sets the color from
            // mExpandStatus again.
            mRingView.setBackgroundColor(mSelectBgColor);
        } else if (view == mPlayRlyt) {
            // The play control is only visible on expanded rows, so this path is reached only
            // there.
            mPagePresenter.clickPlay(mData, mPos, mPlayStatusChange);
        }
    }

    @Override
    public void refreshView(Object object, int position, int itemCount) {
        mData = (RingResItem) object;
        mPos = position;
        mRingNmTv.setText(mData.title);
        mSingerTv.setText(mData.singer);
        // Both labels are recolored in each branch because holders are reused. Skipping one would
        // leave a gray label on an enabled row.
        if(mData.isGray){
            mRingNmTv.setTextColor(mRingNmTv.getContext().getResources().getColor(R.color.biz_rb_ring_disable_status));
            mSingerTv.setTextColor(mRingNmTv.getContext().getResources().getColor(R.color.biz_rb_ring_disable_status));
        }else{
            mRingNmTv.setTextColor(mRingNmTv.getContext().getResources().getColor(R.color.biz_rb_text_title));
            mSingerTv.setTextColor(mRingNmTv.getContext().getResources().getColor(R.color.biz_rb_text_des));
        }
        // The badge needs both non-empty lyrics and mShowLrc. For example, an item with lyrics in
        // a holder built with showLrc false shows no badge.
        if (StringUtil.isNotEmpty(mData.lrc) && mShowLrc) {
            mLrcTag.setVisibility(View.VISIBLE);
        } else {
            mLrcTag.setVisibility(View.GONE);
        }

        mDurationTv.setText(mData.getDurationStr());

        // Expanded rows swap the duration block for the play control, so exactly one of the two is
        // visible.
        mPlayRlyt.setVisibility(mData.mExpandStatus ? View.VISIBLE : View.GONE);
        mDurMvLLyt.setVisibility(!mData.mExpandStatus ? View.VISIBLE : View.GONE);

        mRingView.setBackgroundColor(mData.mExpandStatus ? mSelectBgColor : Color.TRANSPARENT);
        RingItemHelper.displayPlayStatus(mData, mPlayPb, mPlayIv, mPlayLoadingPb);
    }

    public void setPlayStatus(PlayState status) {
        mData.updatePlayState(status);
        // OPENING replaces the play icon with the loading spinner and resets progress to 0. Every
        // other state restores the icon: PLAYING and PREPARE get the pause image and a visible
        // progress bar, and anything else gets the start image with the bar hidden.
        if (status == PlayState.OPENING) {
            mPlayIv.setVisibility(View.GONE);
            mPlayLoadingPb.setVisibility(View.VISIBLE);
            mPlayPb.setVisibility(View.VISIBLE);
            mPlayPb.setProgress(0);
        } else {
            mPlayIv.setVisibility(View.VISIBLE);
            mPlayLoadingPb.setVisibility(View.GONE);
            if (status == PlayState.PLAYING || status == PlayState.PREPARE) {
                mPlayIv.setImageResource(R.mipmap.lib_view_ring_play_pause);
                mPlayPb.setVisibility(View.VISIBLE);
            } else if (status == PlayState.PAUSED) {
                mPlayIv.setImageResource(R.mipmap.lib_view_ring_play_start);
                mPlayPb.setVisibility(View.GONE);
            } else {
                mPlayIv.setImageResource(R.mipmap.lib_view_ring_play_start);
                mPlayPb.setVisibility(View.GONE);
            }
        }
    }

    public void setPlayProgress(int progress) {
        // Progress is written to the bar even while it is hidden.
        if (mPlayPb != null) {
            mPlayPb.setProgress(progress);
        }
    }

    public interface OnClickItemListener {
        void onItemClick(int position, RingResItem ringItem);
    }
}
