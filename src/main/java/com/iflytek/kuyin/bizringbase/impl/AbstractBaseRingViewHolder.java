/*
 * Looks up every view of a ring row once, in the constructor, and keeps them in public fields that
 * RingItemHelper and subclasses fill. displayDownloadStatus records which ring the row currently
 * shows. The download callbacks compare their id with that ring, so a row recycled for another
 * ring is not redrawn by an old download. On completion, each finished RingResItem is recorded in
 * DownloadRingResCache before the toast and redraw.
 */
package com.iflytek.kuyin.bizringbase.impl;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.view.AbstractViewHolder;

/**
 * A ring row as RingItemHelper draws it: title block, expandable menu, author block and play
 * controls. The views are looked up by the ids of the ring row layouts (biz_rb_item_ring3);
 * a layout without one of them leaves the field null. The row shows its ring's download state and
 * is the listener of the downloads started from it.
 */
public abstract class AbstractBaseRingViewHolder<P> extends AbstractViewHolder<P> implements OnDownloadListener {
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
    /**
     * The ring last passed to displayDownloadStatus. It is null until the first bind, and then
     * isMine rejects every callback.
     */
    private RingResItem mDownloadRing;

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

    /** Shows the ring's download state: 下载, 已下载 or the gray entry. */
    public void displayDownloadStatus(RingResItem ring) {
        // This is set before drawing so that later callbacks are matched against the ring bound
        // now.
        mDownloadRing = ring;
        Resources res = itemView.getResources();
        // Colours and icons are read from resources on every call: the disabled and enabled
        // colours, then the downloaded and download icons.
        RingItemHelper.displayDownloadStatus(ring, mDownloadView, mDownloadPb, mDownloadTv,
                res.getColor(R.color.biz_rb_ring_disable_status), res.getColor(R.color.biz_rb_ring_enable_status),
                res.getDrawable(R.mipmap.biz_rb_ring_downloaded), res.getDrawable(R.mipmap.biz_rb_ring_download), true);
    }

    /** Download callbacks of another ring (the holder was rebound meanwhile) are ignored. */
    private boolean isMine(String id) {
        return mDownloadRing != null && id != null && id.equals(mDownloadRing.id);
    }

    @Override
    public void onDownloadProgress(String id, long current, long total, long speed, IDownloadItem... items) {
        // total > 0 guards the division. For example, 512 of 2048 bytes gives 512 * 100 / 2048 =
        // 25. The product is computed in long before the int cast, so large files do not overflow.
        if (isMine(id) && total > 0) {
            mDownloadPb.setVisibility(View.VISIBLE);
            mDownloadPb.setProgress((int) (current * 100 / total));
        }
    }

    @Override
    public void onDownloadError(String id, int errorCode, IDownloadItem... items) {
        // The failure toast appears for every error callback, even one for another ring. Only the
        // row redraw is limited to this row's ring.
        Toast.makeText(itemView.getContext(), R.string.biz_rb_download_failed, Toast.LENGTH_SHORT).show();
        if (isMine(id)) {
            // Redraws the download entry from the ring's current state.
            displayDownloadStatus(mDownloadRing);
        }
    }

    @Override
    public void onDownloadComplete(String id, IDownloadItem... items) {
        // Only items that are RingResItem are recorded. Other item types, such as BgmDownloader's
        // audio and lyrics items, are skipped.
        for (IDownloadItem item : items) {
            if (item instanceof RingResItem) {
                // The ring is recorded under its saved file path, so a later lookup of that file
                // finds the ring's id, title and singer.
                new DownloadRingResCache().saveCacheInfo((RingResItem) item);
            }
        }
        Toast.makeText(itemView.getContext(), R.string.biz_rb_ring_downloaded, Toast.LENGTH_SHORT).show();
        // As with errors, the toast is shown for any ring, but the row is redrawn only for its
        // own.
        if (isMine(id)) {
            displayDownloadStatus(mDownloadRing);
        }
    }
}
