/*
 * Adapts a list of ring entries to RecyclerView rows. Each row's holder comes from the subclass's
 * createRingItem and is given the page presenter before use. As an IPlayStatusChange listener, the
 * adapter treats reqId as an adapter position, looks that row up in the XRecyclerView it was
 * given, and pushes play state or progress straight onto the holder.
 */
package com.iflytek.kuyin.bizringbase.impl;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.view.BaseListAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public abstract class AbstractRingListAdapter extends
        BaseListAdapter<AbstractRingPresenter> implements IPlayStatusChange {

    private XRecyclerView mRecyclerView;

    public AbstractRingListAdapter(Context context, List<?> items, AbstractRingPresenter pagePresenter, XRecyclerView recyclerView) {
        super(context, items, pagePresenter);
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same kind of holder. A null from
        // createRingItem throws IllegalArgumentException rather than returning a holder
        // RecyclerView cannot use.
        RingItem holder = createRingItem();

        if (holder != null) {
            holder.setPresenter(mPagePresenter);
        } else {
            throw new IllegalArgumentException();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RingItem) holder).refreshView(mItems.get(position), position, getItemCount());
    }

    @Override
    public void updatePlayState(int reqId, PlayState playState) {
        // findViewHolderForAdapterPosition returns null when that position is not laid out, for
        // example when it is scrolled away, so only visible rows receive the update.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(reqId);
        if (holder != null && holder instanceof RingItem) {
            ((RingItem) holder).setPlayStatus(playState);
        }
    }

    @Override
    public void updatePlayProgress(int reqId, int progress) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(reqId);
        if (holder != null && holder instanceof RingItem) {
            ((RingItem) holder).setPlayProgress(progress);
        }
    }

    @Override
    public void refreshPlayItem(int position) {
        // Rebinds the whole row through onBindViewHolder, unlike the two methods above, which
        // change the holder directly.
        notifyItemChanged(position);
    }

    public abstract RingItem createRingItem();
}
