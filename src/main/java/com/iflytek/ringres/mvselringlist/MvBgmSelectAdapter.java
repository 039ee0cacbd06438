/*
 * Builds the background-music rows without a header, so a ring index is also its adapter position.
 * The adapter is passed to each BgmRingItem as both its play-status listener and its click
 * listener, together with the page presenter. Row taps go to the presenter's selectRing, and
 * player updates reach the on-screen row found by position.
 */
package com.iflytek.ringres.mvselringlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.impl.BgmRingItem;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.view.BaseListAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * Background-music rows (BgmRingItem): a tap selects the ring and plays it; lyric tags show when
 * making from the create entry.
 */
public class MvBgmSelectAdapter extends BaseListAdapter<AbstractMvBgmSelListPresenter>
        implements IPlayStatusChange, BgmRingItem.OnClickItemListener {
    private final XRecyclerView mRecyclerView;
    private final boolean mShowLrc;

    public MvBgmSelectAdapter(List<?> items, Context context, XRecyclerView recyclerView, AbstractMvBgmSelListPresenter presenter,
                              boolean showLrc) {
        super(context, items, presenter);
        mRecyclerView = recyclerView;
        mShowLrc = showLrc;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row gets the activity background colour and the lyric flag chosen by the page.
        BgmRingItem item = new BgmRingItem(View.inflate(mContext, BgmRingItem.LAYOUT_ID, null), this, this,
                mContext.getResources().getColor(com.iflytek.kuyin.bizringbase.R.color.lib_view_bg_activity), mShowLrc);
        item.setPresenter(mPagePresenter);
        return item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BgmRingItem) holder).refreshView(mItems.get(position), position, mItems.size());
    }

    @Override
    public void onItemClick(int position, RingResItem ringItem) {
        // Only records the selection in the presenter; the confirm button reflects it on the next
        // list refresh.
        mPagePresenter.selectRing(ringItem);
    }

    @Override
    public void updatePlayState(int index, PlayState playState) {
        // Null when the row is off screen, so its play update is dropped.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index);
        if (holder instanceof BgmRingItem) {
            ((BgmRingItem) holder).setPlayStatus(playState);
        }
    }

    @Override
    public void updatePlayProgress(int index, int progress) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index);
        if (holder instanceof BgmRingItem) {
            ((BgmRingItem) holder).setPlayProgress(progress);
        }
    }

    @Override
    public void refreshPlayItem(int index) {
        // Rebinds the row at that position.
        notifyItemChanged(index);
    }
}
