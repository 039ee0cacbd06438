/*
 * Implementers get starting a search and a history change as separate calls, with no order between
 * them.
 */
package com.iflytek.corebusiness.search;

import com.iflytek.corebusiness.inter.search.SearchWord;

/**
 * 搜索页事件：开始搜索、历史记录变化
 */
public interface ISearchEvent {
    void startSearch(SearchWord searchWord, String key);

    void notifyHistoryChanged();
}
