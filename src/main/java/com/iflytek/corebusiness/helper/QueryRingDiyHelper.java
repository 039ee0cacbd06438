/*
 * Builds a ring/DIY business query with the common base params and sends it asynchronously. On
 * success it stores the parsed result in UserBizInfo, then forwards the response. Failures are
 * passed to the listener unchanged and store nothing.
 */
package com.iflytek.corebusiness.helper;

import android.content.Context;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QueryBizParams;
import com.iflytek.corebusiness.request.biz.QueryRingDiyResult;
import com.iflytek.kuyin.service.entity.QueryBizRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

import java.util.Arrays;

/**
 * 查询当前用户的彩铃/DIY业务状态，成功时存入 UserBizInfo，再回调 listener(可为null)。
 * type 为 QueryBizParams 的查询类型 "1"/"2"/"3"，其它值按 "3"(彩铃和DIY)查询
 */
public class QueryRingDiyHelper {

    private static QueryRingDiyHelper sInstance;

    public static synchronized QueryRingDiyHelper getInstance() {
        if (sInstance == null) {
            sInstance = new QueryRingDiyHelper();
        }
        return sInstance;
    }

    /**
     * The listener may be null. The context is captured by the callbacks and is used after start
     * has returned, when the reply arrives.
     */
    public void start(final Context context, String type, final OnRequestListener<BaseResult> listener) {
        QueryBizRequestProtobuf.QueryBizRequest.Builder builder = QueryBizRequestProtobuf.QueryBizRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        // Only the two single-type constants pass through unchanged; null or any other value
        // becomes QUERY_TYPE_RING_AND_DIY, so for example type "9" queries both ring and DIY.
        builder.setTp(Arrays.asList(QueryBizParams.QUERY_TYPE_ONLY_RING, QueryBizParams.QUERY_TYPE_ONLY_DIY_RING)
                .contains(type) ? type : QueryBizParams.QUERY_TYPE_RING_AND_DIY);
        KuYinRequestAPI.getInstance().request(new QueryBizParams(builder.build())).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // Storing comes before the listener call, so a listener that reads UserBizInfo
                // sees the new state. The cast relies on QueryBizParams yielding a
                // QueryRingDiyResult.
                if (result != null && result.requestSuccess()) {
                    UserBizInfo.getInstance().setRingDiyResult(context, (QueryRingDiyResult) result);
                }
                if (listener != null) {
                    listener.onResponse(result);
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                if (listener != null) {
                    listener.onRequestFailed(code, msg);
                }
            }
        }, null);
    }
}
