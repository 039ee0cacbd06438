package com.iflytek.lib.view;

import java.util.List;

/**
 * A paged list page, as its presenter (AbstractBaseListPresenter) reports to it. The lists passed
 * are the whole list so far; noMore means no page follows. Error codes: -1 failed, -2 network,
 * -4 nothing to show.
 */
public interface IBaseListView extends IBaseView {
    void onRefreshData(List<?> list, boolean noMore);

    void onRefreshErrorTips(int errorCode, String errorDesc);

    void onNoRefresh();

    void onLoadMoreData(List<?> list, boolean noMore);

    void onLoadMoreErrorTips(int errorCode, String errorDesc);

    void onNoMore();

    void onRefreshItem(int position);
}
