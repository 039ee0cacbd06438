package com.iflytek.kuyin.bizringbase.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.view.AbstractViewHolder;

/**
 * A ring row as RingItemHelper draws it: title block, expandable menu, author block and play
 * controls. The views are looked up by the ids of the ring row layouts (biz_rb_item_ring3);
 * a layout without one of them leaves the field null.
 */
public abstract class AbstractBaseRingViewHolder<P> extends AbstractViewHolder<P> {
    public TextView mTitleTv, mDescTv, mDurationTv, mFireTv, mLinkMvTv, mSetCRView, mSetLocalView, mDownloadTv, mShareTv;
    public ImageView mHotIv, mNewIv, mHqIv, mRelativeMvIv, mCrIv, mPlayIv;
    public View mMenuAuthorRlyt, mRingMenuView, mMenuDividerView, mDurMvLLyt, mPlayRlyt, mSetCRLLyt, mDownloadView;
    public ProgressBar mPlayPb, mPlayLoadingPb, mDownloadPb;
    public SimpleDraweeView mSetCRSdv;
    // 作者信息
    public View mAuthorInfoView, mAuthorDividerView, mBottomLineView;
    public SimpleDraweeView mAuthorImg;
    public TextView mAuthorNameTv, mAuthorInfoTv, mAuthortagIv;
    public ImageView mAuthorCrownIV, mFollowUserIV;

    public AbstractBaseRingViewHolder(View view) {
        super(view);
        mTitleTv = view.findViewById(R.id.ring_name_tv);
        mDescTv = view.findViewById(R.id.singer_desc_tv);
        mDurationTv = view.findViewById(R.id.duration_tv);
        mFireTv = view.findViewById(R.id.fire);
        mHotIv = view.findViewById(R.id.hot_iv);
        mNewIv = view.findViewById(R.id.new_iv);
        mHqIv = view.findViewById(R.id.hq_tag_iv);
        mRelativeMvIv = view.findViewById(R.id.relative_mv_iv);
        mCrIv = view.findViewById(R.id.cr_iv);
        mDurMvLLyt = view.findViewById(R.id.duration_mv_llyt);
        mMenuAuthorRlyt = view.findViewById(R.id.menu_author_rlyt);
        mRingMenuView = view.findViewById(R.id.ring_menu);
        mMenuDividerView = view.findViewById(R.id.menu_divider_view);
        mPlayRlyt = view.findViewById(R.id.play_rlyt);
        mPlayIv = view.findViewById(R.id.play_iv);
        mPlayPb = view.findViewById(R.id.duration_pb);
        mPlayLoadingPb = view.findViewById(R.id.play_loading_pb);
        mSetCRLLyt = view.findViewById(R.id.ring_opt_setcr_llyt);
        mSetCRSdv = view.findViewById(R.id.ring_opt_setcr_sdv);
        mSetCRView = view.findViewById(R.id.ring_opt_setcr_tv);
        mSetLocalView = view.findViewById(R.id.ring_opt_set_loclring_tv);
        mDownloadView = view.findViewById(R.id.download_opt_flyt);
        mDownloadTv = view.findViewById(R.id.ring_opt_download_tv);
        mDownloadPb = view.findViewById(R.id.ring_download_pb);
        mLinkMvTv = view.findViewById(R.id.ring_opt_link_mv_tv);
        mShareTv = view.findViewById(R.id.ring_opt_share_tv);
        mAuthorInfoView = view.findViewById(R.id.author_view);
        mAuthorDividerView = view.findViewById(R.id.author_divider_view);
        mBottomLineView = view.findViewById(R.id.bottom_line_view);
        mAuthorImg = view.findViewById(R.id.author_head_sdv);
        mAuthorNameTv = view.findViewById(R.id.author_name_tv);
        mAuthorInfoTv = view.findViewById(R.id.author_detail_tv);
        mAuthortagIv = view.findViewById(R.id.author_tag_iv);
        mAuthorCrownIV = view.findViewById(R.id.user_crowns_iv);
        mFollowUserIV = view.findViewById(R.id.cb_user_follow);
    }
}
