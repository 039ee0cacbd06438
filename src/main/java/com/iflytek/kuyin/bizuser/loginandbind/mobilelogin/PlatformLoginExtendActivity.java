/*
 * A title-less activity that runs one login attempt chosen by the KEY_LOGINTYPE extra, then closes
 * itself. For QQ, WeChat and Sina it hands off to LoginPresenter, which reports back through
 * loginSuccess and loginFail and needs activity results forwarded to it. For the phone type it
 * trades a token for the device's phone number. It then logs in by that number when nobody was
 * logged in at creation, or binds the number to the current account otherwise. Outcomes show a
 * toast or send a LOGIN_SUCCESS or LOGIN_FAIL broadcast, record a stats event on the phone path,
 * and finish the activity.
 */
package com.iflytek.kuyin.bizuser.loginandbind.mobilelogin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.helper.QueryUserHelper;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.request.account.QueryPhoneNumberParams;
import com.iflytek.corebusiness.request.account.QueryPhoneNumberResult;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.loginandbind.BindAndUnbindPresenter;
import com.iflytek.kuyin.bizuser.loginandbind.IBindView;
import com.iflytek.kuyin.bizuser.loginandbind.ILoginView;
import com.iflytek.kuyin.bizuser.loginandbind.LoginPresenter;
import com.iflytek.kuyin.service.entity.QueryPhoneNoByTokenRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.BroadcastHelper;
import com.iflytek.lib.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class PlatformLoginExtendActivity extends BaseActivity implements IBindView, ILoginView {

    private LoginPresenter mLoginPresenter;
    private BindAndUnbindPresenter mBindAndUnbindPresenter;
    private BaseRequest mGetPhoneNumRequest;
    /**
     * Snapshot of the login state, taken once in onCreate. It picks login versus bind for the
     * phone path, picks the failure toast text, and sets d_opetype in the stats (2 when logged in,
     * 1 otherwise).
     */
    private boolean mIsLogined = false;

    /**
     * Values read from the KEY_LOGINTYPE extra. Because getIntExtra defaults to 0, a missing extra
     * selects LOGIN_QQ.
     */
    public static final int LOGIN_QQ = 0;
    public static final int LOGIN_WX = 1;
    public static final int LOGIN_SINA = 2;
    public static final int LOGIN_PHONE = -1;

    public static final String KEY_LOGIN_TOKEN = "key_login_token";
    public static final String KEY_LOGINTYPE = "key_login_type";

    /**
     * Broadcast actions sent through BroadcastHelper so other components can react to the outcome.
     */
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGIN_FAIL = "login_fail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any login starts, so a login that completes while this activity runs does
        // not switch the phone path over to binding.
        mIsLogined = UserMgr.getInstance().isLogin();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoginPresenter = new LoginPresenter(this, this, null, null);
        // Values other than the four constants fall through to default and start nothing.
        int loginType = getIntent().getIntExtra(KEY_LOGINTYPE, 0);
        // Only the LOGIN_PHONE case uses the token, so it may be null for the other types.
        String token = getIntent().getStringExtra(KEY_LOGIN_TOKEN);
        switch (loginType) {
            case LOGIN_WX:
                mLoginPresenter.loginWX();
                break;
            case LOGIN_SINA:
                mLoginPresenter.loginSina();
                break;
            case LOGIN_PHONE:
                requestPhoneNum(token);
                break;
            case LOGIN_QQ:
                mLoginPresenter.loginQQ();
                break;
            default:
                break;
        }
    }

    /**
     * 添加统计
     *
     */
    private void addStats(int logResult) {
        // Callers pass logResult 0 for success, 1 for failure and 2 for a cancelled dialog. For
        // example, a logged-out user whose lookup fails records d_opetype 1, d_logintype 5,
        // d_result 1 and d_failreason 2. d_isptype is omitted when there is no operate node.
        Map<String, String> params = new HashMap<>();
        params.put("d_opetype", mIsLogined ? "2" : "1");
        OperateNode operateNode = UserBizInfo.getInstance().getOperateNode();
        if (null != operateNode) {
            params.put("d_isptype", operateNode.ct);
        }
        params.put("d_logintype", "5");
        params.put("d_result", String.valueOf(logResult));
        if (logResult == 1) {
            params.put("d_failreason", "2");
        }
        StatsHelper.onOptEvent("FT32004", params);
    }

    /**
     * 请求本机号码
     *
     * @param token
     *            请求token
     */
    private void requestPhoneNum(String token) {
        // The request carries the common API base parameters plus the token passed in.
        QueryPhoneNoByTokenRequestProtobuf.QueryPhoneNoByTokenRequest.Builder builder = QueryPhoneNoByTokenRequestProtobuf.QueryPhoneNoByTokenRequest
                .newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setTk(token);
        QueryPhoneNumberParams params = new QueryPhoneNumberParams(builder.build());
        // The handle returned by enqueue is kept so the dialog's cancel listener can abort the
        // lookup. On success the result is cast to QueryPhoneNumberResult to read pno.
        mGetPhoneNumRequest = KuYinRequestAPI.getInstance().request(params).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult baseResult) {
                // A result the server marks unsuccessful is handled the same way as a transport
                // failure in onRequestFailed: stats 1, dismiss, toast, finish.
                if (baseResult.requestSuccess()) {
                    if (!mIsLogined) {
                        requestLogin(((QueryPhoneNumberResult) baseResult).pno);
                    } else {
                        requestBindPhone(((QueryPhoneNumberResult) baseResult).pno);
                    }
                } else {
                    addStats(1);
                    dismissWaitingDialog();
                    if (!mIsLogined) {
                        Toast.makeText(PlatformLoginExtendActivity.this, R.string.biz_user_login_failed,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PlatformLoginExtendActivity.this, R.string.biz_user_bind_failed,
                            Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String failedMsg) {
                addStats(1);
                dismissWaitingDialog();
                if (!mIsLogined) {
                    Toast.makeText(PlatformLoginExtendActivity.this, R.string.biz_user_login_failed, Toast.LENGTH_SHORT)
                        .show();
                } else {
                    Toast.makeText(PlatformLoginExtendActivity.this, R.string.biz_user_bind_failed, Toast.LENGTH_SHORT)
                        .show();
                }
                finish();
            }
        }, null);
        // The waiting dialog is shown after enqueue and is not dismissed on a successful lookup,
        // so it stays up through the follow-up login or bind. Cancelling it records stats 2 and
        // aborts whichever stage is running: the phone lookup, the query by phone, or the bind.
        showWaitingDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                addStats(2);
                if (null != mGetPhoneNumRequest) {
                    mGetPhoneNumRequest.cancel();
                    // Cleared so that a second cancel skips the call.
                    mGetPhoneNumRequest = null;
                }
                QueryUserHelper.getInstance().cancelQueryByPhone();
                // The bind presenter exists only once requestBindPhone has run, hence the null
                // check.
                if (null != mBindAndUnbindPresenter) {
                    mBindAndUnbindPresenter.cancelRequest();
                }
                finish();

            }
        });
    }

    /**
     * 请求登录
     *
     * @param phoneNum
     *            本机号码
     */
    private void requestLogin(String phoneNum) {
        // The helper reports back to this listener. The activity finishes whatever the outcome,
        // after dismissing the dialog left open by requestPhoneNum.
        QueryUserHelper.getInstance().startQueryByPhone(this, phoneNum, new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult loginResult) {
                dismissWaitingDialog();
                // A null result counts as a failure. This failure branch does not broadcast
                // LOGIN_FAIL, whereas onRequestFailed below does.
                if (null != loginResult && loginResult.requestSuccess()) {
                    // 添加统计
                    addStats(0);
                    if (!mIsLogined) {
                        Toast.makeText(PlatformLoginExtendActivity.this, R.string.biz_user_login_success,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PlatformLoginExtendActivity.this, R.string.biz_user_bind_success,
                            Toast.LENGTH_SHORT).show();
                    }
                    BroadcastHelper.sendBroadcast(PlatformLoginExtendActivity.this, LOGIN_SUCCESS);
                    // RESULT_OK is set only on success, so the caller otherwise receives the
                    // activity's default result.
                    setResult(RESULT_OK);
                } else {
                    addStats(1);
                    if (!mIsLogined) {
                        Toast.makeText(PlatformLoginExtendActivity.this, R.string.biz_user_login_failed,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PlatformLoginExtendActivity.this, R.string.biz_user_bind_failed,
                            Toast.LENGTH_SHORT).show();
                    }
                }
                finish();
            }

            @Override
            public void onRequestFailed(int errorCode, String failedMsg) {
                addStats(1);
                BroadcastHelper.sendBroadcast(PlatformLoginExtendActivity.this, LOGIN_FAIL);
                dismissWaitingDialog();
                if (!mIsLogined) {
                    Toast.makeText(PlatformLoginExtendActivity.this, R.string.biz_user_login_failed, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(PlatformLoginExtendActivity.this, R.string.biz_user_bind_failed, Toast.LENGTH_SHORT)
                        .show();
                }
                finish();
            }
        });
    }

    /**
     * 绑定手机号
     *
     * @param phoneNum
     *            本机号码
     */
    private void requestBindPhone(String phoneNum) {
        // Created lazily here, only on the bind path. Its outcome arrives through bindSuccess or
        // bindFail below.
        mBindAndUnbindPresenter = new BindAndUnbindPresenter(this, this, null, null);
        mBindAndUnbindPresenter.setNeedChangeAccount(false);
        mBindAndUnbindPresenter.bind("1", phoneNum, true, null, null, null);
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still pending in LoginPresenter and drops the reference, so later
        // activity results are no longer forwarded.
        super.onDestroy();
        if (mLoginPresenter != null) {
            mLoginPresenter.cancelRequest();
            mLoginPresenter = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started during a social login are passed to the presenter so it
        // can finish that flow.
        if (mLoginPresenter != null) {
            mLoginPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void bindSuccess(String message) {
        // 添加统计
        addStats(0);
        dismissWaitingDialog();
        BroadcastHelper.sendBroadcast(this, LOGIN_SUCCESS);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void bindFail() {
        // 添加统计
        addStats(1);
        dismissWaitingDialog();
        finish();
    }

    @Override
    public void unBindSuccess() {

    }

    @Override
    public void loginSuccess() {
        dismissWaitingDialog();
        BroadcastHelper.sendBroadcast(this, LOGIN_SUCCESS);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void loginFail(boolean isCancel) {
        dismissWaitingDialog();
        finish();
        // A cancelled login closes quietly, with no LOGIN_FAIL broadcast.
        if (!isCancel) {
            BroadcastHelper.sendBroadcast(this, LOGIN_FAIL);
        }
    }
}
