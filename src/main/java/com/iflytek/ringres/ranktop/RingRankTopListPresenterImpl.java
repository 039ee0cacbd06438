/*
 * Fetches the ranking column's sub-columns for the ranking fragment and turns the outcome into
 * view calls. queryRankTopList builds a QueryCols request with the base params, the column id and
 * rv, plus province and ct from the user's operate node when one exists. It then enqueues the
 * request with this object as both the cache and the response listener. Non-empty results from
 * cache or network go to refreshRankTop; empty, unsuccessful or failed replies become
 * showEmptyView codes -4, -1 or -2, which the fragment maps to icons.
 */
package com.iflytek.ringres.ranktop;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.colres.QuerySubColParams;
import com.iflytek.corebusiness.request.colres.QuerySubColResult;
import com.iflytek.kuyin.service.entity.QueryColsRequestProtobuf;
import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.ringres.ranktop.contract.RingRankTopLisContract;

class RingRankTopListPresenterImpl implements RingRankTopLisContract.RingRankTopListPresenter, OnCacheListener<BaseResult>, OnRequestListener<BaseResult> {

    private static final String TAG = "RingRankTopList";
    private RingRankTopLisContract.RingRankTopListView mRankTopView;

    private QuerySubColResult mResult;
    private BaseRequest mRequest;

    RingRankTopListPresenterImpl(RingRankTopLisContract.RingRankTopListView mRankTopView) {
        this.mRankTopView = mRankTopView;
    }

    /**
     * 查询排行榜列表
     *
     * @param colId 栏目id
     * @param rv    rv参数
     */
    @Override
    public void queryRankTopList(String colId, String rv) {
        QueryColsRequestProtobuf.QueryColsRequest.Builder builder = QueryColsRequestProtobuf.QueryColsRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.setId(colId);
        builder.setRv(rv);
        OperateNode operateNode = UserBizInfo.getInstance().getOperateNode();

        // Without an operate node, p and ct are simply not set on the request.
        if (operateNode != null) {
            builder.setP(operateNode.province);
            builder.setCt(NumberUtil.parseInt(operateNode.ct));
        }
        QuerySubColParams params = new QuerySubColParams(builder.build());

        params.setCacheMode(2);

        // The returned request is kept so cancelRequest can cancel it.
        mRequest = KuYinRequestAPI.getInstance().request(params).enqueue(this, this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onCacheResult(BaseResult data) {
        if (data != null) {
            QuerySubColResult tempResult = (QuerySubColResult) data;
            // A cached result with an empty column list is ignored; only onResponse and
            // onRequestFailed show the empty view.
            if (!ListUtils.isEmpty(tempResult.colResList)) {
                mResult = tempResult;
                mRankTopView.refreshRankTop(tempResult);
            }
        }
    }

    @Override
    public void onResponse(BaseResult response) {
        if (response != null) {
            // A successful reply with no columns and a reply flagged noMore both show the
            // empty-data view (-4); any other unsuccessful or null reply shows the generic failure
            // view (-1).
            if (response.requestSuccess()) {
                QuerySubColResult tempResult = (QuerySubColResult) response;
                if (!ListUtils.isEmpty(tempResult.colResList)) {
                    mResult = tempResult;
                    mRankTopView.refreshRankTop(tempResult);
                } else {
                    mRankTopView.showEmptyView(null, -4);
                }
            } else if (response.noMore()) {
                mRankTopView.showEmptyView(null, -4);
            } else {
                mRankTopView.showEmptyView(null, -1);
            }
        } else {
            mRankTopView.showEmptyView(null, -1);
        }
    }

    @Override
    public void onRequestFailed(int responseCode, String errMsg) {
        // Request failures with code -1 or -2 are shown as network errors (-2); other codes get
        // the generic failure view.
        if (responseCode == -2 || responseCode == -1) {
            mRankTopView.showEmptyView(null, -2);
        } else {
            mRankTopView.showEmptyView(null, -1);
        }
    }

    @Override
    public void cancelRequest() {
        // Clearing mRequest after cancelling makes a second call do nothing.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    @Override
    public void destroy() {

    }
}
