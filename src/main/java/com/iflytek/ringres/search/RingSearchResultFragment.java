/*
 * Runs one ring search page. requestOrLoadData and startSearch both lead to search(), which builds
 * the word from the search box when none was given, rejects a blank word locally, and otherwise
 * asks the presenter for the first page. The presenter answers through onUpdateData, which creates
 * or refills the one RingSearchResultAdapter. It can also answer through onRefreshErrorTips, where
 * code -4 attaches the private EmptyAdapter, fed by a new RingSearchResultEmptyPresenter. The play
 * callbacks map ring indexes to list rows depending on which of the two adapters is attached.
 */
package com.iflytek.ringres.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.inter.search.OnSearchEditListener;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizringbase.impl.RingItem;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;
import com.iflytek.ringres.search.ringempty.RingSearchResultEmptyPresenter;
import com.iflytek.ringres.search.ringempty.RingSearchResultEmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring search results (with list ads and the fault-tolerant word header), and under them the
 * links to the missing-ring feedback and to ring DIY. A search that finds nothing shows the
 * empty page with recommended rings. Arguments: "search_searchword" (SearchWord),
 * "ring_search_content_type" ("1".."8") and "statsentryinfo", else the word of the search box
 * (setOnSearchEditListener); startSearch runs another search.
 */
