package com.iflytek.lib.view.inter;

import java.util.List;

/**
 * A list view fed by a model page by page (AbstractRingListModel): isRefresh tells a first page
 * from a following one; an empty result names its type ("type_return_empty", "type_net_error",
 * "type_loading_failed").
 */
public interface IRecyclerView {
    void onUpdateData(boolean isRefresh, List<?> list);

    void onPageNoMore();

    void onEmptyData(boolean isRefresh, String type, String msg);

    void onRefreshComplete();
}
