/*
 * A service task that, for a logged-in user, fetches the operator node using only the base params
 * and stores the parsed result in UserBizInfo. start enqueues the request and returns, and stop
 * cancels it if it is pending. Failures are dropped, so the stored result stays as it was.
 */
package com.iflytek.corebusiness.helper;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QueryOpInfoParams;
import com.iflytek.corebusiness.request.biz.QueryOpInfoResult;
import com.iflytek.corebusiness.service.IKuYinServiceTask;
import com.iflytek.kuyin.service.entity.QueryOperatorNodeRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 同步已登录用户号码的运营节点(归属地、计费类型、彩铃权益)
 */
public class ReqOpInfoTask implements IKuYinServiceTask {

    /**
     * The in-flight request, held so that stop can cancel it; it stays null until start runs for a
     * logged-in user.
     */
    private BaseRequest mRequest;

    @Override
    public void start(final Context context, Bundle data) {
        // Logged-out users send nothing. Unlike the VIP task, no phone number is put on this
        // request, only the base params.
        if (!UserMgr.getInstance().isLogin()) {
            return;
        }
        QueryOperatorNodeRequestProtobuf.QueryOperatorNodeRequest request = QueryOperatorNodeRequestProtobuf
                .QueryOperatorNodeRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build();
        mRequest = KuYinRequestAPI.getInstance().request(new QueryOpInfoParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (result != null && result.requestSuccess()) {
                    UserBizInfo.getInstance().setOpInfoResult(context, (QueryOpInfoResult) result);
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
