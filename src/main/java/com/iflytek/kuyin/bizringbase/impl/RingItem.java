/*
 * Binds one RingResItem and its list position, and forwards each click on the row's views to the
 * page presenter with that ring and position. setPlayStatus and setPlayProgress let the list's
 * player drive the play controls. As IStoreView, the row shows whether the author is followed
 * after a follow or unfollow request.
 */
package com.iflytek.kuyin.bizringbase.impl;

import android.view.View;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.audioplayer.PlayState;

/**
 * A ring row of the ring lists: tapping the row expands it and plays, the menu sets the colour
 * ring or the local ring, downloads, shares or opens the more menu, and the author block opens or
 * follows the author. Every action goes to the page's AbstractRingPresenter.
 */
public class RingItem extends AbstractBaseRingViewHolder<AbstractRingPresenter>
        implements View.OnClickListener, IStoreView {
    /**
     * Handed to the presenter on row taps and play taps.
     */
    private final IPlayStatusChange mPlayStatusChange;
    private RingResItem mData;
    private int mPos;
    /**
     * Stays false unless setHighLight(true) is called, which search pages do before binding.
     */
    private boolean mHighLight;

    public RingItem(View view, IPlayStatusChange playStatusChange) {
        super(view);
        mPlayStatusChange = playStatusChange;
        // Ids missing from a layout variant are skipped. Every listener is this holder, and
        // onClick tells the views apart by id.
        for (int id : new int[]{R.id.ring_info, R.id.play_rlyt, R.id.ring_opt_setcr_llyt, R.id.ring_opt_set_loclring_tv,
                R.id.download_opt_flyt, R.id.ring_opt_more_flyt, R.id.ring_opt_share_tv, R.id.author_view,
                R.id.cb_user_follow, R.id.ring_opt_link_mv_tv}) {
            View v = view.findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    /** Search pages highlight the ring's matched words (RingResItem.hlws) in title and singer. */
    public void setHighLight(boolean highLight) {
        mHighLight = highLight;
    }

    @Override
    public void refreshView(Object data, int position, int count) {
        mData = (RingResItem) data;
        mPos = position;
        // With highlighting off, no match words are passed, so the title and singer are drawn
        // plainly.
        RingItemHelper.displayRingItem(mData, this, false, mHighLight ? mData.hlws : null, true);
        // This also makes mData the ring whose download callbacks this row accepts.
        displayDownloadStatus(mData);
    }

    public void setPlayStatus(PlayState playState) {
        // The state is stored on the ring before drawing, so the ring and the controls agree.
        mData.updatePlayState(playState);
        RingItemHelper.displayPlayStatus(mData, mPlayPb, mPlayIv, mPlayLoadingPb);
    }

    public void setPlayProgress(int progress) {
        mPlayPb.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks before the first bind, or without a page presenter, are dropped.
        if (mData == null || mPagePresenter == null) {
            return;
        }
        if (id == R.id.ring_info) {
            mPagePresenter.clickViewItem(mData, mPos, mPlayStatusChange);
        } else if (id == R.id.play_rlyt) {
            mPagePresenter.clickPlay(mData, mPos, mPlayStatusChange);
        } else if (id == R.id.ring_opt_setcr_llyt) {
            mPagePresenter.clickSetCr(mData, mPos);
        } else if (id == R.id.ring_opt_set_loclring_tv) {
            mPagePresenter.clickSetLocalRing(mData, mPos, null);
        } else if (id == R.id.download_opt_flyt) {
            // This holder is passed as the download listener, so progress and the result come back
            // to this row.
            mPagePresenter.clickDownloadRing(mData, mPos, this);
        } else if (id == R.id.ring_opt_more_flyt) {
            mPagePresenter.clickMore(mData, mPos, 0);
        } else if (id == R.id.ring_opt_share_tv) {
            mPagePresenter.clickShare(mData, mPos, "1");
        } else if (id == R.id.author_view) {
            mPagePresenter.clickAuthor(mData, mPos);
        } else if (id == R.id.cb_user_follow) {
            // The holder is passed as the IStoreView, so the follow result updates this row's
            // button.
            mPagePresenter.clickFollowAuthor(mData, mPos, this);
        } else if (id == R.id.ring_opt_link_mv_tv) {
            mPagePresenter.clickRingLinkMv(mData, mPos, AbstractRingPresenter.CLICK_LINK_MV_TYPE_EXPEND);
        }
    }

    @Override
    public void onChangeStoreStatus(boolean isStored) {
        mFollowUserIV.setImageResource(isStored ? R.mipmap.core_biz_btn_followed_user : R.mipmap.core_biz_btn_follow_user);
    }

    @Override
    public void onStoreResult(boolean isSuccess, int result) {
        // A successful follow shows "followed"; a failed one shows "not followed".
        onChangeStoreStatus(isSuccess);
    }

    @Override
    public void onUnStoreResult(boolean isSuccess, int result) {
        // A successful unfollow shows "not followed"; a failed one keeps "followed".
        onChangeStoreStatus(!isSuccess);
    }
}
