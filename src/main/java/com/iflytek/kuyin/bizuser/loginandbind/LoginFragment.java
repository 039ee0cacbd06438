/*
 * Login page built on BaseLoginFragment. createPresenter reads the phone-only flag and builds a
 * LoginPresenter with the fragment as both views. initView then shows the social buttons unless
 * that flag is set, and taps on those buttons start the matching social login.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * Login page: phone number and SMS code, or QQ, WeChat and Weibo (hidden when "key_login_type" is
 * 1, a login that must be by phone). A login ends the page with RESULT_OK.
 */
public class LoginFragment extends BaseLoginFragment<LoginPresenter> implements ILoginView {
    private boolean mOnlyPhone;

    @Override
    public LoginPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        // initView reads this flag; if initView ran before createPresenter, the flag would still
        // be false and the social row would be shown.
        mOnlyPhone = arguments != null && arguments.getInt("key_login_type", 0) == 1;
        return new LoginPresenter(getActivity(), this, this, arguments);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (!mOnlyPhone) {
            mOtherLoginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.biz_user_login_title);
    }

    @Override
    public String getAgreeClauseContent() {
        return getString(R.string.biz_user_agree_clause);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the social buttons are checked after.
        super.onClick(v);
        if (v == mQQView) {
            mPresenter.loginQQ();
        } else if (v == mWxView) {
            mPresenter.loginWX();
        } else if (v == mSinaView) {
            mPresenter.loginSina();
        }
    }

    @Override
    protected void loginOrBind(String caller, String randomCode) {
        mPresenter.login(false, caller, randomCode);
    }

    @Override
    public void loginSuccess() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void loginFail(boolean isFindPwdVisible) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the presenter's social helper, if set, sees every activity result.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
