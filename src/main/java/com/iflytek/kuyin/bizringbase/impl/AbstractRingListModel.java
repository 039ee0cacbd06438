/*
 * Drives paged loading of a ring list. A subclass supplies the request parameters for each page,
 * requests go through KuYinRequestAPI, and results reach the IRecyclerView as data updates,
 * end-of-list, refresh completion or an empty state tagged with a type string. mResult holds the
 * accumulated list: the first page replaces it, later pages merge into it, and its hasMore decides
 * whether a next-page request is sent at all. requestFistPage comes before requestNextPage, and
 * the first page can also deliver a cached result before the network answer arrives.
 */
package com.iflytek.kuyin.bizringbase.impl;

import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.inter.IRecyclerView;

public abstract class AbstractRingListModel {
    protected IRecyclerView mListViewImpl;
    /**
     * Current list state. It is set by the first page or the cache, grown by merging later pages,
     * and stays null until some usable response arrives.
     */
    protected BaseListResult mResult;

    /**
     * A negative value leaves the request's own cache mode alone. Only values of 0 and up are
     * copied onto the first-page params; requestNextPage never applies this setting.
     */
    private int mCacheMode = -1;

    public AbstractRingListModel(IRecyclerView listViewImpl) {
        mListViewImpl = listViewImpl;
    }

    public BaseListResult getResult() {
        return mResult;
    }

    public abstract AbsPBRequestParams createReqParams(boolean isFirstPage);

    public void setCacheMode(int mode) {
        mCacheMode = mode;
    }

    public BaseRequest requestFistPage() {
        // A null from createReqParams means no request is made, and null goes back to the caller.
        AbsPBRequestParams paramsObj = createReqParams(true);
        if (null == paramsObj) {
            return null;
        }
        if (mCacheMode >= 0) {
            paramsObj.setCacheMode(mCacheMode);
        }
        OnRequestListener<BaseResult> requestListener = new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult data) {
                if (data.requestSuccess()) {
                    mResult = (BaseListResult) data;
                    // A successful but empty first page shows the empty state. A non-empty page
                    // replaces the shown list (true marks the first page) and also ends paging
                    // when the response says there is no more.
                    if (!mResult.isListEmpty()) {
                        mListViewImpl.onUpdateData(true, mResult.getList());
                        if(!data.hasMore()){
                            mListViewImpl.onPageNoMore();
                        }
                    } else {
                        mListViewImpl.onEmptyData(true, "type_return_empty", null);
                    }
                } else {
                    // On failure, a cached copy, then a no-more flag, then plain failure are
                    // checked in that order. Plain failure routes through onRequestFailed with
                    // 200, which is not -2, so it shows type_loading_failed unless a list is
                    // already shown.
                    if (data.useCache()) {
                        //拉取数据发生错误，有缓存，更新UI，error条目不显示
                        mListViewImpl.onRefreshComplete();
                    } else if (data.noMore()) {
                        mListViewImpl.onEmptyData(true, "type_return_empty", null);
                    } else {
                        onRequestFailed(200, null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int viewType, String msg) {
                // If a non-empty list is already held, such as a cached page, the error only ends
                // the refresh. Otherwise -2 selects the network-error state, and any other code
                // selects loading-failed.
                if (mResult != null && !mResult.isListEmpty()) {
                    mListViewImpl.onRefreshComplete();
                } else {
                    if (viewType == -2) {
                        mListViewImpl.onEmptyData(true, "type_net_error", null);
                    } else {
                        mListViewImpl.onEmptyData(true, "type_loading_failed", null);
                    }
                }
            }
        };


        OnCacheListener<BaseResult> cacheListener = new OnCacheListener<BaseResult>() {
            @Override
            public void onCacheResult(BaseResult result) {
                //回调结果，若是有结果更新UI
                if (result != null) {
                    // Only a non-empty cached list is stored and shown. An empty cache leaves
                    // mResult unchanged, so the network response decides the state.
                    BaseListResult listEntry = (BaseListResult) result;
                    if (!listEntry.isListEmpty()) {
                        mResult = listEntry;

                        mListViewImpl.onUpdateData(true, mResult.getList());
                    }
                }
            }
        };

        return KuYinRequestAPI.getInstance().request(paramsObj).enqueue(requestListener, cacheListener);
    }

    public BaseRequest requestNextPage() {
        // A known end of list answers with onPageNoMore and returns null without sending anything.
        // If mResult is still null, the request is sent anyway.
        if (mResult != null && !mResult.hasMore()) {
            mListViewImpl.onPageNoMore();
            return null;
        }
        AbsPBRequestParams paramsObj = createReqParams(false);

        return KuYinRequestAPI.getInstance().request(paramsObj).enqueue(
                new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult data) {
                        if (data.requestSuccess()) {
                            BaseListResult listData = (BaseListResult) data;
                            // An empty next page is read as the end of the list, not as an error.
                            if (listData.isListEmpty()) {
                                if (mListViewImpl != null) {
                                    mListViewImpl.onPageNoMore();
                                }
                            } else {
                                // Merged into the stored result, or stored as it is when no
                                // first page has been stored yet.
                                if (mResult == null) {
                                    mResult = listData;
                                } else {
                                    mResult.merge(data);
                                }
                                // 如果没有更多了
                                mListViewImpl.onUpdateData(false, mResult.getList());
                                if (!mResult.hasMore()) {
                                    mListViewImpl.onPageNoMore();
                                }
                            }
                        } else if (data.noMore()) {
                            if (mListViewImpl != null) {
                                mListViewImpl.onPageNoMore();
                            }
                        } else {
                            // false marks this as a next-page outcome, matching the false given to
                            // onUpdateData for appended data.
                            mListViewImpl.onEmptyData(false, "type_loading_failed", null);
                        }
                    }

                    @Override
                    public void onRequestFailed(int viewType, String msg) {
                        if (mListViewImpl != null) {
                            // Unlike the first page, both -1 and -2 count as network errors here.
                            if (viewType == -1
                                    || viewType == -2) {
                                mListViewImpl.onEmptyData(false, "type_net_error", null);
                            } else {
                                //加载数据失败
                                mListViewImpl.onEmptyData(false, "type_loading_failed", null);
                            }
                        }
                    }
                }, null);
    }
}
