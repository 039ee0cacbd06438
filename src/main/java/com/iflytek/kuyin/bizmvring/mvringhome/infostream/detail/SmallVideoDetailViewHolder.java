/*
 * Shows one small video. A subclass's requestOrLoadData asks the presenter for the detail, and
 * success comes back through onMvDetailRequestSuccess, while showEmptyView shows a failure tip.
 * mMvDetail holds the last loaded detail: it stays null until the first success, gates the play
 * stat on pause, and is passed along on the guide click. Tapping the tip hides it and loads again.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.infostream.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.phoneshow.KuyinMvVideoPlayer;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * The view of one small video: the video playing, its name, and the guide to the short-video app.
 */
public class SmallVideoDetailViewHolder extends BaseFragment<SmallVideoDetailViewHolderPresenter> implements View.OnClickListener {
    private KuyinMvVideoPlayer mPlayer;
    private TextView mNameTv;
    private TextView mEmptyTv;
    private View mGuideTv;
    protected MvDetail mMvDetail;

    @Override
    public SmallVideoDetailViewHolderPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        // The stats location is filled in before the presenter is built with it, so the presenter
        // receives page 0330 and its name.
        locInfo.mLocPage = "0330";
        locInfo.mLocName = "小视频详情";
        return new SmallVideoDetailViewHolderPresenter(getContext(), this, locInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.biz_mv_small_video_detail_layout, container, false);
        root.findViewById(R.id.back_iv).setOnClickListener(this);
        mPlayer = root.findViewById(R.id.preview_video_player);
        mNameTv = root.findViewById(R.id.name_tv);
        mEmptyTv = root.findViewById(R.id.tv_empty);
        mEmptyTv.setOnClickListener(this);
        mGuideTv = root.findViewById(R.id.guide_tv);
        mGuideTv.setOnClickListener(this);
        return root;
    }

    public void onMvDetailRequestSuccess(MvDetail mvDetail) {
        // A reply that arrives after the view is gone is dropped, so no view is touched after
        // teardown.
        if (!isViewAttached()) {
            return;
        }
        mMvDetail = mvDetail;
        showEmptyView(false, 0);
        mNameTv.setText(mvDetail.name);
        mPlayer.play(mvDetail.url);
    }

    /** Shows the tip of errorCode (-2 network, else failed) in place of the video, or hides it. */
    public void showEmptyView(boolean show, int errorCode) {
        mEmptyTv.setVisibility(show ? View.VISIBLE : View.GONE);
        // -2 picks the network tip; any other code, including the 0 used when hiding, picks the
        // load-failed tip.
        mEmptyTv.setText(errorCode == -2 ? R.string.lib_view_net_fail_tip : R.string.lib_view_load_fail_tip);
    }

    /** Loads the video again. */
    public void loadCurPosData() {
        showEmptyView(false, 0);
        requestOrLoadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finishActivity();
        } else if (v == mEmptyTv) {
            loadCurPosData();
        } else if (v == mGuideTv) {
            // mMvDetail is still null here if no detail has loaded yet.
            mPresenter.clickGuide(mMvDetail, "打开酷音短视频");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A play stat is logged only when a video has loaded and is still playing as the page is
        // left.
        if (mMvDetail != null && mPlayer.isPlaying()) {
            mPresenter.optPlayEvent(mMvDetail, 0, "1");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPlayer is null if the view was never created, and the check keeps onDestroy from
        // failing in that case.
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }
}
