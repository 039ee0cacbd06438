/*
 * Binds a list of local videos to RecyclerView rows and keeps each row's play icon and progress
 * bar in step with playback. A full bind hands the item to VideoBgmViewHolder and then redraws
 * play state and progress from the LocalVideo, while a bind with a payload only swaps in the new
 * name. Playback callbacks look up the item and its on-screen holder by index, write the new state
 * or progress into the LocalVideo and redraw only that row. The LocalVideo objects therefore act
 * as the store that later binds of recycled rows read back.
 */
package com.iflytek.kuyin.bizdiyring.videobgm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.databinding.BizDiyringVideoBgmItemBinding;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频背景音
 */
public class VideoBgmListAdapter extends RecyclerView.Adapter<VideoBgmViewHolder> implements IPlayStatusChange {

    private Context mContext;
    private List<LocalVideo> mList;
    private VideoBgmListPresenter mPresenter;
    private RecyclerView mRecyclerView;

    public VideoBgmListAdapter(Context context, List<LocalVideo> list, VideoBgmListPresenter presenter, RecyclerView recyclerView) {
        this.mContext = context;
        this.mList = list;
        this.mPresenter = presenter;
        this.mRecyclerView = recyclerView;
    }

    /**
     * Swaps the list reference and redraws every row; the fragment passes null here to clear the
     * rows.
     */
    public void replaceData(ArrayList<LocalVideo> videoes) {
        mList = videoes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoBgmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent; the holder also gets the presenter and this adapter.
        BizDiyringVideoBgmItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), VideoBgmViewHolder.LAYOUT_ID, null, false);
        return new VideoBgmViewHolder(binding, mPresenter, this);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoBgmViewHolder holder, int position) {
        LocalVideo localVideo = ListUtils.getItem(mList, position);
        holder.onBind(position, localVideo);
        /**以下逻辑用于在 holder 重复利用时，对播放状态、进度等数据进行刷新**/
        updatePlayState(holder, localVideo);
        // Must run after updatePlayState, whose PLAYING/PREPARE branch resets the bar to 0; this
        // call then restores the item's stored progress. Swapping the two would show an empty bar
        // for a playing row.
        updateProgress(holder, localVideo);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoBgmViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind. Otherwise the first payload is taken as the new display
        // name, as sent by the fragment's notifyItemChanged, and any payload that is not a String
        // would fail the cast.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String newName = (String) payloads.get(0);
            holder.mBinding.videoNameTv.setText(newName);
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(mList);
    }

    @Override
    public void updatePlayState(int index, PlayState state) {
        // An index outside the list is ignored. Both null checks come before the item is updated,
        // so the item's state is written only when its row holder is found.
        if (!ListUtils.isIndexValid(mList, index)) {
            return;
        }
        VideoBgmViewHolder holder = getHolder(index);
        LocalVideo itemData = mList.get(index);
        if (holder == null || itemData == null) {
            return;
        }
        itemData.updatePlayState(state);
        updatePlayState(holder, itemData);
    }

    /**
     * 刷新单项播放状态
     */
    private void updatePlayState(VideoBgmViewHolder holder, LocalVideo localVideo) {
        // Maps state to views: OPENING shows the pause icon with the bar hidden; PLAYING or
        // PREPARE shows pause, resets the bar to 0 and shows it; PAUSED keeps the bar visible with
        // the play icon; any other state hides the bar and shows play.
        if (holder == null || localVideo == null) {
            return;
        }

        if (localVideo.getPlayState() == PlayState.OPENING) {
            holder.mBinding.playRingTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.biz_diyring_video_bgm_pause, 0, 0);
            holder.mBinding.durationPb.setVisibility(View.GONE);
        } else if (localVideo.getPlayState() == PlayState.PLAYING || localVideo.getPlayState() == PlayState.PREPARE) {
            holder.mBinding.playRingTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.biz_diyring_video_bgm_pause, 0, 0);
            holder.mBinding.durationPb.setProgress(0);
            holder.mBinding.durationPb.setVisibility(View.VISIBLE);
        } else {
            if (localVideo.getPlayState() == PlayState.PAUSED) {
                holder.mBinding.durationPb.setVisibility(View.VISIBLE);
            } else {
                holder.mBinding.durationPb.setVisibility(View.GONE);
            }
            holder.mBinding.playRingTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.biz_diyring_video_bgm_play, 0, 0);
        }
    }

    /**
     * 获取单项 ViewHolder
     */
    private VideoBgmViewHolder getHolder(int index) {
        // Returns null for a missing RecyclerView or an invalid index. RecyclerView also returns
        // null when no holder is laid out at that adapter position, for example a row scrolled off
        // screen.
        if (mRecyclerView == null || !ListUtils.isIndexValid(mList, index)) {
            return null;
        }
        return (VideoBgmViewHolder) mRecyclerView.findViewHolderForAdapterPosition(index);
    }

    /**
     * 更新播放进度
     */
    private void updateProgress(VideoBgmViewHolder holder, LocalVideo localVideo) {
        if (holder == null || localVideo == null) {
            return;
        }
        // Sets the bar to the progress saved on the item.
        holder.mBinding.durationPb.setProgress(localVideo.getPlayProgress());
    }


    @Override
    public void updatePlayProgress(int index, int progress) {
        // Uses the same lookup as the play-state callback: an invalid index, a missing holder or a
        // null item leave both the item and the row unchanged.
        if (!ListUtils.isIndexValid(mList, index)) {
            return;
        }
        VideoBgmViewHolder holder = getHolder(index);
        LocalVideo itemData = mList.get(index);
        if (holder == null || itemData == null) {
            return;
        }
        // PlayerController tells the adapter before the item, so the item takes the new value here.
        itemData.updatePlayProgress(progress);
        updateProgress(holder, itemData);
    }

    @Override
    public void refreshPlayItem(int index) {

    }
}
