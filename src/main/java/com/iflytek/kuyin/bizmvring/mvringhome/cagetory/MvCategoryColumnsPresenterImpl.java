/*
 * Loads the category column's sub-columns and hands them to the view as the pages of the category
 * home. A non-empty list is passed with both current ids set to 0. An empty or failed reply shows
 * the empty view instead. isRequesting reports whether a reply is still pending.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.cagetory;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvring.http.album.QueryMvColInfoParams;
import com.iflytek.kuyin.bizmvring.http.album.QueryMvColInfoResult;
import com.iflytek.kuyin.service.entity.QueryMVColInfoRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

/**
 * Asks for the category column; its sub-columns are the pages of the category home.
 */
public class MvCategoryColumnsPresenterImpl implements BizMvCategoryMVPContract.CategoryPresenter {
    private final BizMvCategoryMVPContract.CategoryView mView;
    private boolean mRequesting;

    public MvCategoryColumnsPresenterImpl(BizMvCategoryMVPContract.CategoryView view) {
        mView = view;
    }

    @Override
    public void queryMvMenu(String categoryId, int px) {
        // Set before the request is queued and cleared in both callbacks, including the case where
        // the view has detached.
        mRequesting = true;
        QueryMVColInfoRequestProtobuf.QueryMVColInfoRequest request = QueryMVColInfoRequestProtobuf.QueryMVColInfoRequest
                .newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams()).setId(categoryId == null ? "" : categoryId).build();
        KuYinRequestAPI.getInstance().request(new QueryMvColInfoParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // Cleared before the attached check, so a reply that arrives after the view
                // detached still resets the flag.
                mRequesting = false;
                if (!mView.isViewAttached()) {
                    return;
                }
                // A successful reply with no columns counts as a failure, so it shows the empty
                // view without the network-error mark.
                if (result != null && result.requestSuccess() && ListUtils.isNotEmpty(((QueryMvColInfoResult) result).columnSimples)) {
                    mView.refreshCategoryList(((QueryMvColInfoResult) result).columnSimples, 0, 0);
                } else {
                    mView.showEmptyView(null, false);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                mRequesting = false;
                if (mView.isViewAttached()) {
                    // Error code -2 is shown as a network error; any other code is a plain empty
                    // view.
                    mView.showEmptyView(null, errorCode == -2);
                }
            }
        }, null);
    }

    @Override
    public boolean isRequesting() {
        return mRequesting;
    }
}
