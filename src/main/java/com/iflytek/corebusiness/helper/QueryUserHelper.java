/*
 * Coalesces user lookups against the KuYin API so that at most one token lookup and one
 * phone-number login lookup are sent while a previous one of the same kind is still pending. A
 * call made while a lookup is pending only queues its listener. When the response or failure
 * arrives, the pending flag is cleared and each queued listener is notified from a snapshot of the
 * queue. A successful phone login saves the user and token through UserMgr and can start the
 * business-info tasks in queryBizInfo. startQueryByUsId stores a user fetched by id and can chain
 * into a phone lookup; all flags and queues live on the single shared instance.
 */
package com.iflytek.corebusiness.helper;

import android.content.Context;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.request.account.LoginParams;
import com.iflytek.corebusiness.request.account.LoginResult;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QueryUserByIdParams;
import com.iflytek.corebusiness.request.biz.QueryUserByTokenParams;
import com.iflytek.corebusiness.request.biz.QueryUserByTokenResult;
import com.iflytek.corebusiness.request.biz.RftokenResult;
import com.iflytek.corebusiness.service.KuYinService;
import com.iflytek.kuyin.service.entity.LoginRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserByTokenRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryUserHelper {

    private static final String TAG = "QueryUserHelper";

    /**
     * Created lazily by getInstance and shared by every caller, so the pending flags and listener
     * queues are process-wide.
     */
    private static QueryUserHelper mHelper;

    /**
     * Each flag is true from the moment its request is enqueued until its callback runs; while it
     * is true, new calls only append their listener and send nothing.
     */
    private boolean mIsRequestByTokening;
    private boolean mIsRequestByPhoneing;

    /**
     * These hold the listeners waiting for the current lookup of each kind. A list is emptied when
     * the outcome is delivered, so a listener registered for one request is not called again for
     * the next one.
     */
    private List<OnRequestListener<BaseResult>> mQueryByTokenListeners = new ArrayList<>();
    private List<OnRequestListener<BaseResult>> mQueryByPhoneListeners = new ArrayList<>();

    /**
     * Handles to the most recently enqueued requests, kept so they can be cancelled; only the
     * phone handle is cleared, in cancelQueryByPhone.
     */
    private BaseRequest mByTokenRequest;
    private BaseRequest mByPhoneRequest;

    private QueryUserHelper() {

    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each create an
     * instance.
     */
    public synchronized static QueryUserHelper getInstance() {
        if (mHelper == null) {
            mHelper = new QueryUserHelper();
        }
        return mHelper;
    }

    /**
     * 根据Token查询用户信息
     */
    public void startQueryByToken(RftokenResult rftokenResult, final OnRequestListener<BaseResult>
            listener) {
        // The caller joins the pending request and receives its result; the rftokenResult passed
        // in this call is not used.
        if (mIsRequestByTokening) {
            if (listener != null) {
                mQueryByTokenListeners.add(listener);
            }
            return;
        }

        if (listener != null) {
            mQueryByTokenListeners.add(listener);
        }

        if (mByTokenRequest != null) {
            mByTokenRequest.cancel();
        }

        // Set before enqueueing so that calls arriving while the request runs are queued instead
        // of sending a second request.
        mIsRequestByTokening = true;
        QueryUserByTokenRequestProtobuf.QueryUserByTokenRequest.Builder builder =
                QueryUserByTokenRequestProtobuf.QueryUserByTokenRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        // rftokenResult must be non-null, because its actk field is read here and sent as the
        // token to look up.
        builder.setActk(rftokenResult.actk);
        QueryUserByTokenParams reqParams = new QueryUserByTokenParams(builder.build());
        mByTokenRequest = KuYinRequestAPI.getInstance().request(reqParams).enqueue(new
                OnRequestListener<BaseResult>() {

                    @Override
                    public void onResponse(BaseResult result) {
                        mIsRequestByTokening = false;
                        // The flag is cleared and the queue copied and emptied before any listener
                        // runs. A listener that starts a new token lookup from its callback
                        // therefore sends a fresh request, and its listener waits for that request
                        // rather than this result.
                        List<OnRequestListener<BaseResult>> listeners = new ArrayList<>(mQueryByTokenListeners);
                        mQueryByTokenListeners.clear();
                        // 遍历接口回调通知
                        for (int i = 0; i < ListUtils.size(listeners); i++) {
                            if (listeners.get(i) == null) {
                                continue;
                            }
                            OnRequestListener<BaseResult> listener = listeners.get
                                    (i);
                            if (listener != null) {
                                listener.onResponse(result);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(int requestID, String
                            errorMessage) {
                        // The failure path mirrors the success path: it clears the flag and passes
                        // requestID and errorMessage to every queued listener.
                        mIsRequestByTokening = false;
                        List<OnRequestListener<BaseResult>> listeners = new ArrayList<>(mQueryByTokenListeners);
                        mQueryByTokenListeners.clear();
                        for (int i = 0; i < ListUtils.size(listeners); i++) {
                            if (listeners.get(i) == null) {
                                continue;
                            }
                            OnRequestListener<BaseResult> listener = listeners.get
                                    (i);
                            if (listener != null) {
                                listener.onRequestFailed(requestID, errorMessage);
                            }
                        }
                    }
                }, null);
    }

    /**
     * Convenience overload that passes true, so a successful login always goes on to queryBizInfo.
     */
    public void startQueryByPhone(final Context context, String phoneNumber, final
    OnRequestListener<BaseResult> listener) {
        startQueryByPhone(context, phoneNumber, listener, true);
    }

    /**
     * 根据手机号码查询用户登录信息
     */
    public void startQueryByPhone(final Context context, String phoneNumber, final
    OnRequestListener<BaseResult> listener, final boolean needQueryBizInfo) {
        // Same coalescing as the token lookup: while a phone lookup is pending, the listener is
        // queued and phoneNumber is ignored.
        if (mIsRequestByPhoneing) {
            if (listener != null) {
                mQueryByPhoneListeners.add(listener);
            }
            return;
        }

        if (listener != null) {
            mQueryByPhoneListeners.add(listener);
        }

        if (mByPhoneRequest != null) {
            mByPhoneRequest.cancel();
        }
        mIsRequestByPhoneing = true;

        LoginRequestProtobuf.LoginRequest.Builder builder = LoginRequestProtobuf.LoginRequest
                .newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        // The phone number is sent as the account.
        builder.setAcc(phoneNumber);
        // 手机号码登录
        builder.setAcctp("1");
        builder.setChktk("0");
        LoginParams params = new LoginParams(builder.build());
        mByPhoneRequest = KuYinRequestAPI.getInstance().request(params).enqueue(new
                OnRequestListener<BaseResult>() {

                    @Override
                    public void onResponse(BaseResult result) {
                        mIsRequestByPhoneing = false;
                        // 保存用户信息
                        if (result != null && result.requestSuccess()) {
                            // The cast assumes that a successful response to LoginParams is a
                            // LoginResult.
                            LoginResult loginResult = (LoginResult) result;
                            if (loginResult.user != null) {
                                // The token is saved only when the response carries a user, and it
                                // is saved after that user.
                                UserMgr.getInstance().saveUserInfo(context, loginResult.user,
                                        false);
                                // 保存令牌信息
                                UserMgr.getInstance().saveTokenResult(context, loginResult
                                        .tokenResult, true);
                                // 进行个人信息同步
                                if (needQueryBizInfo) {
                                    // Passing a null listener makes queryBizInfo fetch DIY info
                                    // through the background service task.
                                    queryBizInfo(context, null);
                                }
                            }
                        }

                        // Queued listeners are notified only after the save and sync calls above
                        // have been made.
                        List<OnRequestListener<BaseResult>> listeners = new ArrayList<>(mQueryByPhoneListeners);
                        mQueryByPhoneListeners.clear();
                        for (int i = 0; i < ListUtils.size(listeners); i++) {
                            if (listeners.get(i) == null) {
                                continue;
                            }
                            OnRequestListener<BaseResult> listener = listeners.get
                                    (i);
                            if (listener != null) {
                                listener.onResponse(result);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(int requestID, String errorMessage) {
                        mIsRequestByPhoneing = false;
                        List<OnRequestListener<BaseResult>> listeners = new ArrayList<>(mQueryByPhoneListeners);
                        mQueryByPhoneListeners.clear();
                        for (int i = 0; i < ListUtils.size(listeners); i++) {
                            if (listeners.get(i) == null) {
                                continue;
                            }
                            OnRequestListener<BaseResult> listener = listeners.get
                                    (i);
                            if (listener != null) {
                                listener.onRequestFailed(requestID, errorMessage);
                            }
                        }
                    }
                }, null);
    }

    /**
     * Cancels the pending phone request and drops its handle. The pending flag and the queued
     * listeners are left as they are.
     */
    public void cancelQueryByPhone() {
        if (mByPhoneRequest != null) {
            mByPhoneRequest.cancel();
            mByPhoneRequest = null;
        }
    }

    /**
     * 根据用户usId查询用户信息
     */
    public void startQueryByUsId(final Context context, String usId, final boolean loadV6) {
        // An empty or whitespace-only id sends nothing and gives no callback.
        if (StringUtil.isEmptyOrWhiteBlack(usId)) {
            return;
        }
        // Each call sends its own request with no coalescing, and no handle is kept, so this
        // lookup cannot be cancelled.
        QueryUserRequestProtobuf.QueryUserRequest.Builder builder = QueryUserRequestProtobuf
                .QueryUserRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setQdusid(usId);
        QueryUserByIdParams queryUserByIdParams = new QueryUserByIdParams(builder
                .build());
        KuYinRequestAPI.getInstance().request(queryUserByIdParams).enqueue(new
                OnRequestListener<BaseResult>() {

                    @Override
                    public void onResponse(BaseResult result) {
                        if (result == null) {
                            return;
                        }
                        if (result.requestSuccess()) {
                            // A successful response is read as a QueryUserByTokenResult, the same
                            // type the token lookup uses.
                            QueryUserByTokenResult tokenResult = (QueryUserByTokenResult) result;
                            if (tokenResult.user != null) {
                                UserMgr.getInstance().saveUserInfo(context, tokenResult
                                        .user, false);
                                // When loadV6 is true and the saved user has a phone number, this
                                // starts a listener-less phone lookup. Through the default
                                // overload, a successful login then also runs queryBizInfo.
                                if (loadV6 && UserMgr.getInstance().hasPhoneNumber()) {
                                    startQueryByPhone(context, UserMgr.getInstance()
                                            .getPhoneNumber(), null);
                                }
                            }
                        } else if (result.isBlackList()) {
                            // 提示用户当前账号被封
                            UserMgr.showUserBlackListDialog(context);
                        }
                    }

                    // Failures are ignored: nothing is saved and no dialog is shown.
                    @Override
                    public void onRequestFailed(int requestID, String
                            errorMessage) {

                    }
                }, null);
    }

    /**
     * With a listener, DIY info goes through QueryRingDiyHelper with "3" and the listener gets
     * that result; otherwise DIY info is fetched by a service task. The three other tasks start
     * either way, and the listener is not told about them.
     */
    public void queryBizInfo(Context context, OnRequestListener<BaseResult> listener) {
        // 铃声DIY信息
        if (listener != null) {
            QueryRingDiyHelper.getInstance().start(context, "3",
                    listener);
        } else {
            KuYinService.startServiceTask(context, ReqRingDiyTask.class, false, null);
        }
        // 铃声会员信息
        KuYinService.startServiceTask(context, RequestChargeRingVipTask.class, false, null);
        // MV会员信息
        KuYinService.startServiceTask(context, ReqMVVipTask.class, false, null);
        // 运营信息
        KuYinService.startServiceTask(context, ReqOpInfoTask.class, false, null);
    }
}
