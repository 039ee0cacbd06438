/*
 * clickStore sends one protobuf StoreUser POST built from the user's usid and a type flag, and
 * reports to an IStoreView. StoreUserParams names the service and turns the protobuf reply into a
 * BaseResult. mRequest holds the most recent request, and cancelStoreRequest cancels that one.
 */
package com.iflytek.corebusiness.store;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.service.entity.StoreUserRequestProtobuf;
import com.iflytek.kuyin.service.entity.StoreUserResponseProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 关注/取消关注用户：先按新状态更新视图，再以请求结果回调；成功后更新 user.isLiked
 */
public class StoreUserPresenter {
    private BaseRequest mRequest;

    public void clickStore(Context context, final User user, final IStoreView storeView) {
        // The target state is the opposite of the current flag: a liked user is unfollowed with tp
        // 0, any other user is followed with tp 1.
        final boolean store = !user.isLiked;
        // The view switches before any reply arrives; the outcome comes later through
        // onStoreResult or onUnStoreResult.
        storeView.onChangeStoreStatus(store);
        StoreUserRequestProtobuf.StoreUserRequest request = StoreUserRequestProtobuf.StoreUserRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(user.usid).setTp(store ? 1 : 0).build();
        mRequest = KuYinRequestAPI.getInstance().request(new StoreUserParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // A null result, which is what an unparsable reply gives, or a false
                // requestSuccess counts as failure with code 0; user.isLiked changes only on
                // success.
                boolean success = result != null && result.requestSuccess();
                if (success) {
                    user.isLiked = store;
                }
                onResult(success, 0);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                // On a request failure, the library's errorCode is passed unchanged to the view.
                onResult(false, errorCode);
            }

            // The captured direction, not the current user.isLiked, chooses the callback, so it
            // matches the request that was sent.
            private void onResult(boolean success, int code) {
                if (store) {
                    storeView.onStoreResult(success, code);
                } else {
                    storeView.onUnStoreResult(success, code);
                }
            }
        }, null);
    }

    /**
     * Clearing the field makes repeated calls do nothing.
     */
    public void cancelStoreRequest() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    /**
     * Request parameters for the StoreUser service; the built protobuf message is handed to the
     * base class.
     */
    static class StoreUserParams extends AbsPBRequestParams<StoreUserRequestProtobuf.StoreUserRequest> {
        StoreUserParams(StoreUserRequestProtobuf.StoreUserRequest request) {
            super(request);
        }

        @Override
        public String getRequestMethod() {
            return "POST";
        }

        @Override
        public String getRequestName() {
            return "com.iflytek.kuyin.service.api.common.simple.api.StoreUserApiService";
        }

        @Override
        public int getKuyinDomainKey() {
            return 0;
        }

        @Override
        public BaseResult parseResult(byte[] data) {
            try {
                // retcode, retdesc and tc are copied into a plain BaseResult; a reply that fails
                // to parse yields null, which onResponse treats as failure.
                StoreUserResponseProtobuf.StoreUserResponse response = StoreUserResponseProtobuf.StoreUserResponse.parseFrom(data);
                BaseResult result = new BaseResult();
                result.retcode = response.getRetcode();
                result.retdesc = response.getRetdesc();
                result.tc = response.getTc();
                return result;
            } catch (InvalidProtocolBufferException e) {
                return null;
            }
        }
    }
}
