package com.iflytek.kuyin.bizringbase.impl;

import android.content.DialogInterface;

import com.iflytek.lib.view.IBaseListView;

/**
 * A ring list page as AbstractRingPresenter reports to it. Positions are indexes of the
 * presenter's ring list (getRingResItems), not adapter positions.
 */
public interface IRingListView extends IBaseListView {
    void onRefreshList();

    /** Scrolls the list so the ring at position can be seen. */
    void onScrollItemVisible(int position);

    /**
     * The waiting dialog whose closing by the user is reported to listener; pages that keep the
     * base waiting dialog report its cancel.
     */
    default void showWaitingDialog(DialogInterface.OnDismissListener listener) {
        showWaitingDialog((DialogInterface.OnCancelListener) listener::onDismiss);
    }
}
