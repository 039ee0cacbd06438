/*
 * Runs QQ, Sina and WeChat sign-in through their SDK wrappers and turns the outcome into login,
 * bind or failure callbacks on an OnSocialLoginListener. QQ and Sina report through
 * onSocialPlatLoginSuccess or onSocialPlatLoginFail, and the hosting screen must pass its activity
 * results to onActivityResult so those wrappers can receive them. WeChat instead delivers a code
 * to onWxLoginResult, and a protobuf request exchanges it with the server; the response lands in
 * mWeixinAuthorizeListener. On success, a user who is not logged in triggers onLoginStart, and a
 * logged-in user without that platform bound triggers onBindStart. A different, already-bound
 * account only gets a conflict toast. onDestroy releases the WeChat wrapper, the pending request
 * and the waiting dialog.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.WxUserInfoBean;
import com.iflytek.corebusiness.request.account.WeixinAuthorizeParams;
import com.iflytek.corebusiness.request.account.WeixinAuthorizeResult;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.service.entity.WeixinAuthorizeRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.share.ShareAccountInfo;
import com.iflytek.lib.share.login.OnSocialPlatLoginListener;
import com.iflytek.lib.share.login.QQLogin;
import com.iflytek.lib.share.login.WBLogin;
import com.iflytek.lib.share.login.WXLogin;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.dialog.KuyinWaitingDialog;

public class SocialLoginAndBindHelper implements OnSocialPlatLoginListener,
        WXLogin.OnWxLoginListener {

    private static final String TAG = "SocialLoginAndBindHelpe";

    /**
     * Kept after the login starts so onActivityResult can route results to the QQ and Sina
     * wrappers.
     */
    private QQLogin mQQLogin;
    private WBLogin mSinaLogin;
    private WXLogin mWxLogin;
    /**
     * Handle of the pending WeChat code exchange, kept so cancelWxAuthorize can cancel it.
     */
    private BaseRequest mWxAuthorizeRequest;

    private Context mContext;

    /**
     * Created lazily by showWaitingDialog and dropped by dismissWaitingDialog once it has been
     * dismissed.
     */
    private KuyinWaitingDialog mWaitingDialog;

    private OnSocialLoginListener mLoginListener;

    public SocialLoginAndBindHelper(Context context,
            OnSocialLoginListener listener) {
        mContext = context;
        mLoginListener = listener;
    }

    /**
     * qq登陆
     */
    public void startQQLogin() {
        mQQLogin = new QQLogin(mContext);
        mQQLogin.startLogin(this);
    }

    /**
     * 微信登录
     */
    public void startWxLogin() {
        // The previous WXLogin is destroyed before being replaced, so repeated starts leave at
        // most one live instance.
        if (mWxLogin != null) {
            mWxLogin.onDestroy();
        }
        mWxLogin = new WXLogin(mContext, this);
        mWxLogin.startLogin();
    }

    /**
     * 新浪登录
     */
    public void startSinaLogin() {
        mSinaLogin = new WBLogin(mContext);
        mSinaLogin.startLogin(this);
    }

    /**
     * 第三方平台登录回调
     */
    @Override
    public void onSocialPlatLoginSuccess(ShareAccountInfo accountInfo,
            int thirdPlatform) {
        // 界面不在活动状态时不处理
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            // The context must be an Activity, because it is cast to check isFinishing. Results
            // that arrive after the screen is finishing are dropped without any callback.
            return;
        }
        // A missing account or uid ends the attempt as an authorize failure, passing false to the
        // listener.
        if (accountInfo == null || accountInfo.getUid() == null) {
            // uid为空时，登录失败
            mLoginListener.onAuthorizeFail(false);
            Toast.makeText(mContext, mContext.getString(R.string.authorize_failed),
                    Toast.LENGTH_LONG).show();
            return;
        }

        String nickname = accountInfo.getNickName();
        // Blank nicknames fall back to the account name. For example, a nickname of "  " trims to
        // "", so getName() is used instead.
        if (nickname == null || "".equals(nickname.trim())) {
            nickname = accountInfo.getName();
        }
        // Only platform values 1 and 2 are handled. Value 1 is checked against the stored QQ
        // account and sent with type "4", value 2 against the stored Sina account with type "3",
        // and any other value does nothing.
        switch (thirdPlatform) {
            case 1: {
                String headUrl = accountInfo.getHeadLargeImageUrl();
                if (!UserMgr.getInstance().isLogin()) {
                    if (mLoginListener != null) {
                        mLoginListener.onLoginStart("4",
                                accountInfo.getUid(), nickname, headUrl, false, accountInfo.getAccessToken());
                    }
                } else {
                    if (UserMgr.getInstance().hasQQ()) {
                        // The stored account is trimmed and compared ignoring case, so a stored "
                        // Abc " matches uid "abc". A match does nothing at all: no login, no bind
                        // and no toast.
                        if (!accountInfo.getUid().equalsIgnoreCase(
                                UserMgr.getInstance().getQQ().trim())) {
                            Toast.makeText(mContext,
                                    mContext.getString(R.string.biz_user_bind_account_conflict),
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (mLoginListener != null) {
                            mLoginListener.onBindStart("4",
                                    accountInfo.getUid(), nickname, headUrl, false, accountInfo.getAccessToken());
                        }
                    }
                }
                break;
            }
            case 2: {
                String headUrl = accountInfo.getHeadLargeImageUrl();
                if (!UserMgr.getInstance().isLogin()) {
                    if (mLoginListener != null) {
                        mLoginListener.onLoginStart("3",
                                accountInfo.getUid(), nickname, headUrl, false, accountInfo.getAccessToken());
                    }
                } else {
                    if (UserMgr.getInstance().hasSina()) {
                        if (!accountInfo.getUid().equalsIgnoreCase(
                                UserMgr.getInstance().getSina().trim())) {
                            Toast.makeText(mContext,
                                    mContext.getString(R.string.biz_user_bind_account_conflict),
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (mLoginListener != null) {
                            mLoginListener.onBindStart("3",
                                    accountInfo.getUid(), nickname, headUrl, false, accountInfo.getAccessToken());
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 第三方平台登录失败回调
     */
    @Override
    public void onSocialPlatLoginFail(int thirdPlatform, boolean scope) {
        // Passes the platform's scope flag through unchanged as the failure flag.
        if (mLoginListener != null) {
            mLoginListener.onAuthorizeFail(scope);
        }
    }

    /**
     * 微信登录回调
     *
     * @param code 微信登录code
     */
    @Override
    public void onWxLoginResult(String code) {
        Logger.log().e(TAG, "onWxLoginResult,code = " + code);
        // A non-empty code starts the server exchange and then shows the waiting dialog, which the
        // request listener dismisses. An empty or null code fails at once.
        if (StringUtil.isNotEmpty(code)) {
            weixinAuthorize(code);
            showWaitingDialog();
        } else {
            mLoginListener.onAuthorizeFail(false);
            Toast.makeText(mContext, mContext.getString(R.string.authorize_failed),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 微信授权
     *
     * @param code 微信返回的用户授权信息
     */
    public void weixinAuthorize(String code) {
        // The request carries the common base parameters plus the WeChat code. It shows no dialog
        // itself; onWxLoginResult does that after calling here.
        WeixinAuthorizeRequestProtobuf.WeixinAuthorizeRequest.Builder requestBuilder = WeixinAuthorizeRequestProtobuf.WeixinAuthorizeRequest
                .newBuilder();
        // 设置请求初始化请求参数
        requestBuilder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        requestBuilder.setCode(code);
        WeixinAuthorizeParams params = new WeixinAuthorizeParams(
                requestBuilder.build());
        // 发起请求
        mWxAuthorizeRequest = KuYinRequestAPI.getInstance().request(params).enqueue(mWeixinAuthorizeListener, null);
    }

    /**
     * 取消微信授权
     */
    public void cancelWxAuthorize() {
        if (mWxAuthorizeRequest != null) {
            mWxAuthorizeRequest.cancel();
            // Cleared after cancelling, so repeated calls, including the one from onDestroy, do
            // nothing.
            mWxAuthorizeRequest = null;
        }
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Every started wrapper receives each result; wrappers that were never started stay null
        // and are skipped.
        if (mQQLogin != null) {
            mQQLogin.onActivityResult(requestCode, responseCode, data);
        }
        if (mSinaLogin != null) {
            mSinaLogin.onActivityResult(requestCode, responseCode, data);
        }
    }

    public void onDestroy() {
        if (mWxLogin != null) {
            mWxLogin.onDestroy();
            mWxLogin = null;
        }
        // The WeChat wrapper is released first, then the pending exchange is cancelled and the
        // dialog closed.
        cancelWxAuthorize();
        dismissWaitingDialog();
    }

    public void showWaitingDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = new KuyinWaitingDialog(mContext);
        }
        mWaitingDialog.show();
    }

    public void dismissWaitingDialog() {
        // Only a showing dialog is dismissed and released. A dialog that exists but is hidden is
        // kept and reused by the next showWaitingDialog.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    // 微信授权监听
    private OnRequestListener mWeixinAuthorizeListener = new OnRequestListener<BaseResult>() {

        // Runs when the WeChat code exchange returns and closes the waiting dialog before any
        // other step.
        @Override
        public void onResponse(BaseResult baseResult) {
            dismissWaitingDialog();
            if (baseResult instanceof WeixinAuthorizeResult) {
                if (baseResult.requestSuccess()) {
                    WxUserInfoBean wxinfo = ((WeixinAuthorizeResult) baseResult).wxinfo;
                    // WeChat uses type "5" and passes the openid as the account id with no access
                    // token. Otherwise it makes the same login, bind or conflict choice as the QQ
                    // and Sina paths.
                    if (!UserMgr.getInstance().isLogin()) {
                        if (mLoginListener != null) {
                            mLoginListener.onLoginStart("5",
                                    wxinfo.openid, wxinfo.nickname,
                                    wxinfo.headimgurl, false, null);
                        }
                    } else {
                        if (UserMgr.getInstance().hasWX()) {
                            if (!wxinfo.openid.equalsIgnoreCase(UserMgr
                                    .getInstance().getWX().trim())) {
                                Toast.makeText(mContext,
                                        mContext.getString(R.string.biz_user_bind_account_conflict),
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (mLoginListener != null) {
                                mLoginListener.onBindStart("5",
                                        wxinfo.openid, wxinfo.nickname,
                                        wxinfo.headimgurl, false, null);
                            }
                        }
                    }
                } else {
                    // 授权失败
                    String errorMsg = mContext.getString(R.string.authorize_failed);
                    // A server-side rejection shows a short toast before the failure callback. A
                    // result that is not a WeixinAuthorizeResult, below, calls back first and
                    // shows a long toast.
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT)
                            .show();
                    if (mLoginListener != null) {
                        mLoginListener.onAuthorizeFail(false);
                    }
                }
            } else {
                if (mLoginListener != null) {
                    mLoginListener.onAuthorizeFail(false);
                }
                Toast.makeText(mContext,
                        mContext.getString(R.string.authorize_failed),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onRequestFailed(int errorCode, String erroMsg) {
            dismissWaitingDialog();
            // 授权失败
            erroMsg = StringUtil.isEmptyOrWhiteBlack(erroMsg) ? mContext.getString(R.string.authorize_failed)
                    : erroMsg;
            // When StringUtil.isEmptyOrWhiteBlack rejects the server message, the generic
            // authorize-failed text is shown instead.
            Toast.makeText(mContext, erroMsg, Toast.LENGTH_SHORT).show();
            if (mLoginListener != null) {
                mLoginListener.onAuthorizeFail(false);
            }
        }
    };
}
