/*
 * A service task that, when the user has a bound phone number, asks for that number's video-ring
 * VIP state and stores the flag in UserBizInfo. start returns right after enqueueing, and stop
 * cancels the request if it is still in flight. A failed request leaves the stored state
 * unchanged.
 */
package com.iflytek.corebusiness.helper;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QueryMVVipParams;
import com.iflytek.corebusiness.request.biz.QueryMVVipResult;
import com.iflytek.corebusiness.service.IKuYinServiceTask;
import com.iflytek.kuyin.service.entity.QueryMVVipRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 同步已绑定手机号用户的视频彩铃会员状态
 */
public class ReqMVVipTask implements IKuYinServiceTask {

    /**
     * Handle of the enqueued request, kept only so that stop can cancel it.
     */
    private BaseRequest mRequest;

    @Override
    public void start(final Context context, Bundle data) {
        // Without a phone number nothing is sent and mRequest is not set.
        if (!UserMgr.getInstance().hasPhoneNumber()) {
            return;
        }
        QueryMVVipRequestProtobuf.QueryMVVipRequest request = QueryMVVipRequestProtobuf.QueryMVVipRequest.newBuilder()
                .setPhone(UserMgr.getInstance().getPhoneNumber())
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build();
        mRequest = KuYinRequestAPI.getInstance().request(new QueryMVVipParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (result != null && result.requestSuccess()) {
                    // Only the mvVip field of the reply is stored.
                    UserBizInfo.getInstance().setMVVip(context, ((QueryMVVipResult) result).mvVip);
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
