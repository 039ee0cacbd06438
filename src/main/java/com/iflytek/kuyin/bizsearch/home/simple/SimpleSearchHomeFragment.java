/*
 * Shows the search home's hot words and history as rows of tappable words; the presenter loads
 * both and calls back displayHotWord and displayHistoryList. A tapped word, or a search passed in
 * by the host activity, goes to the presenter's startSearch with a key naming where it came from.
 * createPresenter reads the same argument keys that SearchImpl.getTextSearchFragment writes; with
 * no arguments the page is not for MV DIY and the DIY type is 0.
 */
package com.iflytek.kuyin.bizsearch.home.simple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.search.ISearchEvent;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizsearch.databinding.BizSearchHomeFragmentBinding;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.List;

/**
 * Text search home: the hot words and the search history (with its clean button); a word starts a
 * search.
 */
public class SimpleSearchHomeFragment extends BaseFragment<SimpleSearchHomePresenter> implements ISearchEvent {
    private BizSearchHomeFragmentBinding mBinding;

    @Override
    public SimpleSearchHomePresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        boolean forMvDiy = arguments != null && arguments.getBoolean("key_from_mv_diy", false);
        int diyType = arguments == null ? 0 : arguments.getInt("key_mv_diy_type");
        SimpleSearchHomePresenter presenter = new SimpleSearchHomePresenter(getContext(), this, locInfo, forMvDiy, diyType);
        if (arguments != null) {
            presenter.setStatsEntryInfo((StatsEntryInfo) arguments.getSerializable("statsentryinfo"));
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = BizSearchHomeFragmentBinding.inflate(inflater, container, false);
        mBinding.cleanHistoryIv.setOnClickListener(v -> mPresenter.cleanSearchHistory());
        return mBinding.getRoot();
    }

    @Override
    protected void requestOrLoadData() {
        mPresenter.loadData();
    }

    /**
     * Rebuilds the given layout from scratch, one TextView per word, so repeated calls don't stack
     * duplicates. The click key is "hot" for the hot-word layout and "history" for any other. An
     * empty list hides both the layout and its title. Padding is in pixels.
     */
    private void showWords(FlexboxLayout layout, TextView titleTv, List<SearchWord> words) {
        layout.removeAllViews();
        for (SearchWord word : words) {
            TextView tv = new TextView(getContext());
            tv.setText(word.searchWord);
            tv.setPadding(20, 10, 20, 10);
            tv.setOnClickListener(v -> startSearch(word, layout == mBinding.hotWordFlexboxLayout ? "hot" : "history"));
            layout.addView(tv);
        }
        int visible = words.isEmpty() ? View.GONE : View.VISIBLE;
        layout.setVisibility(visible);
        titleTv.setVisibility(visible);
    }

    public void displayHotWord(List<Word> words) {
        if (!isViewAttached()) {
            return;
        }
        List<SearchWord> list = new java.util.ArrayList<>();
        for (Word w : words) {
            // Each hot word becomes an associate-type SearchWord with w.w in both of its text
            // slots.
            list.add(new SearchWord(SearchWord.TYPE_ASSOCIATE_WORD, w.w, null, null, w.w));
        }
        showWords(mBinding.hotWordFlexboxLayout, mBinding.hotWordTv, list);
    }

    public void displayHistoryList(List<SearchWord> words) {
        showWords(mBinding.historyWordFlexboxLayout, mBinding.historyWordTv, words);
        // The clean button shows only when there is history to clean.
        mBinding.cleanHistoryIv.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void startSearch(SearchWord searchWord, String key) {
        mPresenter.startSearch(searchWord, key);
    }

    @Override
    public void notifyHistoryChanged() {
        mPresenter.loadSearchHistory();
    }
}
