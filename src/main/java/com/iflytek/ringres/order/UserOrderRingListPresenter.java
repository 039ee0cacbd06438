/*
 * Drives the ordered-ring list screen on top of MyServerRingPresenter. It builds the paged order
 * query for each refresh or load-more, and after a refresh it forwards the server's total to
 * UserOrderRingListFragment.
 */
package com.iflytek.ringres.order;

import android.content.Context;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.service.entity.QueryUserOrderRingRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.myringlist.MyServerRingPresenter;

public class UserOrderRingListPresenter extends MyServerRingPresenter {


    public UserOrderRingListPresenter(Context context,
                                      UserOrderRingListFragment mvpView, StatsLocInfo locInfo) {
        super(context, mvpView, locInfo);
        //设置日志来源信息

        setLocInfo("", "", "");

    }

    @Override
    protected void onRefreshSuccess(BaseListResult result) {
        // The cast relies on the base presenter's view being the UserOrderRingListFragment passed
        // to the constructor; a null result skips the total update.
        super.onRefreshSuccess(result);
        if (result != null) {
            ((UserOrderRingListFragment) mBaseView).refreshOrderTotal(result.total);
        }
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        QueryUserOrderRingRequestProtobuf.QueryUserOrderRingRequest.Builder requestBuilder = QueryUserOrderRingRequestProtobuf.QueryUserOrderRingRequest.newBuilder();
        requestBuilder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("308"));
        requestBuilder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        // A refresh always asks from px 0; loading more reuses the px from the last result,
        // falling back to 0 before any result exists.
        if (isRefresh) {
            requestBuilder.setPx(0);
        } else {
            requestBuilder.setPx(mListResult == null ? 0 : mListResult.px);
        }
        return new QueryUserOrderRingParams(requestBuilder.build());
    }

    @Override
    public AbsPBRequestParams getDeleteReqParams(RingResItem item) {
        return null;
    }
}
