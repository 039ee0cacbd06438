/*
 * Trades the stored refresh token for a new access token through one asynchronous request. On
 * success it saves the token result through UserMgr, then reports the response or the failure to
 * the caller.
 */
package com.iflytek.corebusiness.helper;

import android.content.Context;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.RftokenParams;
import com.iflytek.corebusiness.request.biz.RftokenResult;
import com.iflytek.kuyin.service.entity.GenAccessTokenByRefreshRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 用刷新令牌换新的访问令牌，成功时保存，再回调 listener
 */
public class RefreshTokenHelper {

    private static RefreshTokenHelper sInstance;

    public static synchronized RefreshTokenHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RefreshTokenHelper();
        }
        return sInstance;
    }

    /**
     * The listener must not be null, because both callbacks call it without a check.
     */
    public void start(final Context context, final OnRequestListener<BaseResult> listener) {
        String refreshToken = UserMgr.getInstance().getRefreshToken(context);
        GenAccessTokenByRefreshRequestProtobuf.GenAccessTokenByRefreshRequest request = GenAccessTokenByRefreshRequestProtobuf
                .GenAccessTokenByRefreshRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setRftk(refreshToken == null ? "" : refreshToken).build();
        KuYinRequestAPI.getInstance().request(new RftokenParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (result != null && result.requestSuccess()) {
                    // The token is saved before the listener runs, so the callback can already
                    // read the new token from UserMgr.
                    UserMgr.getInstance().saveTokenResult(context, (RftokenResult) result, true);
                }
                listener.onResponse(result);
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                listener.onRequestFailed(code, msg);
            }
        }, null);
    }
}
