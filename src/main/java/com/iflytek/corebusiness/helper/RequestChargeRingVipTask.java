/*
 * A service task that, for a logged-in user, queries the paid-ring VIP state using only the base
 * params and stores the parsed result in UserBizInfo. The request is enqueued and start returns,
 * and stop cancels it if it is still pending. A failed request is ignored and keeps the previous
 * state.
 */
package com.iflytek.corebusiness.helper;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QueryPayRingVipParams;
import com.iflytek.corebusiness.request.biz.QueryPayRingVipResult;
import com.iflytek.corebusiness.service.IKuYinServiceTask;
import com.iflytek.kuyin.service.entity.QueryPayRingVipRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 同步已登录用户的付费铃声会员状态
 */
public class RequestChargeRingVipTask implements IKuYinServiceTask {

    /**
     * Set on each logged-in start and used only by stop.
     */
    private BaseRequest mRequest;

    @Override
    public void start(final Context context, Bundle data) {
        if (!UserMgr.getInstance().isLogin()) {
            return;
        }
        QueryPayRingVipRequestProtobuf.QueryPayRingVipRequest request = QueryPayRingVipRequestProtobuf
                .QueryPayRingVipRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build();
        mRequest = KuYinRequestAPI.getInstance().request(new QueryPayRingVipParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (result != null && result.requestSuccess()) {
                    // The cast relies on QueryPayRingVipParams producing a QueryPayRingVipResult,
                    // and the whole result object is stored, not one field.
                    UserBizInfo.getInstance().setPayRingVipResult(context, (QueryPayRingVipResult) result);
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
            }
        }, null);
    }

    @Override
    public void stop() {
        if (mRequest != null) {
            mRequest.cancel();
        }
    }
}
