/*
 * Search result screen variant with a confirm button whose clicks go to
 * RingSearchResultForMvPresenter.confirmItem. It reuses the base fragment's flow but supplies its
 * own layout, presenter and adapter, and it keeps the option layout hidden. The type passed to
 * createInstance travels through the arguments bundle and is read back when the presenter is
 * built.
 */
package com.iflytek.ringres.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;

import java.util.ArrayList;
import java.util.List;

public class RingSearchResultFroMvFragment extends RingSearchResultFragment {
    private TextView mConfirmTv;
    private int mDiyType;

    /**
     * putSerializable autoboxes the int type, so getInt in createPresenter still reads it back.
     */
    public static RingSearchResultFroMvFragment createInstance(SearchWord word, String defaultContentType, StatsEntryInfo info, int type) {
        RingSearchResultFroMvFragment fragment = new RingSearchResultFroMvFragment();
        Bundle data = new Bundle();
        data.putSerializable("search_searchword", word);
        data.putString("ring_search_content_type", defaultContentType);
        data.putSerializable("statsentryinfo", info);
        data.putSerializable("key_mv_diy_type", type);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_ring_search_fragment_result_for_mv;
    }

    @Override
    protected void initView(View view) {
        // super.initView runs first so the base views exist before the confirm button is looked
        // up; updateConfirmTV depends on this having run.
        super.initView(view);
        mConfirmTv = view.findViewById(R.id.confirm_tv);
        mConfirmTv.setOnClickListener(this);
    }

    public void updateConfirmTV(boolean isSelected) {
        mConfirmTv.setSelected(isSelected);
    }

    @Override
    protected void showOptLayout(boolean isEmpty) {
        // Both views stay hidden whatever the value of isEmpty.
        mOptLayout.setVisibility(View.GONE);
        mOptTipsView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cast holds because createPresenter always builds a RingSearchResultForMvPresenter.
        if (v == mConfirmTv) {
            ((RingSearchResultForMvPresenter) mPresenter).confirmItem();
        }
    }

    @Override
    public RingSearchResultPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        // initArguments is run on the arguments before mStatsEntryInfo is handed to the presenter.
        initArguments(arguments);
        mDiyType = getArguments().getInt("key_mv_diy_type");
        return new RingSearchResultForMvPresenter(getContext(), mStatsEntryInfo, mDiyType, this, locInfo);
    }

    @Override
    protected void initAdapter(List<?> items, ArrayList<Word> fault_words) {
        // The adapter and its scroll listener are created only once, and dragging the list hides
        // the soft keyboard. Later calls only swap the data in the existing adapter.
        if (mAdapter == null) {
            mAdapter = new RingSearchResultForMvAdapter(getContext(), getActivity(), items, fault_words, mSearchWord, mPresenter, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mOnSearchEditListener != null) {
                        mOnSearchEditListener.hideSoftInput();
                    }
                }
            });
        } else {
            ((RingSearchResultAdapter) mAdapter).replaceData(items, fault_words, mSearchWord);
        }
    }

    @Override
    protected List<RingResItem> getRingResItems() {
        // Supplies no ring list for this screen.
        return null;
    }
}
