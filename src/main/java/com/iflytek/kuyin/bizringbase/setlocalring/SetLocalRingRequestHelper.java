package com.iflytek.kuyin.bizringbase.setlocalring;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizringbase.setlocalring.request.SetLocalRingRequestParams;
import com.iflytek.kuyin.service.entity.SetLocalRingRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

/**
 * Records on the server that the logged-in user set a ring locally (SetLocalRingApiService); the
 * server keeps it in the user's set history. tp is the history's type: 1 ringtone, 2 SMS, 3 alarm,
 * 4 notification, 5 contact (a set type + 1).
 */
public class SetLocalRingRequestHelper {
    public void request(String ringId, int tp) {
        if (!UserMgr.getInstance().isLogin() || ringId == null) {
            return;
        }
        SetLocalRingRequestProtobuf.SetLocalRingRequest request = SetLocalRingRequestProtobuf.SetLocalRingRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(ringId).setTp(tp).build();
        KuYinRequestAPI.getInstance().request(new SetLocalRingRequestParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
            }
        }, null);
    }
}
