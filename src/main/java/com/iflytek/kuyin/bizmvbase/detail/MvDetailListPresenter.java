/*
 * Fetches MV details one id at a time and stores each successful result in the shared data
 * manager, which the adapter reads to decide what to prefetch. Each call builds a protobuf query,
 * enqueues it asynchronously and keeps only its handle, so cancelRequest can stop only the most
 * recent request.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailResult;
import com.iflytek.kuyin.service.entity.QueryMVDetailRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

public class MvDetailListPresenter {
    /**
     * Last detail received; it is overwritten on each success.
     */
    private MvDetail mDetail;
    private MvDetailDataMgr mDataMgr;
    /**
     * Each requestDetail overwrites this handle, so earlier requests can no longer be cancelled.
     */
    private BaseRequest mDetailRequest;

    public MvDetailListPresenter(MvDetailDataMgr dataMgr) {
        mDataMgr = dataMgr;
    }

    public void requestDetail(String id){
        QueryMVDetailRequestProtobuf.QueryMVDetailRequest.Builder reqBuilder = QueryMVDetailRequestProtobuf.QueryMVDetailRequest.newBuilder();
        reqBuilder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        reqBuilder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        reqBuilder.setId(id);
        QueryMVDetailRequestProtobuf.QueryMVDetailRequest queryMVDetailRequest = reqBuilder.build();
        QueryMvDetailParams reqParams = new QueryMvDetailParams(queryMVDetailRequest);

        mDetailRequest = KuYinRequestAPI.getInstance().request(reqParams).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult baseResult) {
                // Null or failed results are dropped, and failures are ignored too, so nothing is
                // stored or retried.
                if (baseResult == null || !baseResult.requestSuccess()) {
                    return;
                }
                // The cast relies on QueryMvDetailParams producing a QueryMvDetailResult.
                QueryMvDetailResult result = (QueryMvDetailResult) baseResult;
                mDetail = result.mvDetail;
                mDataMgr.addDetailData(mDetail);
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
            }
        },null);
    }

    public void cancelRequest(){
        if (mDetailRequest != null){
            mDetailRequest.cancel();
            // Clearing the handle makes a second cancelRequest a no-op.
            mDetailRequest = null;
        }
    }
}
