package com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist;

import android.content.Context;

import com.iflytek.kuyin.libad.bean.IAdAbleData;

import java.util.List;

/**
 * A page of a category: the grid of its MVs, with the columns and rows placed into it.
 */
public interface ResourceListContract {
    interface CategoryResourceView {
        boolean isViewAttached();

        boolean isViewDetached();

        void showResourceList(boolean isLoadMore, List<IAdAbleData> dataList);

        void notifyDataSetChanged();

        void refreshItem(int position);

        /** useToast: a list is shown, so only a toast (errorType: "type_net_error", "type_return_empty", else failed). */
        void remindGetDataFailed(boolean useToast, String errorType);

        void showEmptyView(String text, String errorType);

        Context getViewContext();

        void remindNoMoreData();

        void goToPosition(int position);
    }
}
