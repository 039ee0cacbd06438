/*
 * Lets the MV detail ask its source list for more works.
 */
package com.iflytek.kuyin.bizmvbase;

/**
 * MV 详情翻到末尾时，通知来源列表加载更多
 */
public interface IMvBroadcastInter {
    void loadMoreData();
}
