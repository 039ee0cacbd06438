/*
 * Phone-bind page: the fragment acts as both the bind view and the code form given to
 * BindAndUnbindPresenter, and its submit hands the number and SMS code to bind as a type "1"
 * account.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * Binds a phone number (with its SMS code) to the logged-in user; a bind ends the page with
 * RESULT_OK.
 */
public class BindPhoneFragment extends BaseLoginFragment<BindAndUnbindPresenter> implements IBindView {

    @Override
    public BindAndUnbindPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        return new BindAndUnbindPresenter(getActivity(), this, this, arguments);
    }

    @Override
    public String getTitle() {
        return getString(R.string.biz_user_bind_phone_title);
    }

    @Override
    protected String getLoginBtnStr() {
        return getString(R.string.biz_user_bind_btn);
    }

    @Override
    public String getAgreeClauseContent() {
        return getString(R.string.biz_user_agree_clause);
    }

    @Override
    protected void loginOrBind(String caller, String randomCode) {
        mPresenter.bind("1", caller, false, null, null, randomCode);
    }

    @Override
    public void bindSuccess(String message) {
        // The activity may already be gone when a late result arrives, and then nothing is done.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Left empty because the presenter's onFail has already shown the failure toast.
     */
    @Override
    public void bindFail() {
    }

    @Override
    public void unBindSuccess() {
    }
}
