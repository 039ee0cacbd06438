/*
 * Shows a paged list of albums under a fixed tab title. AlbumPagePresenter loads the pages and
 * AlbumListAdapter renders the rows, and the list can jump back to its first row.
 */
package com.iflytek.ringres.album;

import android.os.Bundle;

import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.view.inter.IListViewBackTop;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.List;

public class AlbumListFragment extends BaseListFragment<AlbumPagePresenter> implements IListViewBackTop {

	private StatsEntryInfo mStatsEntryInfo;

	@Override
	public String getTitle() {
		return "\u5408\u8f91";
	}

	@Override
	public AlbumPagePresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo fragLocInfo) {
		// The stats info comes from getArguments(), not the savedInstanceState parameter, so the fragment must
		// have arguments set.
		mStatsEntryInfo = (StatsEntryInfo) getArguments().getSerializable("statsentryinfo");
		AlbumPagePresenter presenter = new AlbumPagePresenter(getContext(), this, fragLocInfo);
		// The entry stats info read from the arguments is handed to the presenter, which attaches
		// it to its browse event.
		presenter.setStatsEntryInfo(mStatsEntryInfo);
		return presenter;
	}

	@Override
	public BaseListAdapter createAdapter(List<?> listData) {
		return new AlbumListAdapter(listData, getContext(), mPresenter);
	}

	@Override
	public void scrollToTop() {
		// Jumps straight to the first row, without a smooth scroll.
		mRecyclerView.scrollToPosition(0);
	}
}