public class RingSearchResultFragment extends BaseListFragment<RingSearchResultPresenter>
        implements IRingSearchResultView, ISearchResultBaseView {
    /**
     * Null until set from the arguments, from startSearch or from the search box. search() reads
     * the box only while this is still null, so later box edits are not picked up again.
     */
    protected SearchWord mSearchWord;
    /**
     * Defaults to "1" when the arguments lack the key, but stays null when there are no arguments
     * at all. startSearch replaces it only with a non-empty key.
     */
    protected String mSearchContentType;
    protected StatsEntryInfo mStatsEntryInfo;
    protected OnSearchEditListener mOnSearchEditListener;
    protected View mOptLayout, mOptTipsView;
    private View mFeedbackView, mDiyView;
    /**
     * A new one is made on each -4 error, after the old one is destroyed; onDestroy releases the
     * last one.
     */
    private RingSearchResultEmptyPresenter mEmptyPresenter;
    private EmptyAdapter mEmptyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.biz_ring_search_fragment_result;
    }

    /**
     * Null args leave all three fields null.
     */
    protected void initArguments(Bundle args) {
        if (args != null) {
            mSearchWord = (SearchWord) args.getSerializable("search_searchword");
            mSearchContentType = args.getString("ring_search_content_type", "1");
            mStatsEntryInfo = (StatsEntryInfo) args.getSerializable("statsentryinfo");
        }
    }

    @Override
    public RingSearchResultPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        // The arguments are read before the presenter is built, because it takes mStatsEntryInfo.
        initArguments(arguments);
        return new RingSearchResultPresenter(getContext(), mStatsEntryInfo, this, locInfo);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Pull to refresh is off; results change only through search().
        mPtrFrameLayout.setEnabled(false);
        mOptLayout = view.findViewById(R.id.search_opt_layout);
        mOptTipsView = view.findViewById(R.id.search_opt_tips_tv);
        mFeedbackView = view.findViewById(R.id.search_feedback_tv);
        mDiyView = view.findViewById(R.id.search_diy_tv);
        mFeedbackView.setOnClickListener(this);
        mDiyView.setOnClickListener(this);
        // The links start hidden until a non-empty result arrives.
        showOptLayout(true);
    }

    @Override
    protected void requestOrLoadData() {
        search();
    }

    /**
     * An empty search word shows its hint instead of asking the server.
     */
    private void search() {
        // Typing "abc", for example, gives SearchWord(0, "abc", null, null, "abc").
        if (mSearchWord == null && mOnSearchEditListener != null) {
            String text = mOnSearchEditListener.getEditTextStr();
            mSearchWord = new SearchWord(0, text, null, null, text);
        }
        // A word of only spaces, such as "  ", fails the trim check, so the hint shows with code
        // -4 and no request is sent.
        if (mSearchWord == null || TextUtils.isEmpty(mSearchWord.w) || TextUtils.isEmpty(mSearchWord.w.trim())) {
            showFailedLayout(true, -4, getString(R.string.lib_view_search_word_empty_hint));
            showOptLayout(true);
            return;
        }
        mPresenter.setSearchParams(mSearchWord, "1", mSearchContentType);
        mPresenter.requestFirstPage(false);
    }

    @Override
    public void setOnSearchEditListener(OnSearchEditListener listener) {
        mOnSearchEditListener = listener;
    }

    @Override
    public void startSearch(SearchWord word, String searchId, String key) {
        mSearchWord = word;
        // An empty key keeps the previous content type.
        if (!TextUtils.isEmpty(key)) {
            mSearchContentType = key;
        }
        // Before the view exists only the word is stored, and requestOrLoadData searches with it
        // later.
        if (isViewAttached()) {
            search();
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * The feedback and DIY links show under results, not on the empty page (it has its own DIY).
     */
    protected void showOptLayout(boolean isEmpty) {
        // true hides both the links and their tip; false shows them.
        mOptLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mOptTipsView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mFeedbackView) {
            mPresenter.gotoRingFeedBack();
        } else if (v == mDiyView) {
            mPresenter.gotoDiyRing();
        }
    }

    protected void initAdapter(List<?> items, ArrayList<Word> faultWords) {
        // The adapter is built once and later results replace its data, so the scroll listener is
        // added only once.
        if (mAdapter == null) {
            mAdapter = new RingSearchResultAdapter(getContext(), getActivity(), items, faultWords, mSearchWord, mPresenter, mRecyclerView);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Starting a drag hides the search box keyboard, when a box listener is set.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mOnSearchEditListener != null) {
                        mOnSearchEditListener.hideSoftInput();
                    }
                }
            });
        } else {
            ((RingSearchResultAdapter) mAdapter).replaceData(items, faultWords, mSearchWord);
        }
    }

    @Override
    public BaseListAdapter createAdapter(List<?> items) {
        // The base class gets the same adapter that onUpdateData later refills. Fault-tolerant
        // words are not known yet, hence null.
        initAdapter(items, null);
        return mAdapter;
    }

    @Override
    public void onUpdateData(boolean isRefresh, List<?> list, ArrayList<Word> rws) {
        if (!isViewAttached()) {
            return;
        }
        showFailedLayout(false, 0, null);
        initAdapter(list, rws);
        // After the empty page the list still holds EmptyAdapter, so the result adapter is put
        // back.
        if (mRecyclerView.getAdapter() != mAdapter) {
            mRecyclerView.setAdapter(mAdapter);
        }
        // More pages stay allowed here; only the empty page turns this off.
        mRecyclerView.setHasMore(true);
        // The links show only when the list has items.
        showOptLayout(ListUtils.isEmpty(list));
    }

    @Override
    public void onRefreshErrorTips(int errorCode, String errorDesc) {
        // Only code -4 with an attached view leads to the empty page; every other error, or a
        // detached view, goes to the base handling.
        if (errorCode != -4 || !isViewAttached()) {
            super.onRefreshErrorTips(errorCode, errorDesc);
            return;
        }
        showFailedLayout(false, 0, null);
        showOptLayout(true);
        if (mEmptyPresenter != null) {
            mEmptyPresenter.destroy();
        }
        mEmptyPresenter = new RingSearchResultEmptyPresenter(getContext(), this, mStsLocInfo);
        mEmptyPresenter.setSearchParams(mSearchWord, mSearchContentType);
        mEmptyAdapter = new EmptyAdapter();
        mRecyclerView.setAdapter(mEmptyAdapter);
        // The empty page has no further pages.
        mRecyclerView.setHasMore(false);
        // The adapter is attached first, so while no rings are loaded it shows just the header
        // row.
        mEmptyPresenter.getCrRingTag();
    }

    /**
     * The empty page's recommended rings (none when picking MV music).
     */
    protected List<RingResItem> getRingResItems() {
        // Null before the first -4 error.
        return mEmptyPresenter != null ? mEmptyPresenter.getRingResItems() : null;
    }

    public void refreshEmptyList() {
        if (mEmptyAdapter != null) {
            mEmptyAdapter.notifyDataSetChanged();
        }
    }

    public void setCurPlayPosition(int position) {
        if (mAdapter != null) {
            ((RingSearchResultAdapter) mAdapter).setCurPlayPosition(position);
        }
    }

    @Override
    public void setPageNum(int pageNum) {
    }

    @Override
    public void onRefreshList() {
        // Notifies whichever adapter is attached, the results or the empty page.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshItem(int position) {
        // On the empty page row 0 is the header, so ring 2 is row 3. The result adapter does its
        // own mapping.
        if (mRecyclerView.getAdapter() == mEmptyAdapter) {
            mEmptyAdapter.notifyItemChanged(position + 1);
        } else if (mAdapter != null) {
            ((RingSearchResultAdapter) mAdapter).notifyItemChangedByRingPos(position);
        }
    }

    @Override
    public void onScrollItemVisible(int position) {
        // target is the row of the ring. It is -1 when no adapter exists yet, which never exceeds
        // the last visible row, so nothing scrolls.
        int target = mRecyclerView.getAdapter() == mEmptyAdapter ? position + 1
                : mAdapter != null ? ((RingSearchResultAdapter) mAdapter).getRingAtAdapterPosition(position) : -1;
        // Scrolls only when the row lies below the visible part; rows above are left alone.
        if (target > ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition()) {
            mRecyclerView.scrollToPosition(target);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The empty presenter is owned here and is released with the fragment.
        if (mEmptyPresenter != null) {
            mEmptyPresenter.destroy();
        }
    }

    /**
     * The empty page: the tip with the typed word and the DIY button, then the recommended rings.
     */
    private class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IPlayStatusChange {
        @Override
        public int getItemCount() {
            // One header row plus one row per recommended ring; with no rings, only the header.
            return ListUtils.size(getRingResItems()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 is the header (type 0); every other row is a ring (type 1).
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new RingSearchResultEmptyViewHolder(View.inflate(getContext(), RingSearchResultEmptyViewHolder.LAYOUT_ID, null),
                        getContext(), mEmptyPresenter, mOnSearchEditListener);
            }
            // Ring rows report play changes to this adapter, which shifts their indexes by one for
            // the header.
            RingItem item = new RingItem(View.inflate(getContext(), com.iflytek.kuyin.bizringbase.R.layout.biz_rb_item_ring3, null), this);
            item.setPresenter(mEmptyPresenter);
            return item;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header learns whether any rings follow (count above 1). A ring row gets its ring
            // index and the ring count: row 3 binds ring 2.
            if (holder instanceof RingSearchResultEmptyViewHolder) {
                ((RingSearchResultEmptyViewHolder) holder).bindViewHolder(getItemCount() > 1);
            } else {
                ((RingItem) holder).refreshView(getRingResItems().get(position - 1), position - 1, getItemCount() - 1);
            }
        }

        @Override
        public void updatePlayState(int index, PlayState playState) {
            // Only rows on screen have holders; other rows take their state when bound again.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index + 1);
            if (holder instanceof RingItem) {
                ((RingItem) holder).setPlayStatus(playState);
            }
        }

        @Override
        public void updatePlayProgress(int index, int progress) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index + 1);
            if (holder instanceof RingItem) {
                ((RingItem) holder).setPlayProgress(progress);
            }
        }

        @Override
        public void refreshPlayItem(int index) {
            // Shifted past the header, like the two callbacks above.
            notifyItemChanged(index + 1);
        }
    }
}
