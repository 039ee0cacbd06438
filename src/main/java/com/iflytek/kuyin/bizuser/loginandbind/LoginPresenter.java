/*
 * Handles phone-number and third-party (QQ, WeChat, Sina) login for the login screen and reports
 * the outcome to an ILoginView. Social login goes through a SocialLoginAndBindHelper that is
 * created on first use with this presenter as its callback. The helper later calls back into
 * onLoginStart or onAuthorizeFail, while phone login calls onLoginStart directly. initListener
 * builds the response listener that stores the returned user and token, starts follow-up service
 * tasks and logs a stats event for every outcome. The social login methods set d_logintype, and
 * that listener reads it when a response arrives.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.ReqMVVipTask;
import com.iflytek.corebusiness.helper.ReqOpInfoTask;
import com.iflytek.corebusiness.helper.ReqRingDiyTask;
import com.iflytek.corebusiness.helper.RequestChargeRingVipTask;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.request.account.LoginResult;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.service.KuYinService;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.messagecenter.ReqMsgUnreadCountTask;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆Presenter。
 */
public class LoginPresenter extends BaseLoginAndBindPresenter implements
        ILoginPresenter {

    private ILoginView mViewImpl;
    /**
     * Login-type value written into the stats map. It starts as "1" and each social login method
     * overwrites it, so the value read at response time belongs to the most recently started
     * method.
     */
    private String d_logintype = "1";

    public LoginPresenter(Context context, ILoginView view,
            IRandomCodeView randCodeView, Bundle bundle) {
        super(context, randCodeView, bundle);
        mViewImpl = view;
    }

    /**
     * qq登陆
     */
    @Override
    public void loginQQ() {
        // The helper is created lazily and then reused for every later QQ, WeChat and Sina attempt
        // in this presenter.
        if (mSocialLoginHelper == null) {
            mSocialLoginHelper = new SocialLoginAndBindHelper(mContext, this);
        }
        mSocialLoginHelper.startQQLogin();
        // Set after the platform flow has been started; the listener reads it only when the server
        // response comes back.
        d_logintype = "2";
    }


    /**
     * 微信登录
     */
    @Override
    public void loginWX() {
        if (mSocialLoginHelper == null) {
            mSocialLoginHelper = new SocialLoginAndBindHelper(mContext, this);
        }
        mSocialLoginHelper.startWxLogin();
        d_logintype = "3";
    }


    /**
     * 新浪登录
     */
    @Override
    public void loginSina() {
        if (mSocialLoginHelper == null) {
            mSocialLoginHelper = new SocialLoginAndBindHelper(mContext, this);
        }
        mSocialLoginHelper.startSinaLogin();
        d_logintype = "4";
    }

    /**
     * 华为登录
     */
    @Override public void loginHuaWei() {

    }

    /**
     * 初始化请求监听器
     */
    @Override
    protected void initListener() {
        // Built once when the listener is created and captured by it. The operation type, carrier
        // value and entry info are therefore snapshots from that moment, while d_logintype and
        // d_result are put again on each outcome and overwrite the previous values.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("d_opetype", getLoginType());
        OperateNode operateNode = UserBizInfo.getInstance().getOperateNode();
        if (operateNode != null) {
            map.put("d_isptype", operateNode.ct);
        }

        if (mStatsEntryInfo != null) {
            map.put("d_srcpage",
                    mStatsEntryInfo.d_srcpage);
            map.put("d_srcentry",
                    mStatsEntryInfo.d_srcentry);
            map.put("d_srcentryid",
                    mStatsEntryInfo.d_srcentryid);
        }

        mLoginListener = new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult baseResult) {
                dismissWaitingDialog();
                // The success path needs a LoginResult, requestSuccess() and a non-null user. A
                // successful result with a null user falls through to the blacklist check and the
                // failure handling below.
                if (baseResult instanceof LoginResult) {
                    if (baseResult.requestSuccess()) {
                        LoginResult result = (LoginResult) baseResult;
                        if (result.user != null) {
                            // 保存用户信息
                            UserMgr.getInstance().saveUserInfo(mContext,
                                    result.user, true);
                            UserMgr.getInstance().saveTokenResult(mContext,
                                    result.tokenResult, true);
                            // User info and token are both stored before the success toast, the
                            // view callback and the follow-up service tasks run.
                            Toast.makeText(mContext.getApplicationContext(),
                                    R.string.biz_user_login_success,
                                    Toast.LENGTH_SHORT).show();
                            mViewImpl.loginSuccess();

                            resetLastSmsCodeTime();

                            // 请求用户相关信息
                            KuYinService.startServiceTask(mContext,
                                    ReqMVVipTask.class, false, null);
                            KuYinService.startServiceTask(mContext,
                                    ReqRingDiyTask.class, false, null);
                            KuYinService.startServiceTask(mContext,
                                    RequestChargeRingVipTask.class, false, null);
                            KuYinService.startServiceTask(mContext,
                                    ReqMsgUnreadCountTask.class, false, null);
                            KuYinService.startServiceTask(mContext,
                                    ReqOpInfoTask.class, false, null);
                            // The coin toast needs a new user, AppConfig.HUAWEI_PAY false and a
                            // positive money value. For example, money 0 skips it, and a missing
                            // mine implementation from Router skips it silently.
                            if (result.user.isNew && !AppConfig.HUAWEI_PAY
                                    && result.money > 0) {
                                if (Router.getInstance().getMineImpl() != null) {
                                    Router.getInstance().getMineImpl()
                                            .showCoinTipToast(
                                                    mContext,
                                                    1,
                                                    "新用户首次登录", result.money);
                                }
                            }

                            map.put("d_logintype", d_logintype);
                            map.put("d_result", "0");
                            StatsHelper.onOptEvent("FT32004", map);
                            // Returning here keeps the success case from reaching the failure
                            // toast and the loginFail call below.
                            return;
                        }
                    }
                    // 黑名单
                    if (baseResult.isBlackList()) {
                        UserMgr.showUserBlackListDialog(mContext);
                        map.put("d_logintype", d_logintype);
                        map.put("d_result", "1");
                        StatsHelper.onOptEvent("FT32004", map);
                        mViewImpl.loginFail(false);
                    } else {
                        String defMsg = mContext
                                .getString(R.string.biz_user_login_failed);
                        // Server text is preferred; an empty retdesc falls back to the generic
                        // login-failed string.
                        String msg = StringUtil.isNotEmpty(baseResult.retdesc) ? baseResult.retdesc
                                : defMsg;
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                                .show();
                        map.put("d_logintype", d_logintype);
                        map.put("d_result", "1");
                        StatsHelper.onOptEvent("FT32004", map);
                        mViewImpl.loginFail(false);
                    }
                } else {
                    // Any result that is not a LoginResult counts as a failure and shows the
                    // generic message.
                    Toast.makeText(mContext, R.string.biz_user_login_failed,
                            Toast.LENGTH_SHORT).show();
                    map.put("d_logintype", d_logintype);
                    map.put("d_result", "1");
                    StatsHelper.onOptEvent("FT32004", map);
                    mViewImpl.loginFail(false);
                }

            }

            @Override
            public void onRequestFailed(int errorCode, String erroMsg) {
                dismissWaitingDialog();
                // The view is notified before the toast is chosen. For example, errorCode -1 shows
                // the timeout text, while any code other than -1 or -2 shows the generic
                // login-failed string.
                mViewImpl.loginFail(false);
                // -2: 网络异常，-1: 网络超时
                if (errorCode == -2) {
                    Toast.makeText(mContext,
                            R.string.lib_view_network_exception_retry_later,
                            Toast.LENGTH_SHORT).show();
                } else if (errorCode == -1) {
                    Toast.makeText(mContext,
                            R.string.lib_view_network_timeout_retry_later,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.biz_user_login_failed),
                            Toast.LENGTH_SHORT).show();
                }
                map.put("d_logintype", d_logintype);
                map.put("d_result", "1");
                StatsHelper.onOptEvent("FT32004", map);
            }
        };
    }

    @Override
    public void login(boolean isFindPwdVisible, String phoneNumber,
            String inputCode) {
        // Phone login uses type "1" and passes no nickname or avatar. The entered code goes in the
        // last argument, where social logins pass the platform access token.
        onLoginStart("1", phoneNumber, null, null, isFindPwdVisible, inputCode);
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        // Cancels the base class requests first, then the login helper's pending login.
        mLoginHelper.cancelLogin();
    }

    @Override
    public void onAuthorizeFail(boolean isFindPwdVisible) {
        // Forwards the flag unchanged to the view. The social helper passes false everywhere
        // except platform failures, where it passes the platform's own flag.
        mViewImpl.loginFail(isFindPwdVisible);
    }
}
