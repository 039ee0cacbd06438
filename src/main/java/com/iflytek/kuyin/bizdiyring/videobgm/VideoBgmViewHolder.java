/*
 * Binds one scanned video to a list row and sends play clicks to the presenter. onBind stores the
 * item, writes the row index into the video's position, shows a placeholder, then loads the
 * thumbnail file if it exists or else the video path itself. The play button then calls clickPlay
 * with that item and the status callback given at construction.
 */
package com.iflytek.kuyin.bizdiyring.videobgm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.databinding.BizDiyringVideoBgmItemBinding;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;

public class VideoBgmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public BizDiyringVideoBgmItemBinding mBinding;
    private VideoBgmListPresenter mPresenter;
    private LocalVideo mLocalVideo;
    private IPlayStatusChange mPlayStatusChange;
    public static final int LAYOUT_ID = R.layout.biz_diyring_video_bgm_item;

    public VideoBgmViewHolder(BizDiyringVideoBgmItemBinding binding, final VideoBgmListPresenter presenter, IPlayStatusChange playStatusChange) {
        super(binding.getRoot());
        this.mBinding = binding;
        this.mPresenter = presenter;
        this.mPlayStatusChange = playStatusChange;
        // Gives the layout bindings access to the presenter.
        this.mBinding.setPresenter(this.mPresenter);
        // The rename view starts hidden.
        this.mBinding.renameTv.setVisibility(View.GONE);
    }

    public void onBind(int position, LocalVideo localVideo) {
        mBinding.thumbSdv.getHierarchy().setPlaceholderImage(R.mipmap.biz_diyring_video_bgm_placeholder, ScalingUtils.ScaleType.CENTER_INSIDE);
        mLocalVideo = localVideo;
        // clickPlay uses this position as the index into the presenter's list, so it must match
        // the row's place in that list.
        localVideo.position = position;
        mBinding.setLocalvideo(mLocalVideo);
        if (mLocalVideo.thumbFile != null && mLocalVideo.thumbFile.exists()) {
            FrescoHelper.loadFileImage(mBinding.thumbSdv, mLocalVideo.thumbFile.getAbsolutePath());
        } else {
            FrescoHelper.loadFileImage(mBinding.thumbSdv, localVideo.path);
        }
        mBinding.playRingTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.playRingTv) {
            mPresenter.clickPlay(mLocalVideo, mPlayStatusChange);
        }
    }
}
