/*
 * Sends a bind request through the base presenter and, on success, stores what changed on the
 * logged-in user. A phone bind ("1") writes the number into the saved user, and a result carrying
 * a non-empty access token is saved through UserMgr. The saved-number list is then updated and the
 * page is told; a failure shows the server's message or a default one.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.request.biz.RftokenResult;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;

/**
 * Binds an account (a phone number with its SMS code, or a social account) to the logged-in user.
 */
public class BindAndUnbindPresenter extends BaseLoginAndBindPresenter {
    private IBindView mBindView;
    private boolean mNeedChangeAccount;

    public BindAndUnbindPresenter(Context context, IBindView bindView, IRandomCodeView randomCodeView, Bundle bundle) {
        super(context, randomCodeView, bundle);
        mBindView = bindView;
        if (bundle != null) {
            mNeedChangeAccount = bundle.getBoolean("need_change_account", false);
        }
    }

    public void setNeedChangeAccount(boolean needChangeAccount) {
        mNeedChangeAccount = needChangeAccount;
    }

    @Override
    protected String getLoginType() {
        return "2";
    }

    @Override
    protected void initListener() {
    }

    public void bind(String acctp, String acc, boolean isOneKey, String nickName, String headUrl, String code) {
        // isOneKey fills the isFindPwdVisible slot and code fills the token slot, which
        // LoginAndBindHelper.bind sends as the code.
        onBindStart(acctp, acc, nickName, headUrl, isOneKey, code);
    }

    @Override
    protected void onBindResult(String acctp, String acc, BaseResult result) {
        if (result != null && result.requestSuccess()) {
            User user = UserMgr.getInstance().getUser();
            if (user != null && "1".equals(acctp)) {
                user.phone = acc;
                UserMgr.getInstance().saveUserInfo(mContext, user, true);
            }
            if (result instanceof RftokenResult && StringUtil.isNotEmpty(((RftokenResult) result).actk)) {
                UserMgr.getInstance().saveTokenResult(mContext, (RftokenResult) result, true);
            }
            // Runs before bindSuccess, which in BindPhoneFragment finishes the activity, so the
            // bound number is already in the saved list.
            resetLastSmsCodeTime();
            Toast.makeText(mContext, R.string.biz_user_bind_success, Toast.LENGTH_SHORT).show();
            mBindView.bindSuccess(mContext.getString(R.string.biz_user_bind_success));
        } else {
            onFail(result);
        }
    }

    private void onFail(BaseResult result) {
        dismissWaitingDialog();
        Toast.makeText(mContext, result != null && StringUtil.isNotEmpty(result.retdesc) ? result.retdesc
                : mContext.getString(R.string.biz_user_bind_failed), Toast.LENGTH_SHORT).show();
        mBindView.bindFail();
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        // Also cancels an in-flight bind, which the base cancelRequest does not touch.
        mLoginHelper.cancelBind();
    }
}
