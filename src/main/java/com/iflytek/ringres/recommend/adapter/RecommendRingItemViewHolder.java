/*
 * ViewHolder for a single ring item in the recommend list. The constructor looks up every widget
 * and assigns it to fields inherited from AbstractBaseRingViewHolder, so the shared RingItemHelper
 * can fill them when refreshView runs. It also implements IStoreView to show the result of
 * following or unfollowing the author. On failure it shows an error toast and puts the follow
 * button back to its previous state.
 */
package com.iflytek.ringres.recommend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.kuyin.bizringbase.impl.AbstractBaseRingViewHolder;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.bizringbase.impl.RingItemHelper;
import com.iflytek.lib.utility.ToastUtil;
import com.iflytek.ringres.R;

public class RecommendRingItemViewHolder extends AbstractBaseRingViewHolder<AbstractRingPresenter>
        implements IStoreView {

    /**
     * -----------------索引-----------------
     */
    // 索引容器布局
    public View mIndexFlyt;

    /**
     * -----------------作品展示-----------------
     */
    /**
     * 铃声信息
     */
    public View mRingView;

    public View mShowMoreView;

    /**
     * Most assigned fields belong to the base class; only mIndexFlyt, mRingView and mShowMoreView
     * are declared here.
     */
    public RecommendRingItemViewHolder(View view) {
        super(view);

        mIndexFlyt = view.findViewById(R.id.index_flyt);

        mRingView = view.findViewById(R.id.ring_info);
        mTitleTv = (TextView) view.findViewById(R.id.ring_name_tv);

        mPlayPb = (ProgressBar) view.findViewById(R.id.duration_pb);

        // 作品功能属性（cr设置，热播、上新）
        mMenuAuthorRlyt = view.findViewById(R.id.menu_author_rlyt);
        mCrIv = (ImageView) view.findViewById(R.id.cr_iv);
        mHotIv = (ImageView) view.findViewById(R.id.hot_iv);
        mNewIv = (ImageView) view.findViewById(R.id.new_iv);
        mHqIv = (ImageView) view.findViewById(R.id.hq_tag_iv);
        mDescTv = (TextView) view.findViewById(R.id.singer_desc_tv);
        mFireTv = (TextView) view.findViewById(R.id.fire);
        // 时长容器
        mDurMvLLyt = view.findViewById(R.id.duration_mv_llyt);
        mRelativeMvIv = (ImageView) view.findViewById(R.id.relative_mv_iv);

        mLinkMvTv = (TextView) view.findViewById(R.id.ring_opt_link_mv_tv);
        mDurationTv = (TextView) view.findViewById(R.id.duration_tv);

        // 分割线
        mMenuDividerView = view.findViewById(R.id.menu_divider_view);

        /**
         * -----------------主功能-----------------
         */
        // 作品菜单主功能容器
        mRingMenuView = view.findViewById(R.id.ring_menu);
        // 作品设置彩铃按钮、不可用时按钮（带动画）
        mSetCRView = (TextView) view.findViewById(R.id.ring_opt_setcr_tv);
        // These two ids are resolved against the bizringbase module's resource class rather than
        // this module's.
        mSetCRLLyt = view.findViewById(com.iflytek.kuyin.bizringbase.R.id.ring_opt_setcr_llyt);
        mSetCRSdv = (SimpleDraweeView) view.findViewById(com.iflytek.kuyin.bizringbase.R.id.ring_opt_setcr_sdv);
        // 作品设置本地铃声按钮
        mSetLocalView = (TextView) view.findViewById(R.id.ring_opt_set_loclring_tv);
        // 作品下载按钮容器
        mDownloadView = view.findViewById(R.id.download_opt_flyt);
        mDownloadTv = (TextView) view.findViewById(R.id.ring_opt_download_tv);
        mDownloadPb = (ProgressBar) view.findViewById(R.id.ring_download_pb);
        // 作品更多容器
        mShowMoreView = view.findViewById(R.id.ring_opt_more_flyt);
        mShareTv = (TextView) view.findViewById(R.id.ring_opt_share_tv);

        /**
         * -----------------作者简介-----------------
         */
        // 作品Item分割线
        mAuthorDividerView = view.findViewById(R.id.author_divider_view);
        mAuthorInfoView = view.findViewById(R.id.author_view);

        mAuthorImg = (SimpleDraweeView) view.findViewById(R.id.author_head_sdv);
        mAuthorNameTv = (TextView) view.findViewById(R.id.author_name_tv);
        mAuthorInfoTv = (TextView) view.findViewById(R.id.author_detail_tv);
        mAuthortagIv = (TextView) view.findViewById(R.id.author_tag_iv);
        mFollowUserIV = (ImageView) view.findViewById(R.id.cb_user_follow);
        mAuthorCrownIV = (ImageView) view.findViewById(R.id.user_crowns_iv);

        mPlayRlyt = view.findViewById(R.id.play_rlyt);
        mPlayIv = (ImageView) view.findViewById(R.id.play_iv);
        mPlayLoadingPb = (ProgressBar) view.findViewById(R.id.play_loading_pb);
        mBottomLineView = view.findViewById(R.id.bottom_line_view);

    }

    @Override
    public void refreshView(Object object, int position, int type) {
        // The cast assumes the bound object is always a RingResItem; display work is delegated
        // entirely to RingItemHelper.
        RingResItem ringResItem = (RingResItem) object;
        RingItemHelper.displayRingItem(ringResItem, this, false, null,true);
    }

    @Override
    public void onChangeStoreStatus(boolean isStore) {
        // true shows the "followed" icon and false shows the "follow" icon.
        mFollowUserIV
                .setImageResource(isStore ? R.mipmap.core_biz_btn_followed_user
                        : R.mipmap.core_biz_btn_follow_user);
    }

    @Override
    public void onStoreResult(boolean success, int errorCode) {
        if (success) {
            // mRingView is used only as the source of a Context for the toast.
            ToastUtil.toast(mRingView.getContext(), com.iflytek.corebusiness.R.string.core_biz_follow_success);
        } else {
            failTip(errorCode, com.iflytek.corebusiness.R.string.core_biz_follow_failed);
            // A failed follow puts the button back to the not-followed icon.
            onChangeStoreStatus(false);
        }
    }

    @Override
    public void onUnStoreResult(boolean success, int errorCode) {
        if (success) {
            ToastUtil.toast(mRingView.getContext(), com.iflytek.corebusiness.R.string.core_biz_unfollow_success);
        } else {
            failTip(errorCode, com.iflytek.corebusiness.R.string.core_biz_unfollow_failed);
            // A failed unfollow puts the button back to the followed icon.
            onChangeStoreStatus(true);
        }
    }

    // -2: 网络异常, -1: 超时
    private void failTip(int errorCode, int ResIdTip) {
        // -2 and -1 get fixed network-exception and timeout messages; any other code shows the
        // caller's operation-specific message, e.g. "follow failed".
        if (errorCode == -2) {
            Toast.makeText(mRingView.getContext(), com.iflytek.corebusiness.R.string.lib_view_network_exception_retry_later,
                    Toast.LENGTH_SHORT).show();
        } else if (errorCode == -1) {
            Toast.makeText(mRingView.getContext(), com.iflytek.corebusiness.R.string.lib_view_network_timeout_retry_later,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mRingView.getContext(), ResIdTip, Toast.LENGTH_SHORT).show();
        }
    }
}
