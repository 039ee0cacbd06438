/*
 * Binds one work of the MV detail pager. bindViewHolder resets the holder and shows the list
 * item's name and cover. It then takes the detail from MvDetailDataMgr or asks the presenter to
 * load it, and onMvDetailRequestSuccess receives the loaded result. Once a detail shows, its
 * missing media is downloaded; on completion, the video or the music plays in the one MediaPlayer
 * held by KYMediaManager, which every holder shares. A static token marks the holder that started
 * that player last, so only that holder attaches its surface to it or resets it. Clicks go to
 * MvDetailPresenter, which gets this holder as its view.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.filter.GetMVTagMgr;
import com.iflytek.kuyin.videoplayer.KYMediaManager;
import com.iflytek.kuyin.videoplayer.KYVideoPlayer;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.fileload.MultiFileDownloader;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.NumberFormat;
import com.iflytek.lib.utility.ToastUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.IBaseView;
import com.iflytek.lib.view.dialog.KuyinWaitingDialog;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the MV detail pager: loads the work's detail (from the cache or the server), fetches
 * its media and plays it in the pager's shared player, and hands every action to its presenter.
 */
public class MvDetailVH extends RecyclerView.ViewHolder implements IBaseView, IStoreView, View.OnClickListener,
        OnDownloadListener, TextureView.SurfaceTextureListener {
    private static final String TAG = "MvDetailVH";
    /** Index of the work in the pager's list, handed back when the work is deleted. */
    public int mPosition;
    private final Activity mActivity;
    /**
     * Cache of loaded details by work id, checked before any request.
     */
    private final MvDetailDataMgr mDataMgr;
    /**
     * Scene passed to the tag lookup of a detail loaded by id.
     */
    private final int mScene;
    private final MvDetailPresenter mPresenter;
    /**
     * When true, share opens once for the first detail shown; the flag is then cleared, so later
     * binds don't share again.
     */
    private boolean mNeedShare;
    /**
     * The item bound now; callbacks compare ids against it to drop answers meant for a work no
     * longer shown.
     */
    private IMvResourceItem mItem;
    /**
     * Null until the detail shows; most clicks are refused while it is null.
     */
    private MvDetail mDetail;
    /**
     * Pending media download, cancelled by cancelRequest on rebind or when the pager moves on.
     */
    private MultiFileDownloader mDownloader;
    /**
     * True once all media of the shown work is on disk; reset on every bind.
     */
    private boolean mDownloadCompleted;
    /**
     * True from the moment this holder starts the shared player until onDestroy.
     */
    private boolean mPlaying;
    /** Counts starts of the shared player; the holder with the latest count owns it. */
    private static int sPlayToken;
    /**
     * Value of sPlayToken when this holder last started playing; it still equals sPlayToken only
     * if no other holder has started since. For example, A plays (token 1), then B plays (token
     * 2): A's onDestroy sees 1 ≠ 2 and leaves B playing.
     */
    private int mPlayToken;
    /**
     * Surface over this page's texture; null before it is available and after it is destroyed.
     */
    private Surface mSurface;
    private KuyinWaitingDialog mWaitingDialog;
    private final SimpleDraweeView mCoverSdv, mAuthorSdv;
    private final TextView mStatusTv, mNameTv, mDescTv, mAuthorTv, mFollowTv, mCollectTv, mCommentTv, mShareTv,
            mGiftTv, mBgmTv, mMoreTv;

    /**
     * The back, set-show and wallpaper views are only clicked, never updated, so their references
     * are not kept.
     */
    public MvDetailVH(View view, Context context, Activity activity, MvDetailDataMgr dataMgr, StatsLocInfo locInfo,
                      Bundle arguments, boolean needShare, int scene) {
        super(view);
        mActivity = activity;
        mDataMgr = dataMgr;
        mNeedShare = needShare;
        mScene = scene;
        mPresenter = new MvDetailPresenter(context, activity, this, locInfo, arguments, dataMgr);
        ((TextureView) view.findViewById(R.id.mv_detail_texture)).setSurfaceTextureListener(this);
        mCoverSdv = view.findViewById(R.id.mv_detail_cover_sdv);
        mAuthorSdv = view.findViewById(R.id.mv_detail_author_sdv);
        mAuthorSdv.setOnClickListener(this);
        mStatusTv = tv(R.id.mv_detail_status_tv);
        mNameTv = tv(R.id.mv_detail_name_tv);
        mDescTv = tv(R.id.mv_detail_desc_tv);
        mAuthorTv = tv(R.id.mv_detail_author_tv);
        mFollowTv = tv(R.id.mv_detail_follow_tv);
        mCollectTv = tv(R.id.mv_detail_collect_tv);
        mCommentTv = tv(R.id.mv_detail_comment_tv);
        mShareTv = tv(R.id.mv_detail_share_tv);
        mGiftTv = tv(R.id.mv_detail_gift_tv);
        mBgmTv = tv(R.id.mv_detail_bgm_tv);
        mMoreTv = tv(R.id.mv_detail_more_tv);
        tv(R.id.mv_detail_back_tv);
        tv(R.id.mv_detail_setshow_tv);
        tv(R.id.mv_detail_wallpaper_tv);
    }

    /**
     * Finds a text view in the item and makes this holder its click listener.
     */
    private TextView tv(int id) {
        TextView tv = itemView.findViewById(id);
        tv.setOnClickListener(this);
        return tv;
    }

    /** Shows the work at this position: the cached detail at once, otherwise after loading it. */
    public void bindViewHolder(IMvResourceItem item, int position) {
        // Stops the previous work's download and playback before the holder is reused.
        onDestroy();
        mPosition = position;
        mItem = item;
        // Clearing the detail blocks most clicks and drops download callbacks until the new detail
        // shows.
        mDetail = null;
        mDownloadCompleted = false;
        // An MVSimple already carries name and cover, shown while the detail loads.
        if (item instanceof MVSimple) {
            mNameTv.setText(((MVSimple) item).name);
            FrescoHelper.loadImage(mCoverSdv, ((MVSimple) item).simg);
        }
        mPresenter.setId(item.getId());
        MvDetailData data = mDataMgr.getMvDetailData(item.getId());
        if (data != null) {
            showDetail(data.mvDetail);
        } else {
            // Not cached: the status view shows loading, and tapping it later retries (see
            // onClick).
            mStatusTv.setText("加载中…");
            mStatusTv.setVisibility(View.VISIBLE);
            mPresenter.requestDetail();
        }
    }

    /** code 0 with the detail; -2 network error, -1 other failure. */
    public void onMvDetailRequestSuccess(MvDetail detail, int code) {
        // Drops results when no item is bound or the holder has been rebound to another work.
        if (mItem == null || (detail != null && !TextUtils.equals(detail.id, mItem.getId()))) {
            return;
        }
        if (code == 0 && detail != null) {
            // A detail loaded by id has no list tags: it is tagged (member-only, gray) before it
            // shows, so its set actions see them.
            if (!GetMVTagMgr.getInstance().getMVDetailTag(Collections.singletonList(detail), mScene, () -> {
                // The tag callback can come after a rebind, so the id is checked again before
                // showing.
                if (mItem != null && TextUtils.equals(detail.id, mItem.getId())) {
                    showDetail(detail);
                }
            })) {
                // On a false return the callback is not awaited and the detail shows at once.
                showDetail(detail);
            }
            // Load success is reported here even while tagging may still be pending.
            mPresenter.onMvDetailLoadResultEvent("0", "");
        } else {
            // The status text stays visible as a retry button: -2 reads as a network error, any
            // other code as a general failure.
            mStatusTv.setText(code == -2 ? "网络异常，点击重试" : "加载失败，点击重试");
            mStatusTv.setVisibility(View.VISIBLE);
            mPresenter.onMvDetailLoadResultEvent("1", String.valueOf(code));
        }
    }

    private void showDetail(MvDetail detail) {
        mDetail = detail;
        if (mItem instanceof MVSimple) {
            // Keeps the member flag of the list item when the loaded detail lacks it; |= never
            // clears a flag already set.
            detail.showVip |= ((MVSimple) mItem).showVip;
        }
        mStatusTv.setVisibility(View.GONE);
        mNameTv.setText(detail.name);
        mDescTv.setText(detail.desc);
        FrescoHelper.loadImage(mCoverSdv, detail.simg);
        if (detail.user != null) {
            FrescoHelper.loadImage(mAuthorSdv, detail.user.usrPic);
            mAuthorTv.setText(detail.user.usrName);
        }
        // Follow hides when there is no author, when the work is the user's own, or when the
        // author is already followed.
        mFollowTv.setVisibility(detail.user == null || detail.isMineDiy() || detail.user.isLiked ? View.GONE : View.VISIBLE);
        mBgmTv.setVisibility(detail.ring == null ? View.GONE : View.VISIBLE);
        if (detail.ring != null) {
            mBgmTv.setText(detail.ring.title);
        }
        // Own works get a more menu, others a report action; onClick branches the same way.
        mMoreTv.setText(detail.isMineDiy() ? "更多" : "举报");
        updateCollect();
        updateCommentCnt(detail.commentcnt);
        updateShareCnt(detail.sharecnt);
        updateFlowerCount(detail.flwct);
        // Download starts after mDetail is set, since its completion callback checks the id
        // against mDetail.
        download(detail);
        // Share opens for at most one shown detail per holder, because the flag is cleared first.
        if (mNeedShare) {
            mNeedShare = false;
            mPresenter.clickShare(detail, this);
        }
    }

    /** Fetches the video (or the pictures) and the music; what is on disk already counts as done. */
    private void download(MvDetail detail) {
        List<IDownloadItem> items = new ArrayList<>();
        // Picture works fetch every picture; other works fetch the video URL if there is one.
        if (detail.isImageSrcType() && detail.picUrls != null) {
            for (String url : detail.picUrls) {
                items.add(new ImageMvDownloadItem(detail.id, url));
            }
        } else if (!TextUtils.isEmpty(detail.url)) {
            items.add(new MvDownloadItem(detail.id, detail.url));
        }
        if (!TextUtils.isEmpty(detail.audiourl)) {
            // The music is fetched for either kind of work.
            items.add(new MvRingDownloadItem(detail.audiourl, detail.getAudioOriginUrl()));
        }
        // Iterates a copy, so items can be removed from the list while looping.
        for (IDownloadItem item : new ArrayList<>(items)) {
            // A file already at its save path counts as fetched.
            if (FileHelper.fileExist(item.getDestFileSavePath() + "/" + item.getDestFileSaveName())) {
                items.remove(item);
            }
        }
        // Nothing left to fetch: completion runs at once on this thread, and playback starts
        // without a downloader.
        if (items.isEmpty()) {
            onDownloadComplete(detail.id);
        } else {
            // The download runs under the work id, which the callbacks compare with the shown
            // detail.
            mDownloader = FileLoadAPI.getInstance().downLoad(detail.id, this, items.toArray(new IDownloadItem[0]));
        }
    }

    public boolean hasDownloadCompleted() {
        return mDownloadCompleted;
    }

    @Override
    public void onDownloadProgress(String id, long current, long total, long speed, IDownloadItem... items) {
    }

    @Override
    public void onDownloadError(String id, int errorCode, IDownloadItem... items) {
        // Errors for a work no longer shown are ignored.
        if (mDetail != null && TextUtils.equals(id, mDetail.id)) {
            mStatusTv.setText("作品加载失败");
            mStatusTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDownloadComplete(String id, IDownloadItem... items) {
        if (mDetail == null || !TextUtils.equals(id, mDetail.id)) {
            return;
        }
        mDownloadCompleted = true;
        // Video works play the video file; picture works show the first picture as the cover and
        // loop the music if its file exists.
        if (mDetail.isVideoSrcType()) {
            play(mDetail.getVideoPath());
        } else {
            if (mDetail.picUrls != null && !mDetail.picUrls.isEmpty()) {
                FrescoHelper.loadFileImage(mCoverSdv, mDetail.getPicLocalPath(mDetail.picUrls.get(0)));
            }
            if (FileHelper.fileExist(mDetail.getAudioLocalPath())) {
                play(mDetail.getAudioLocalPath());
            }
        }
    }

    /** Plays a local file in a loop in the pager's shared player. */
    private void play(String path) {
        // Every holder drives this same player, so reset stops whatever another page was playing.
        MediaPlayer player = KYMediaManager.instance().mediaPlayer;
        try {
            player.reset();
            player.setDataSource(path);
            player.setLooping(true);
            // Without a surface the player starts with no video output; onSurfaceTextureAvailable
            // attaches one later if this holder still owns the player.
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            // Playback starts only when asynchronous preparation has finished.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            mPlaying = true;
            // A new token makes this holder the player's owner.
            mPlayToken = ++sPlayToken;
        } catch (Exception e) {
            Logger.log().e(TAG, "play failed: " + e);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        // Attaches the new surface only if this holder started the player and no other holder has
        // started it since.
        if (mPlaying && mPlayToken == sPlayToken) {
            KYMediaManager.instance().mediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        mSurface.release();
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    public void onResume() {
        mPresenter.onResume();
        KYVideoPlayer.onResume();
    }

    public void onPause() {
        KYVideoPlayer.onPause();
    }

    /** Stops loading when the pager moves to another work. */
    public void cancelRequest() {
        mPresenter.cancelRequest();
        if (mDownloader != null) {
            mDownloader.cancel();
            mDownloader = null;
        }
    }

    /** Stops loading and playing. */
    public void onDestroy() {
        cancelRequest();
        if (mPlaying) {
            mPlaying = false;
            // Resets the shared player only while this holder still owns it, so another page's
            // playback is not cut.
            if (mPlayToken == sPlayToken) {
                KYMediaManager.instance().mediaPlayer.reset();
            }
        }
        dismissWaitingDialog();
    }

    public MvDetail getMVDetail() {
        return mDetail;
    }

    public MvDetailPresenter getPresenter() {
        return mPresenter;
    }

    public void updateShareCnt(long count) {
        mShareTv.setText("分享 " + NumberFormat.formatWanCount(count));
    }

    public void updateCommentCnt(long count) {
        mCommentTv.setText("评论 " + NumberFormat.formatWanCount(count));
    }

    public void updateFlowerCount(long count) {
        mGiftTv.setText("送花 " + NumberFormat.formatWanCount(count));
    }

    private void updateCollect() {
        // Needs mDetail set; shows the collected state and the count.
        mCollectTv.setText((mDetail.isstore ? "已收藏 " : "收藏 ") + NumberFormat.formatWanCount(mDetail.collect));
    }

    /** Result of collecting or uncollecting the shown work. */
    public void onStoreRequest(boolean success) {
        Map<String, String> extra = new HashMap<>();
        // Read before the flag flips: 1 means an uncollect was attempted, 0 a collect, matching
        // the request sent from onClick.
        extra.put("d_type", mDetail.isstore ? "1" : "0");
        extra.put("d_result", success ? "0" : "1");
        mPresenter.optCollectEvent(extra);
        if (!success) {
            toast("操作失败，请稍后重试");
            return;
        }
        mDetail.isstore = !mDetail.isstore;
        // State changes only on success, and the count never drops below 0: an uncollect at 0
        // stays 0.
        mDetail.collect = Math.max(0, mDetail.collect + (mDetail.isstore ? 1 : -1));
        updateCollect();
        toast(mDetail.isstore ? "收藏成功" : "已取消收藏");
    }

    @Override
    public void onChangeStoreStatus(boolean isStored) {
        // Keeps the author's followed flag and the follow button in step.
        if (mDetail != null && mDetail.user != null) {
            mDetail.user.isLiked = isStored;
            mFollowTv.setVisibility(isStored ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onStoreResult(boolean isSuccess, int result) {
        if (isSuccess) {
            onChangeStoreStatus(true);
        } else {
            toast("关注失败，请稍后重试");
        }
    }

    @Override
    public void onUnStoreResult(boolean isSuccess, int result) {
        // A failed unfollow changes nothing and shows no message, unlike a failed follow.
        if (isSuccess) {
            onChangeStoreStatus(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and status-retry work before the detail loads; every branch after the null check
        // needs it.
        if (id == R.id.mv_detail_back_tv) {
            mActivity.onBackPressed();
        } else if (v == mStatusTv) {
            // Retries only when no detail is shown yet.
            if (mDetail == null && mItem != null) {
                mStatusTv.setText("加载中…");
                mPresenter.requestDetail();
            }
        } else if (mDetail == null) {
            toast("作品加载中，请稍候");
        } else if (v == mAuthorSdv || v == mAuthorTv) {
            mPresenter.gotoUserMainPage(mDetail, this);
        } else if (v == mFollowTv) {
            mPresenter.onClickFollowUser(mDetail.user, this);
        } else if (v == mCollectTv) {
            mPresenter.requestStoreMvAfterLogin(!mDetail.isstore);
        } else if (v == mCommentTv) {
            mPresenter.onClickComment(mDetail, this);
        } else if (v == mShareTv) {
            mPresenter.clickShare(mDetail, this);
        } else if (v == mGiftTv) {
            mPresenter.sendPresenter(mDetail, this);
        } else if (v == mBgmTv) {
            mPresenter.onclickBgm(mDetail);
        } else if (v == mMoreTv) {
            if (mDetail.isMineDiy()) {
                mPresenter.clickMineMenu(mDetail, v, this);
            } else {
                mPresenter.onClickExpose(mDetail);
            }
        } else if (id == R.id.mv_detail_setshow_tv) {
            mPresenter.showSelectTypeDialog(mDetail, this);
        } else if (id == R.id.mv_detail_wallpaper_tv) {
            mPresenter.setWallPaper(mDetail, this);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        // The activity given to the constructor must be a FragmentActivity, or this cast throws.
        return (FragmentActivity) mActivity;
    }

    @Override
    public boolean isViewAttached() {
        // The view counts as attached until the activity is finishing.
        return !mActivity.isFinishing();
    }

    @Override
    public void toast(String msg) {
        ToastUtil.toast(mActivity, msg);
    }

    @Override
    public void toast(int resId) {
        ToastUtil.toast(mActivity, resId);
    }

    @Override
    public void showWaitingDialog() {
        showWaitingDialog(null, null);
    }

    @Override
    public void showWaitingDialog(String text) {
        showWaitingDialog(null, text);
    }

    @Override
    public void showWaitingDialog(DialogInterface.OnCancelListener listener) {
        showWaitingDialog(listener, null);
    }

    @Override
    public void showWaitingDialog(DialogInterface.OnCancelListener listener, String text) {
        // Only one waiting dialog is kept: a new one replaces any open one.
        dismissWaitingDialog();
        mWaitingDialog = new KuyinWaitingDialog(mActivity, text);
        mWaitingDialog.setOnCancelListener(listener);
        mWaitingDialog.show();
    }

    @Override
    public void setWaittingDlgCancel(boolean cancelable) {
        if (mWaitingDialog != null) {
            mWaitingDialog.setCancelable(cancelable);
        }
    }

    @Override
    public void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
        mWaitingDialog = null;
    }

    @Override
    public void finishActivity() {
        mActivity.finish();
    }
}
