package com.iflytek.kuyin.bizringbase.impl;

/**
 * The recommend tab page: a ring list whose rows sit among other blocks.
 */
public interface IRecommendTabListView extends IRingListView {
    /** Rebinds the block at position of the tab's mixed list. */
    void onRefreshOneItem(int position);
}
