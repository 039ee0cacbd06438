/*
 * Shows a vertical list of rings from a configured rank-top column on the search landing screen,
 * and passes search events on to a text-search fragment obtained from the router. onCreate builds
 * the presenter, reads the launch arguments and fetches that fragment. onCreate runs before
 * onCreateView in the Fragment lifecycle, so initView can hand the presenter, the column and the
 * fragment to the adapter. The presenter then calls the IRingListView callbacks to replace or
 * extend the list and to set the recycler's load-more state. The list is only used when the screen
 * was not opened for MV DIY and the rank top is switched on in global config.
 */
package com.iflytek.ringres.search.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.inter.search.OnSearchEditListener;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.search.ISearchEvent;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;
import com.iflytek.lib.utility.SoftInputManager;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.ringres.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchHomeFragment extends BaseFragment<SearchHomePresenter> implements ISearchEvent,
		IRingListView, XRecyclerView.LoadingListener {
	protected RecyclerView.LayoutManager mLayoutManager;
	protected SearchHomeAdapter mAdapter;
	protected XRecyclerView mRecyclerView;
	private ISearchEvent mSearchEvent;
	private ColRes mColres;
	private boolean mForMvDiy = false;
	private int mDiyType;
	private Fragment mTextSearchFragment;
	private StatsEntryInfo mStatsEntryInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No parent stats location is passed, so the presenter starts from its own page location
		// only.
		mPresenter = new SearchHomePresenter(getContext(), this, null);
		Bundle args = getArguments();
		if (args != null) {
			mForMvDiy = args.getBoolean("key_from_mv_diy", false);
			// Bundle.getInt falls back to 0 when the key is absent.
			mDiyType = args.getInt("key_mv_diy_type");
			mStatsEntryInfo = (StatsEntryInfo) args.getSerializable("statsentryinfo");
			mPresenter.setStatsEntryInfo(mStatsEntryInfo);
		}
		// Without arguments this gets the defaults false, 0 and null. The same object is kept as
		// the search-event delegate below.
		mTextSearchFragment = Router.getInstance().getISearch().getTextSearchFragment(mForMvDiy, mDiyType, mStatsEntryInfo);
		mSearchEvent = (ISearchEvent) mTextSearchFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getContext(), R.layout.lib_view_fragment_recyclerview, null);
		initView(view);
		return view;
	}

	@Override
	protected void requestOrLoadData() {
		// Uses the same condition as initView, so data is only requested when a column was created
		// for the adapter.
		if (!mForMvDiy
				&& GlobalConfigCenter.getInstance().getSearchRanktopOpen()) {
			mPresenter.requestFirstPage(true);
		}
	}

	private void initView(View view) {
		mRecyclerView = (XRecyclerView) view.findViewById(com.iflytek.lib.view.R.id.xrecyclerview);
		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setHasFixedSize(false);

		// When this is false, mColres stays null and the adapter receives a null column.
		if (!mForMvDiy
				&& GlobalConfigCenter.getInstance().getSearchRanktopOpen()) {
			//彩铃库彩铃排行榜
			mColres = new ColRes();
			mColres.id = GlobalConfigCenter.getInstance().getSearchRanktopId();
		}

		// Load-more stays off until the first page arrives; onRefreshData turns it on.
		mRecyclerView.setLoadingMoreEnabled(false);
		mRecyclerView.setLoadingListener(this);
		mAdapter = new SearchHomeAdapter(getContext(), mColres, new ArrayList<>(), mRecyclerView, this, mPresenter, mTextSearchFragment);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Only a user drag hides the keyboard; flings and settling do not.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
					hideSoftInput();
				}
			}
		});
	}

	public void hideSoftInput() {
		if (getActivity() != null && getActivity() instanceof OnSearchEditListener) {
			SoftInputManager.hideSoftInput(((OnSearchEditListener) getActivity()).getEditText());
		}
	}

	/**
	 * Called by the presenter with either the cached or the freshly fetched column detail.
	 */
	public void refreshColres(ColRes colres) {
		mColres = colres;
		mAdapter.refreshColres(mColres);
	}

	@Override
	public void onLoadMore() {
		mPresenter.requestNextPage();
	}

	@Override
	public void onRefreshData(List<?> data, boolean noMore) {
		// Responses can arrive after the view is gone, so each list callback is dropped once the
		// view is detached.
		if (!isViewAttached()) {
			return;
		}
		mRecyclerView.setLoadingMoreEnabled(true);
		// The loading footer is reset before the rows are swapped, so a new first page starts with
		// a clean footer.
		mRecyclerView.reset();
		mAdapter.replaceData(data);
		// With no more pages, loading is stopped and state 2 is set; otherwise state 1 leaves
		// paging open.
		if (noMore) {
			mRecyclerView.setLoading(false);
			mRecyclerView.setLoadMoreState(2);
		} else {
			mRecyclerView.setLoadMoreState(1);
		}
	}

	@Override
	public void onLoadMoreData(List<?> data, boolean noMore) {
		if (!isViewAttached()) {
			return;
		}
		if (mAdapter != null) {
			// The whole adapter is refreshed rather than the new range inserted.
			mAdapter.notifyDataSetChanged();
		}
		if (noMore) {
			mRecyclerView.setLoading(false);
			mRecyclerView.setLoadMoreState(2);
		} else {
			mRecyclerView.setLoadMoreState(1);
		}
	}

	@Override
	public void onRefreshErrorTips(int errorType, String msg) {
		if (!isViewAttached()) {
			return;
		}
		// -4: no data
		if (-4 == errorType) {
			// Turning load-more off stops the footer from asking for pages that do not exist.
			mRecyclerView.setLoadingMoreEnabled(false);
			mAdapter.notifyDataChanged();
		}
	}

	@Override
	public void onLoadMoreErrorTips(final int errorType, String msg) {
		if (!isViewAttached()) {
			return;
		}
		// The footer state is changed after 800 ms. isViewAttached is checked again inside because
		// the view may detach during that delay.
		mRecyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isViewAttached()) {
					return;
				}
				// -2: network error
				if (-2 == errorType) {
					mRecyclerView.setLoadMoreState(-1);
				} else {
					mRecyclerView.setLoadMoreState(0);
				}
			}
		}, 800);
	}

	@Override
	public void onNoMore() {
		if (!isViewAttached()) {
			return;
		}
		mRecyclerView.setLoading(false);
		mRecyclerView.setLoadMoreState(2);
	}

	@Override
	public void onRefreshItem(int position) {
		if (mAdapter != null) {
			// Data positions are shifted past the header rows; for example, item 3 with one header
			// becomes adapter position 4.
			mAdapter.notifyItemChanged(position + mAdapter.getHeaderCount());
		}
	}

	@Override
	public void onRefreshList() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollItemVisible(int position) {
		// Negative positions are ignored. With one header, position 10 maps to 11; if the last
		// visible row is 8, the list scrolls to 11, and if it is 12 nothing moves. Rows above the
		// viewport are never scrolled to.
		if (position >= 0) {
			LinearLayoutManager llm = (LinearLayoutManager) mLayoutManager;
			int last = llm.findLastVisibleItemPosition();
			int targetPosition = position + mAdapter.getHeaderCount();
			if (targetPosition > last) {
				mRecyclerView.scrollToPosition(targetPosition);
			}
		}
	}

	@Override
	public void onNoRefresh() {
	}

	@Override
	public void startSearch(SearchWord searchWord, String key) {
		// Both search events go straight to the text-search fragment created in onCreate.
		mSearchEvent.startSearch(searchWord, key);
	}

	@Override
	public void notifyHistoryChanged() {
		mSearchEvent.notifyHistoryChanged();
	}
}
