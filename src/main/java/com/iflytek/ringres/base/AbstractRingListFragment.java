/*
 * Lays a paged ring list out in a RecyclerView where the optional header view takes adapter
 * position 0 and ring index i sits at adapter position i + headerCount(). The presenter talks in
 * ring indexes through the IRingListView callbacks, and the audio player reports through
 * RingAdapter's IPlayStatusChange methods. Both paths add the header offset before touching the
 * RecyclerView, so a presenter index never lands on the header row.
 */
package com.iflytek.ringres.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;
import com.iflytek.kuyin.bizringbase.impl.RingItem;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.view.inter.IListViewBackTop;

import java.util.List;

/**
 * A paged list of rings (RingItem rows with every ring action) under an optional header view
 * (mHeaderView, set before the first page arrives). Ring positions are indexes of the list, the
 * header comes before them. A page may act on a long press of a row (onLongClickRing).
 */
public abstract class AbstractRingListFragment<P extends AbstractRingPresenter> extends BaseListFragment<P>
        implements IRingListView, IListViewBackTop {
    protected View mHeaderView;

    /**
     * Returns 1 with a header and 0 without, which is the offset from ring index to adapter
     * position; for example, ring 3 under a header is at adapter position 4.
     */
    private int headerCount() {
        return mHeaderView != null ? 1 : 0;
    }

    @Override
    public BaseListAdapter createAdapter(List<?> items) {
        return new RingAdapter(items);
    }

    @Override
    public void onRefreshList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshItem(int position) {
        if (mAdapter != null) {
            // Shifting by the header count makes the change hit the ring's own row and not the row
            // above it.
            mAdapter.notifyItemChanged(position + headerCount());
        }
    }

    @Override
    public void onScrollItemVisible(int position) {
        int target = position + headerCount();
        // Scrolls only when the target row is below the last visible row; rows above it or already
        // on screen are left alone, and nothing happens for other layout managers.
        if (mLayoutManager instanceof LinearLayoutManager && target > ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition()) {
            mRecyclerView.scrollToPosition(target);
        }
    }

    @Override
    public void scrollToTop() {
        // Position 0 is the header when there is one, so going to the top shows the header too.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * A long press on the ring row at index; false when the page offers nothing for it.
     */
    protected boolean onLongClickRing(int index) {
        return false;
    }

    public void stopPlayer() {
        if (mPresenter != null) {
            mPresenter.stopPlayer();
        }
    }

    private class RingAdapter extends BaseListAdapter<AbstractRingPresenter> implements IPlayStatusChange {
        RingAdapter(List<?> items) {
            super(AbstractRingListFragment.this.getContext(), items, mPresenter);
        }

        @Override
        public int getItemCount() {
            // With 20 rings and a header this returns 21.
            return super.getItemCount() + headerCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the header's position gets type 0; with no header, headerCount() is 0 and every
            // row is type 1.
            return position < headerCount() ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // Wraps the single shared header view in a plain holder; no binding is done for
                // it.
                return new RecyclerView.ViewHolder(mHeaderView) {
                };
            }
            RingItem item = new RingItem(View.inflate(mContext, R.layout.biz_rb_item_ring3, null), this);
            item.setPresenter(mPagePresenter);
            return item;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RingItem) {
                // Converts back to the ring index used by the item list, the row and the
                // long-press callback.
                int index = position - headerCount();
                ((RingItem) holder).refreshView(mItems.get(index), index, mItems.size());
                // The listener captures this binding's index, so a rebind after the list changes
                // replaces it with the current one.
                holder.itemView.findViewById(R.id.ring_info).setOnLongClickListener(v -> onLongClickRing(index));
            }
        }

        private RingItem holderOf(int index) {
            // Returns null when the row is off screen or is not a ring row, so play updates for
            // rows that aren't shown are dropped.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index + headerCount());
            return holder instanceof RingItem ? (RingItem) holder : null;
        }

        @Override
        public void updatePlayState(int index, PlayState playState) {
            if (holderOf(index) != null) {
                holderOf(index).setPlayStatus(playState);
            }
        }

        @Override
        public void updatePlayProgress(int index, int progress) {
            if (holderOf(index) != null) {
                holderOf(index).setPlayProgress(progress);
            }
        }

        @Override
        public void refreshPlayItem(int index) {
            // Rebinds the whole ring row, shifted past the header.
            notifyItemChanged(index + headerCount());
        }
    }
}
