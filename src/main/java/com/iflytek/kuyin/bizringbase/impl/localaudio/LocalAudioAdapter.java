/*
 * Holds its own list of LocalAudioInfo and binds each row from it. The play icon shows pause while
 * a file is playing or preparing, and the progress bar is visible while playing, preparing or
 * paused. Player state changes rebind the row, while progress ticks write straight into the
 * visible holder's bar without a rebind. Taps go to OnLocalAudioItemListener with the file and its
 * index.
 */
package com.iflytek.kuyin.bizringbase.impl.localaudio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.utility.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of local audio files: name, singer, duration and play state; a tap plays the file.
 * Play callbacks of the player (IPlayStatusChange) update the row at that index.
 */
public class LocalAudioAdapter extends RecyclerView.Adapter<LocalAudioHolder> implements IPlayStatusChange {
    protected Context mContext;
    protected ArrayList<LocalAudioInfo> mAudioInfos;
    protected OnLocalAudioItemListener mListener;
    /**
     * Used only to find the on-screen holder for progress updates.
     */
    protected RecyclerView mRecyclerView;

    public LocalAudioAdapter(Context context, ArrayList<LocalAudioInfo> audioInfos, OnLocalAudioItemListener listener,
                             RecyclerView recyclerView) {
        mContext = context;
        mAudioInfos = audioInfos;
        mListener = listener;
        mRecyclerView = recyclerView;
    }

    /** Shows another list; null empties it. */
    public void replaceData(List<LocalAudioInfo> audioInfos) {
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // the next replaceData.
        mAudioInfos = audioInfos == null ? new ArrayList<>() : new ArrayList<>(audioInfos);
        notifyDataSetChanged();
    }

    @Override
    public LocalAudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalAudioHolder(LayoutInflater.from(mContext).inflate(R.layout.biz_rb_local_audio_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LocalAudioHolder holder, int position) {
        final LocalAudioInfo info = mAudioInfos.get(position);
        final int pos = position;
        holder.mTitleTv.setText(info.getName());
        holder.mDescTv.setText(info.getSinger());
        holder.mDurationTv.setText(TimeUtil.getDurationStr(info.getDuration()));
        // PREPARE counts as playing, so the pause icon shows as soon as loading starts.
        boolean playing = info.getPlayState() == PlayState.PLAYING || info.getPlayState() == PlayState.PREPARE;
        holder.mPlayIv.setImageResource(playing ? R.mipmap.lib_view_ring_play_pause : R.mipmap.lib_view_ring_play_start);
        // A paused file keeps its bar visible at the paused progress; any other state hides it.
        holder.mPlayPb.setVisibility(playing || info.getPlayState() == PlayState.PAUSED ? View.VISIBLE : View.GONE);
        holder.mPlayPb.setProgress(info.getPlayProgress());
        holder.mInfoRlyt.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickPlay(info, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never attempted.
        return mAudioInfos == null ? 0 : mAudioInfos.size();
    }

    @Override
    public void updatePlayState(int index, PlayState playState) {
        notifyItemChanged(index);
    }

    @Override
    public void updatePlayProgress(int index, int progress) {
        // Off-screen rows have no holder and are left alone. Their bar is drawn from the item's
        // own progress at the next bind.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index);
        if (holder instanceof LocalAudioHolder) {
            ((LocalAudioHolder) holder).mPlayPb.setProgress(progress);
        }
    }

    @Override
    public void refreshPlayItem(int index) {
        // Rebinds the row so it is redrawn from its item.
        notifyItemChanged(index);
    }

    public interface OnLocalAudioItemListener {
        void onClickPlay(LocalAudioInfo audioInfo, int position);
    }
}
