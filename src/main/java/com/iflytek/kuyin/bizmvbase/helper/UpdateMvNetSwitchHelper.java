package com.iflytek.kuyin.bizmvbase.helper;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.http.setmvshow.UpdateMVNetSwithParams;
import com.iflytek.kuyin.service.entity.UpdateMVNetSwitchRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

/**
 * Turns the user's net show (the show callers see) on or off on the server; one request at a time.
 */
public class UpdateMvNetSwitchHelper {
    private static final UpdateMvNetSwitchHelper sInstance = new UpdateMvNetSwitchHelper();
    private BaseRequest mRequest;

    public static UpdateMvNetSwitchHelper getInstance() {
        return sInstance;
    }

    /**
     * The switch is turned off when isClose, on otherwise. content (the phone number) is not sent:
     * the server knows the user from the request base.
     */
    public void requestUpdateNetSwitch(String content, boolean isClose, OnRequestListener<BaseResult> listener) {
        cancelUpdateMVNetSwitch();
        UpdateMVNetSwitchRequestProtobuf.UpdateMVNetSwitchRequest request = UpdateMVNetSwitchRequestProtobuf
                .UpdateMVNetSwitchRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setOn(isClose ? 0 : 1).build();
        mRequest = KuYinRequestAPI.getInstance().request(new UpdateMVNetSwithParams(request)).enqueue(listener, null);
    }

    public void cancelUpdateMVNetSwitch() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
