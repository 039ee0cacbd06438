package com.iflytek.ringres.ranktop.contract;

import com.iflytek.corebusiness.request.colres.QuerySubColResult;
import com.iflytek.lib.view.IBasePresenter;
import com.iflytek.lib.view.IBaseView;

/**
 * The rank list page: its sub-columns become tabs, or an empty view (code -1 failed, -2 network,
 * -4 nothing) is shown.
 */
public interface RingRankTopLisContract {
    interface RingRankTopListView extends IBaseView {
        void refreshRankTop(QuerySubColResult result);

        void showEmptyView(String hint, int code);
    }

    interface RingRankTopListPresenter extends IBasePresenter {
        void queryRankTopList(String colId, String rv);
    }
}
