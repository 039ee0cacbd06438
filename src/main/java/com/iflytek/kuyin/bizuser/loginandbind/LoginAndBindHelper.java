/*
 * Builds and sends the login and bind protobuf requests, each carrying the base request
 * parameters, account type and account. It keeps the last request of each kind so that a new call
 * or a cancel can stop it.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

import com.iflytek.corebusiness.inter.loginandbind.ILoginHelper;
import com.iflytek.corebusiness.request.account.AccountBindParams;
import com.iflytek.corebusiness.request.account.LoginParams;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.service.entity.AccountBindRequestProtobuf;
import com.iflytek.kuyin.service.entity.LoginRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

/**
 * Sends the login and bind requests of an account: acctp "1" is a phone number with its SMS code,
 * other types carry the platform's token as chktk.
 */
public class LoginAndBindHelper implements ILoginHelper {
    private BaseRequest mLoginRequest;
    private BaseRequest mBindRequest;

    public void login(String acctp, String acc, String codeOrToken, OnRequestListener<BaseResult> listener) {
        // Only one login runs at a time: any previous one is cancelled before the new one is sent.
        cancelLogin();
        LoginRequestProtobuf.LoginRequest.Builder builder = LoginRequestProtobuf.LoginRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setAcctp(acctp).setAcc(acc);
        // With a null codeOrToken neither field is set; otherwise type "1" puts the value in code,
        // and any other type, such as "4", puts it in chktk.
        if (codeOrToken != null) {
            if ("1".equals(acctp)) {
                builder.setCode(codeOrToken);
            } else {
                builder.setChktk(codeOrToken);
            }
        }
        mLoginRequest = KuYinRequestAPI.getInstance().request(new LoginParams(builder.build())).enqueue(listener, null);
    }

    public void bind(String acctp, String acc, String code, OnRequestListener<BaseResult> listener) {
        cancelBind();
        AccountBindRequestProtobuf.AccountBindRequest.Builder builder = AccountBindRequestProtobuf.AccountBindRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setAcctp(acctp).setAcc(acc);
        // Unlike login, the value always goes into code, whatever the account type.
        if (code != null) {
            builder.setCode(code);
        }
        mBindRequest = KuYinRequestAPI.getInstance().request(new AccountBindParams(builder.build())).enqueue(listener, null);
    }

    public void cancelLogin() {
        // Nulling the field makes a second cancel do nothing.
        if (mLoginRequest != null) {
            mLoginRequest.cancel();
            mLoginRequest = null;
        }
    }

    public void cancelBind() {
        if (mBindRequest != null) {
            mBindRequest.cancel();
            mBindRequest = null;
        }
    }
}
