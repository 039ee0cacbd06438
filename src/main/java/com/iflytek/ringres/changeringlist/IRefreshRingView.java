package com.iflytek.ringres.changeringlist;

import com.iflytek.kuyin.bizringbase.impl.IRingListView;

/**
 * A ring list of the user's own (DIY, bought, set) that its presenter may ask to load again.
 */
public interface IRefreshRingView extends IRingListView {
    void onRequestRingList();
}
