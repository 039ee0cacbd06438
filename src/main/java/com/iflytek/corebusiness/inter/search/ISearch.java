/*
 * Entry points into the search module: text and voice search pages, and a results page opened for
 * a known word. It also provides a text-search Fragment that another host can embed, such as the
 * video DIY music picker when forMvDiy and diyType are given.
 */
package com.iflytek.corebusiness.inter.search;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.iflytek.corebusiness.stats.StatsEntryInfo;

/**
 * 搜索模块对外接口
 */
public interface ISearch {
    void startTextSearch(Context context, StatsEntryInfo entryInfo);

    void startVoiceSearch(Context context, StatsEntryInfo entryInfo);

    void goSearchResultActivity(Context context, String word, String ssid, String key, int tab, StatsEntryInfo entryInfo,
                                String srcType, String searchType);

    /**
     * 文字搜索页，返回的Fragment同时实现 ISearchEvent
     */
    Fragment getTextSearchFragment(boolean forMvDiy, int diyType, StatsEntryInfo entryInfo);
}
