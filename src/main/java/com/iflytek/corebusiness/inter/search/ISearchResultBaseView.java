/*
 * A host sets its OnSearchEditListener, calls startSearch for each query, and embeds the page that
 * getFragment returns.
 */
package com.iflytek.corebusiness.inter.search;

import androidx.fragment.app.Fragment;

/**
 * 搜索结果页（用户、视频铃声等各模块提供）
 */
public interface ISearchResultBaseView {
    void setOnSearchEditListener(OnSearchEditListener listener);

    void startSearch(SearchWord word, String searchId, String key);

    Fragment getFragment();
}
