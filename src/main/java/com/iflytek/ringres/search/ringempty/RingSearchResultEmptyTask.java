/*
 * Background task that fetches the fallback ring collection for empty search results and stores it
 * in RuntimeCacheMgr, where RingSearchResultEmptyPresenter reads it. start builds a QueryColRings
 * request for the collection id from GlobalConfigCenter. It asks for the first page of 60, adds
 * province and ct when an operate node is known, and enqueues the request. stop cancels the
 * pending request.
 */
package com.iflytek.ringres.search.ringempty;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.colres.QueryColRingsParams;
import com.iflytek.corebusiness.request.colres.QueryColRingsResult;
import com.iflytek.corebusiness.service.IKuYinServiceTask;
import com.iflytek.kuyin.service.entity.QueryColRingsRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NumberUtil;

/**
 * 请求搜索无结果补位集合的任务
 */
public class RingSearchResultEmptyTask implements IKuYinServiceTask {
    private static final int DEFAULT_PAGE_SIZE = 60;

    private BaseRequest mRequest;


    @Override
    public void start(Context context, Bundle bundle) {
        // 请求补位集合
        QueryColRingsRequestProtobuf.QueryColRingsRequest.Builder builder = QueryColRingsRequestProtobuf.QueryColRingsRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("100"));
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.setId(GlobalConfigCenter.getInstance().getSearchRingEmptyColId());
        // Always requests the first page, px 0, of 60 rings; no further pages are fetched.
        builder.setPx(0);
        builder.setPs(DEFAULT_PAGE_SIZE);
        OperateNode operateNode = UserBizInfo.getInstance().getOperateNode();
        if (operateNode != null) {
            builder.setP(operateNode.province);
            // ct arrives as a string and goes through NumberUtil.parseInt; without an operate
            // node, p and ct stay unset.
            builder.setCt(NumberUtil.parseInt(operateNode.ct));
        }
        //构建请求
        QueryColRingsParams params = new QueryColRingsParams(builder.build());
        mRequest = KuYinRequestAPI.getInstance().request(params).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult baseResult) {
                if (null != baseResult && baseResult.requestSuccess()) {
                    // The cast assumes a successful reply to QueryColRingsParams is a
                    // QueryColRingsResult.
                    QueryColRingsResult result = (QueryColRingsResult) baseResult;
                    if (ListUtils.isNotEmpty(result.data)) {
                        //设置搜索无结果补位集合
                        RuntimeCacheMgr.getInstance().setSearchRingEmptyRecomList(result.data);
                    }
                }
            }

            @Override
            public void onRequestFailed(int retcode, String retdesc) {

            }
        }, null);
    }

    @Override
    public void stop() {
        if (mRequest != null) {
            // Clearing mRequest makes a second stop call do nothing.
            mRequest.cancel();
            mRequest = null;
        }
    }
}
