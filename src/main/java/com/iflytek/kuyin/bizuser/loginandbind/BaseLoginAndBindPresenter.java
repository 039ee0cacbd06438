/*
 * Drives the phone-number and SMS-code form shared by the login and bind pages, and starts account
 * requests for them. The constructor restores the last code's number and time and the saved
 * numbers from preferences, then calls initListener. clickGetSmsCode sends a code, and startTimer
 * counts down the rest of the minute, calling the view each second; changePhoneNum and
 * resetLastSmsCodeTime stop that count. Social accounts arrive through onLoginStart and
 * onBindStart, which send the request through mLoginHelper, and bind results reach onBindResult,
 * which subclasses override. cancelRequest, also called by destroy, ends the SMS request, the
 * timer and the social helper.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.corebusiness.request.account.SendRandomCodeParams;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.service.entity.SendRandomCodeSmsRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.IBasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the login and bind presenters: the SMS code of a phone number (sent by the server, one a
 * minute), the number last sent to and the numbers that logged in before (kept in preferences), and
 * the login request of an account (mLoginListener, set by initListener, gets its result).
 */
public abstract class BaseLoginAndBindPresenter implements IBasePresenter, OnSocialLoginListener {
    /**
     * Preference keys for the number last sent a code, the send time in milliseconds, and the
     * comma-joined numbers that resetLastSmsCodeTime adds, newest first.
     */
    private static final String KEY_LAST_CALLER = "last_sms_code_caller";
    private static final String KEY_LAST_TIME = "last_sms_code_time";
    private static final String KEY_OLD_CALLERS = "login_old_callers";
    /**
     * Minimum gap in milliseconds between two code requests; startTimer counts down what is left
     * of it.
     */
    private static final long CODE_INTERVAL = 60000L;

    protected Context mContext;
    protected IRandomCodeView mRandomCodeView;
    protected StatsEntryInfo mStatsEntryInfo;
    /**
     * Set by the subclass in initListener; onLoginStart passes it to the login request, so a login
     * result reaches the subclass only if initListener sets it.
     */
    protected OnRequestListener<BaseResult> mLoginListener;
    protected LoginAndBindHelper mLoginHelper = new LoginAndBindHelper();
    protected SocialLoginAndBindHelper mSocialLoginHelper;
    public String mLastSmsCodeCaller;
    public long mLastSmsCodeTime;
    /**
     * The number that the code now on screen was sent to; changePhoneNum clears it, while
     * mLastSmsCodeCaller stays saved.
     */
    public String mLastShowSmsCodeCaller;
    public List<String> mOldCallers = new ArrayList<>();
    private final SharedPreferencesUtils mPrefs;
    private BaseRequest mSmsRequest;
    private CountDownTimer mTimer;

    public BaseLoginAndBindPresenter(Context context, IRandomCodeView randomCodeView, Bundle bundle) {
        mContext = context;
        mRandomCodeView = randomCodeView;
        if (bundle != null) {
            mStatsEntryInfo = (StatsEntryInfo) bundle.getSerializable("statsentryinfo");
        }
        mPrefs = new SharedPreferencesUtils(context);
        mLastSmsCodeCaller = mPrefs.getString(KEY_LAST_CALLER, null);
        mLastSmsCodeTime = mPrefs.getLong(KEY_LAST_TIME, 0);
        String callers = mPrefs.getString(KEY_OLD_CALLERS, "");
        // An empty or missing value leaves the list empty; otherwise "a,b" becomes [a, b], the
        // same order that resetLastSmsCodeTime joined them in.
        if (StringUtil.isNotEmpty(callers)) {
            mOldCallers.addAll(Arrays.asList(callers.split(",")));
        }
        // Called last, after the fields above are loaded, but before any subclass constructor body
        // runs, so fields a subclass sets there (such as BindAndUnbindPresenter's mBindView) are
        // still null inside initListener.
        initListener();
    }

    protected abstract void initListener();

    /**
     * Stats d_opetype: "1" login, "2" bind.
     */
    protected String getLoginType() {
        return "1";
    }

    @Override
    public void loadData() {
    }

    @Override
    public void destroy() {
        cancelRequest();
    }

