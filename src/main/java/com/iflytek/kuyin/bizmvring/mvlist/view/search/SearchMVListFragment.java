/*
 * Runs the MV tab of the search results. The word comes either from the search box when the page
 * first loads or from startSearch. A tap on the view below the results opens MV DIY through the
 * presenter. No request is made until a word is known, so the presenter can start empty and
 * receive its word through setSearchStr.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view.search;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.inter.search.OnSearchEditListener;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.SearchMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * The MV tab of the search results: searches the word of the search box when it loads, and the words
 * startSearch gives; under the results a link to MV DIY.
 */
public class SearchMVListFragment extends MVListFragment implements ISearchResultBaseView {
    private String mSearchType;
    private String mWord;
    private OnSearchEditListener mOnSearchEditListener;
    private View mDiyView;

    @Override
    protected int getLayoutId() {
        return R.layout.biz_mv_search_fragment_result;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        mDiyView = contentView.findViewById(R.id.search_diy_tv);
        // The fragment itself is the listener, so taps on this view reach onClick below.
        mDiyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Checked after super.onClick so the parent's own click handling still runs for every
        // view.
        if (v == mDiyView) {
            ((SearchMVListPresenter) mPresenter).gotoDiyMV();
        }
    }

    @Override
    protected void initArguement(Bundle arguments) {
        super.initArguement(arguments);
        mSearchType = arguments.getString("mv_search_type");
    }

    @Override
    protected void initPresenter(StatsLocInfo statsLocInfo) {
        // mWord is often still null here; the word reaches the presenter later through
        // setSearchStr.
        mPresenter = new SearchMVListPresenter(getContext(), this, statsLocInfo, mFromPage, mWord, mSearchType, this, this);
    }

    @Override
    protected void requestOrLoadData() {
        // On the first load with no word yet, the text in the search box is used.
        if (mWord == null && mOnSearchEditListener != null) {
            mWord = mOnSearchEditListener.getEditTextStr();
            ((SearchMVListPresenter) mPresenter).setSearchStr(mWord);
        }
        // While there is still no word, nothing is requested, and the list stays as it is.
        if (mWord != null) {
            super.requestOrLoadData();
        }
    }

    @Override
    public void setOnSearchEditListener(OnSearchEditListener listener) {
        mOnSearchEditListener = listener;
    }

    @Override
    public void startSearch(SearchWord word, String searchId, String key) {
        // searchWord is preferred, and w is used when searchWord is null.
        mWord = word.searchWord != null ? word.searchWord : word.w;
        // Before the presenter exists, only mWord is stored. initPresenter then passes it to the
        // presenter, and requestOrLoadData searches it.
        if (mPresenter != null) {
            ((SearchMVListPresenter) mPresenter).setSearchStr(mWord);
            // While the view is detached, only the word is updated, and no request is sent.
            if (isViewAttached()) {
                mPresenter.requestFirstPage(false);
            }
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
