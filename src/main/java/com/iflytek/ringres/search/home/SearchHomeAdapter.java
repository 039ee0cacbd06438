/*
 * Lays out the search home as header rows followed by ring rows from mItems. Row 0 hosts the text
 * search fragment, and row 1 is the ranking title only when mColres is set. getHeaderCount gives
 * the offset used to turn a row into a ring index and back. Ring rows report play changes through
 * the IPlayStatusChange methods, which add the same offset to find their row. refreshColres turns
 * the title row on or off and redraws the whole list.
 */
package com.iflytek.ringres.search.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.kuyin.bizringbase.impl.RingItem;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.ringres.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * The search home list: the text-search fragment (hot words, history) as the first row, the
 * search ranking's title row with "more" when a ranking column is given, then the ranking's rings.
 */
public class SearchHomeAdapter extends BaseListAdapter<SearchHomePresenter> implements IPlayStatusChange {
    private static final int TYPE_SEARCH = 0, TYPE_TITLE = 1, TYPE_RING = 2;
    private final XRecyclerView mRecyclerView;
    private final SearchHomeFragment mHomeFragment;
    private final Fragment mTextSearchFragment;
    /**
     * Generated once, so the container and the fragment transaction name the same view id.
     */
    private final int mContainerId = View.generateViewId();
    /**
     * One container reused for row 0, so the fragment's view stays in the same parent.
     */
    private FrameLayout mSearchContainer;
    private ColRes mColres;

    public SearchHomeAdapter(Context context, ColRes colres, List<?> items, XRecyclerView recyclerView, SearchHomeFragment homeFragment,
                             SearchHomePresenter presenter, Fragment textSearchFragment) {
        super(context, items, presenter);
        mColres = colres;
        mRecyclerView = recyclerView;
        mHomeFragment = homeFragment;
        mTextSearchFragment = textSearchFragment;
    }

    public void refreshColres(ColRes colres) {
        mColres = colres;
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        // Two headers (search row and title) with a ranking column, one without: 5 rings give 7 or
        // 6 rows.
        return mColres != null ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With two headers, position 1 is the title; with one, position 1 is already the first
        // ring.
        return position == 0 ? TYPE_SEARCH : position < getHeaderCount() ? TYPE_TITLE : TYPE_RING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEARCH) {
            // One container for the text search fragment's view, kept when the list makes its row again.
            if (mSearchContainer == null) {
                mSearchContainer = new FrameLayout(mContext);
                mSearchContainer.setId(mContainerId);
            } else if (mSearchContainer.getParent() != null) {
                ((ViewGroup) mSearchContainer.getParent()).removeView(mSearchContainer);
            }
            return new RecyclerView.ViewHolder(mSearchContainer) {
            };
        }
        if (viewType == TYPE_TITLE) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.biz_ring_search_home_ranktop_title, parent, false)) {
            };
        }
        RingItem item = new RingItem(View.inflate(mContext, com.iflytek.kuyin.bizringbase.R.layout.biz_rb_item_ring3, null), this);
        item.setPresenter(mPagePresenter);
        return item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_SEARCH) {
            // Skipped once the fragment is added, so binding row 0 again does not add it twice.
            if (mTextSearchFragment != null && !mTextSearchFragment.isAdded()) {
                mHomeFragment.getChildFragmentManager().beginTransaction().add(mContainerId, mTextSearchFragment).commit();
            }
        } else if (type == TYPE_TITLE) {
            ((TextView) holder.itemView.findViewById(R.id.ranktop_title_tv)).setText(mColres.nm);
            // Reached only when mColres is set, because only then does the title row exist.
            holder.itemView.findViewById(R.id.ranktop_more_tv).setOnClickListener(v -> mPagePresenter.goMoreRanktop());
        } else {
            // With two headers, position 4 shows ring index 2.
            int index = position - getHeaderCount();
            ((RingItem) holder).refreshView(mItems.get(index), index, mItems.size());
        }
    }

    private RingItem holderOf(int index) {
        // Adds the header count to the ring index. Returns null for rows that are not on screen or
        // are not ring rows.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index + getHeaderCount());
        return holder instanceof RingItem ? (RingItem) holder : null;
    }

    @Override
    public void updatePlayState(int index, PlayState playState) {
        // holderOf runs twice here, and both calls look up the same row.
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
        // Shifted by the header count, as in holderOf.
        notifyItemChanged(index + getHeaderCount());
    }
}