    @Override
    public void cancelRequest() {
        if (mSmsRequest != null) {
            mSmsRequest.cancel();
            mSmsRequest = null;
        }
        // The countdown is stopped too, so no tick calls the view after destroy.
        stopTimer();
        if (mSocialLoginHelper != null) {
            mSocialLoginHelper.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSocialLoginHelper != null) {
            mSocialLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void showWaitingDialog() {
        if (mRandomCodeView != null) {
            mRandomCodeView.showWaitingDialog();
        }
    }

    protected void dismissWaitingDialog() {
        if (mRandomCodeView != null) {
            mRandomCodeView.dismissWaitingDialog();
        }
    }

    /**
     * Accepts exactly 11 digits starting with 1: "12345678901" passes, while a 10-digit string, a
     * leading 2, spaces or null fail.
     */
    private static boolean isPhoneNumber(String caller) {
        return caller != null && caller.matches("1\\d{10}");
    }

    /**
     * Asks the server to send a code to caller (type: 3 first request, 2 again), then counts down
     * the minute before another may be asked.
     */
    public void clickGetSmsCode(int type, final String caller) {
        // An invalid number only shows a toast; no request is sent and the timer keeps its state.
        if (!isPhoneNumber(caller)) {
            Toast.makeText(mContext, R.string.biz_user_phone_number_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        showWaitingDialog();
        SendRandomCodeSmsRequestProtobuf.SendRandomCodeSmsRequest request = SendRandomCodeSmsRequestProtobuf
                .SendRandomCodeSmsRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setPhone(caller).build();
        mSmsRequest = KuYinRequestAPI.getInstance().request(new SendRandomCodeParams(request))
                .enqueue(new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        dismissWaitingDialog();
                        // Only a successful result records the number and time, both in fields and
                        // in preferences, so a new presenter reads them back in its constructor.
                        if (result != null && result.requestSuccess()) {
                            mLastSmsCodeCaller = caller;
                            mLastShowSmsCodeCaller = caller;
                            mLastSmsCodeTime = System.currentTimeMillis();
                            mPrefs.put(KEY_LAST_CALLER, caller);
                            mPrefs.put(KEY_LAST_TIME, mLastSmsCodeTime);
                            if (mRandomCodeView != null) {
                                mRandomCodeView.getRandomCodeSuccess();
                                mRandomCodeView.startGetRandomCode();
                            }
                            startTimer();
                        } else {
                            // A failed result shows the server's retdesc when it has one and the
                            // generic failure text otherwise; a null result also gets the generic
                            // text.
                            Toast.makeText(mContext, result != null && StringUtil.isNotEmpty(result.retdesc) ? result.retdesc
                                    : mContext.getString(R.string.biz_user_get_randomcode_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorDesc) {
                        dismissWaitingDialog();
                        Toast.makeText(mContext, R.string.biz_user_get_randomcode_failed, Toast.LENGTH_SHORT).show();
                    }
                }, null);
    }

    private void startTimer() {
        // Cancels any running countdown first, so two timers never update the view at once.
        stopTimer();
        // The time left of the minute, about 60000 ms right after a send; millisUntilFinished /
        // 1000 rounds down, so 59999 ms shows as 59, and onFinish resets the form.
        long left = CODE_INTERVAL - (System.currentTimeMillis() - mLastSmsCodeTime);
        mTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mRandomCodeView != null) {
                    mRandomCodeView.updateTimer((int) (millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (mRandomCodeView != null) {
                    mRandomCodeView.resetRandomCode();
                }
            }
        }.start();
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Another number was typed: the code shown was sent to the old one.
     */
    public void changePhoneNum() {
        // Stops the count and clears only the shown number; mLastSmsCodeCaller and
        // mLastSmsCodeTime stay as saved.
        stopTimer();
        mLastShowSmsCodeCaller = null;
        if (mRandomCodeView != null) {
            mRandomCodeView.resetRandomCode();
        }
    }

    /**
     * True when the form may be sent: an 11-digit number, a code, and the image code if shown.
     */
    public boolean clickLoginBtn(String caller, String randomCode, boolean hasImgCode, String imgCode) {
        // The checks run in order, and the first failure picks the toast. A valid number with a
        // blank code shows the empty-code text even if the image code is also short. The image
        // code counts only when hasImgCode is true, and it needs at least 4 characters.
        int tip = !isPhoneNumber(caller) ? R.string.biz_user_phone_number_invalid
                : StringUtil.isEmptyOrWhiteBlack(randomCode) ? R.string.biz_user_randomcode_empty
                : hasImgCode && (imgCode == null || imgCode.length() < 4) ? R.string.biz_user_imgcode_empty : 0;
        if (tip != 0) {
            Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
        }
        return tip == 0;
    }

    /**
     * The server has no image code service, so no image code is asked.
     */
    public void checkAndShowImgCode(int type, String caller) {
        if (mRandomCodeView != null) {
            mRandomCodeView.showPicCodeView(false, null, null, false);
        }
    }

    /**
     * After a login: the number joins the saved callers and its code may be asked again at once.
     */
    public void resetLastSmsCodeTime() {
        stopTimer();
        mLastSmsCodeTime = 0;
        mPrefs.put(KEY_LAST_TIME, 0L);
        // A number already saved is not moved to the front; a new one is put first and the whole
        // list is rewritten, so saved [a] plus a new b gives "b,a".
        if (StringUtil.isNotEmpty(mLastSmsCodeCaller) && !mOldCallers.contains(mLastSmsCodeCaller)) {
            mOldCallers.add(0, mLastSmsCodeCaller);
            mPrefs.put(KEY_OLD_CALLERS, TextUtils.join(",", mOldCallers));
            if (mRandomCodeView != null) {
                mRandomCodeView.updateAdapter(mOldCallers);
            }
        }
    }

    @Override
    public void onLoginStart(String type, String id, String nickName, String headUrl, boolean isFindPwdVisible,
                             String token) {
        // The name, picture and flag are not sent: the request carries only the type, id and
        // token, and mLoginListener gets the reply.
        showWaitingDialog();
        mLoginHelper.login(type, id, token, mLoginListener);
    }

    /**
     * Binds the account to the logged-in user; BindAndUnbindPresenter reports the result.
     */
    @Override
    public void onBindStart(String type, String id, String nickName, String headUrl, boolean isFindPwdVisible,
                            String token) {
        showWaitingDialog();
        // Both outcomes go to onBindResult after the waiting dialog is dismissed; a transport
        // failure arrives there as a null result.
        mLoginHelper.bind(type, id, token, new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                dismissWaitingDialog();
                onBindResult(type, id, result);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                dismissWaitingDialog();
                onBindResult(type, id, null);
            }
        });
    }

    /**
     * Default handling shows a toast only; subclasses override it to update the user and notify
     * the page.
     */
    protected void onBindResult(String type, String id, BaseResult result) {
        boolean success = result != null && result.requestSuccess();
        int tip = success ? R.string.biz_user_bind_success : R.string.biz_user_bind_failed;
        Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthorizeFail(boolean isFindPwdVisible) {
    }
}
