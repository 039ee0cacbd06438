package com.iflytek.kuyin.bizringbase.impl;

import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;

/**
 * A ring row of the ring lists: tapping the row expands it and plays, the menu sets the colour
 * ring or the local ring, downloads, shares or opens the more menu, and the author block opens or
 * follows the author. Every action goes to the page's AbstractRingPresenter.
 */
public class RingItem extends AbstractBaseRingViewHolder<AbstractRingPresenter>
        implements View.OnClickListener, IStoreView, OnDownloadListener {
    private final IPlayStatusChange mPlayStatusChange;
    private RingResItem mData;
    private int mPos;
    private boolean mHighLight;

    public RingItem(View view, IPlayStatusChange playStatusChange) {
        super(view);
        mPlayStatusChange = playStatusChange;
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
        RingItemHelper.displayRingItem(mData, this, false, mHighLight ? mData.hlws : null, true);
        Resources res = itemView.getResources();
        RingItemHelper.displayDownloadStatus(mData, mDownloadView, mDownloadPb, mDownloadTv,
                res.getColor(R.color.biz_rb_ring_disable_status), res.getColor(R.color.biz_rb_ring_enable_status),
                res.getDrawable(R.mipmap.biz_rb_ring_downloaded), res.getDrawable(R.mipmap.biz_rb_ring_download), true);
    }

    public void setPlayStatus(PlayState playState) {
        mData.updatePlayState(playState);
        RingItemHelper.displayPlayStatus(mData, mPlayPb, mPlayIv, mPlayLoadingPb);
    }

    public void setPlayProgress(int progress) {
        mPlayPb.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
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
            mPagePresenter.clickDownloadRing(mData, mPos, this);
        } else if (id == R.id.ring_opt_more_flyt) {
            mPagePresenter.clickMore(mData, mPos, 0);
        } else if (id == R.id.ring_opt_share_tv) {
            mPagePresenter.clickShare(mData, mPos, "1");
        } else if (id == R.id.author_view) {
            mPagePresenter.clickAuthor(mData, mPos);
        } else if (id == R.id.cb_user_follow) {
            mPagePresenter.clickFollowAuthor(mData, mPos, this);
        } else if (id == R.id.ring_opt_link_mv_tv) {
            mPagePresenter.clickRingLinkMv(mData, mPos, AbstractRingPresenter.CLICK_LINK_MV_TYPE_EXPEND);
        }
    }

    /** Download callbacks of another ring (the holder was rebound meanwhile) are ignored. */
    private boolean isMine(String id) {
        return mData != null && id != null && id.equals(mData.id);
    }

    @Override
    public void onDownloadProgress(String id, long current, long total, long speed, IDownloadItem... items) {
        if (isMine(id) && total > 0) {
            mDownloadPb.setVisibility(View.VISIBLE);
            mDownloadPb.setProgress((int) (current * 100 / total));
        }
    }

    @Override
    public void onDownloadError(String id, int errorCode, IDownloadItem... items) {
        Toast.makeText(itemView.getContext(), R.string.biz_rb_download_failed, Toast.LENGTH_SHORT).show();
        if (isMine(id)) {
            refreshView(mData, mPos, 0);
        }
    }

    @Override
    public void onDownloadComplete(String id, IDownloadItem... items) {
        for (IDownloadItem item : items) {
            if (item instanceof RingResItem) {
                new DownloadRingResCache().saveCacheInfo((RingResItem) item);
            }
        }
        Toast.makeText(itemView.getContext(), R.string.biz_rb_ring_downloaded, Toast.LENGTH_SHORT).show();
        if (isMine(id)) {
            refreshView(mData, mPos, 0);
        }
    }

    @Override
    public void onChangeStoreStatus(boolean isStored) {
        mFollowUserIV.setImageResource(isStored ? R.mipmap.core_biz_btn_followed_user : R.mipmap.core_biz_btn_follow_user);
    }

    @Override
    public void onStoreResult(boolean isSuccess, int result) {
        onChangeStoreStatus(isSuccess);
    }

    @Override
    public void onUnStoreResult(boolean isSuccess, int result) {
        onChangeStoreStatus(!isSuccess);
    }
}
