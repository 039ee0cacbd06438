/*
 * Drives the purchase of the video-ringtone membership and reports each outcome to an open
 * listener and a stats event. openMVVip checks the cached membership status and, when an open is
 * needed, first renews or replaces the login token, then starts a hosted open page for a result.
 * That page's result picks one of two paths: a WeChat contract-signing flow (openByWxContract,
 * with a public-IP lookup first if none is cached) or a status query after an H5 payment. After a
 * WeChat hand-off, flags shared by the callbacks make onResume show a confirm dialog, whose answer
 * triggers requestMVVipStatus and its retry dialogs. destroy cancels the two tracked server
 * requests.
 */
package com.iflytek.kuyin.bizmvbase.mvvip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.QueryNetIpHelper;
import com.iflytek.corebusiness.helper.QueryUserHelper;
import com.iflytek.corebusiness.helper.RefreshTokenHelper;
import com.iflytek.corebusiness.inter.IMvBase;
import com.iflytek.corebusiness.inter.IOpenMVVip;
import com.iflytek.corebusiness.model.biz.MVVip;
import com.iflytek.corebusiness.model.biz.MVVipDiscountAct;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QueryMVVipParams;
import com.iflytek.corebusiness.request.biz.QueryMVVipResult;
import com.iflytek.corebusiness.stats.MVVIPOpenAim;
import com.iflytek.corebusiness.stats.MvStatsHelper;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.mvvip.request.OpenMVVipParams;
import com.iflytek.kuyin.bizmvbase.mvvip.request.OpenMVVipResult;
import com.iflytek.kuyin.service.entity.OpenMVVipRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVVipRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.IBaseView;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Created per host screen; the host must forward onResume so the post-WeChat confirm dialog
 * appears, and call destroy to cancel pending requests. Every path ends in one of the listener's
 * onOpenSuccess, onOpenFailed or onOpenCancel, or in a dialog whose buttons lead to them.
 */
public class OpenMVVipHelper implements IOpenMVVip {
    private static final String TAG = "OpenMVVipHelper";

    /**
     * Upper bound on the "no result" retry dialogs: with the counter starting at 0, counts 0 to 4
     * show the retry dialog (five times) and the sixth failed lookup shows the final dialog
     * instead.
     */
    public static final int MAX_COUNT_NOGET_OPENRESULT_DLGSHOW = 5;
    private Context mContext;
    IBaseView mView;
    IMvBase.OnOpenMVVipListener mListener;
    BaseActivity mActivity;

    /**
     * Handle of the latest membership status query, kept so a waiting-dialog cancel or destroy can
     * cancel it; each new query overwrites it.
     */
    private BaseRequest mMVVipStateRequest;
    /**
     * Handle of the latest contract-signing request, cancelled from its waiting dialog or from
     * destroy.
     */
    private BaseRequest mOpenMVVipRequest;
    private boolean mFromVipCenter;//是否来源于会员中心
    /**
     * Set when the user cancels the waiting dialog of the token or IP lookups; those lookups are
     * not cancelled, so their callbacks check this flag and return without touching the UI or
     * listener.
     */
    boolean mOpenCancel;
    private CustomAskDialog mConfirmDlg;
    private boolean mResumeFromWX;//是否是因微信签约而返回app
    /**
     * Raised only after the WeChat contract page has been sent; onResume shows the confirm dialog
     * while it is true, and dismissing that dialog or the retry dialogs clears it.
     */
    private boolean mNeedShowConfirmDlg;
    /**
     * Number of retry dialogs shown since the confirm dialog last appeared; compared with
     * MAX_COUNT_NOGET_OPENRESULT_DLGSHOW in showNoGetOpenResult.
     */
    private int mShowNoGetOpenResultCount;
    private static final int REQUEST_CODE_OPEN = 100;
    /**
     * Detail passed as an extra to the open page; kept apart from mDetail, which feeds only the
     * stats event.
     */
    private MvDetail mMVDetail;

    private MvDetail mDetail;
    private long mSortNo;
    private String mLocName;
    private String mLocPage;
    private String mSsid;
    protected StatsEntryInfo mEntryInfo;//开通入口相关信息
    private MVVIPOpenAim mAim;//开通目的相关信息

    /**
     * Stores the collaborators as given; isFromVipCenter changes the success handling and token
     * path in openMVVip and the result queries.
     */
    public OpenMVVipHelper(Context context, BaseActivity activity, IBaseView view, boolean isFromVipCenter,
                           IMvBase.OnOpenMVVipListener listener) {
        mContext = context;
        mActivity = activity;
        mView = view;
        mFromVipCenter = isFromVipCenter;
        mListener = listener;
        // Fixed page location and name sent with every open-result stats event from
        // optOpenVipResult.
        mLocPage = "0309";
        mLocName = "视频铃声会员开通页面";
    }

    /**
     * Optional; when null, goOpenPage starts the open page without the mv_detail extra.
     */
    public void setMVDetail(MvDetail mvDetail) {
        mMVDetail = mvDetail;
    }

    /**
     * Only stores the values; they are read later in optOpenVipResult when an outcome is recorded.
     */
    @Override
    public void setStatInfo(MvDetail mvDetail, MVVIPOpenAim aim, StatsEntryInfo entryInfo,
                            String ssid, long sortNo) {
        mDetail = mvDetail;
        mAim = aim;
        mEntryInfo = entryInfo;
        mSsid = ssid;
        mSortNo = sortNo;
    }

    /**
     * Called by the host when it returns to the foreground, which is how the app learns the user
     * came back from WeChat after signing.
     */
    @Override
    public void onResume() {
        if (mNeedShowConfirmDlg) {
            //需要显示确认订购结果dlg
            mShowNoGetOpenResultCount = 0;
            // The dialog is built once and reused, so its listeners are attached only on first
            // use.
            if (mConfirmDlg == null) {
                mConfirmDlg = new CustomAskDialog(mContext, mContext.getString(R.string.biz_mv_vip_open_confirm_title),
                        "", "开通成功", "未开通", false);
                mConfirmDlg.setListener(new CustomAskDialog.OnAskDlgListener() {
                    @Override
                    public void onClickOk() {
                        // Confirming success does not trust the user; it re-queries the server
                        // with the "confirming" waiting text.
                        requestMVVipStatus(true);
                    }

                    @Override
                    public void onClickCancel() {
                        // Clearing this makes any later status query that is already in flight
                        // fall into the plain branch rather than the WeChat result branch.
                        mResumeFromWX = false;
                        mView.toast(R.string.biz_mv_mvvip_open_canceled);
                        if (mListener != null) {
                            mListener.onOpenCancel();
                        }
                    }
                });
                // Any dismissal, including after either button, stops the dialog from reappearing
                // on the next onResume.
                mConfirmDlg.setOnDismissListener(di -> mNeedShowConfirmDlg = false);
            }
            // Guards against stacking a second show when onResume runs again while the dialog is
            // still open.
            if (!mConfirmDlg.isShowing()) {
                mConfirmDlg.show();
            }
        }
    }

    /**
     * Entry point. Example: cached status says already a member and not from the member centre, so
     * onOpenSuccess fires at once; from the member centre the open flow runs anyway, which allows
     * renewal.
     */
    @Override
    public void openMVVip() {
        // The cached status may be absent, for example before any query has completed.
        MVVip mvvip = UserBizInfo.getInstance().getMVVip();
        if (mvvip != null) {
            if (!mvvip.isMVVip() || mFromVipCenter) {
                handleToken();
            } else {
                if (mListener != null) {
                    mListener.onOpenSuccess();
                }
            }
        } else {
            // With no cached status, a plain query fills the cache and its success callback calls
            // openMVVip again, which then takes one of the branches above.
            requestMVVipStatus(false);
        }
    }

    /**
     * Makes sure a usable token exists before the open page runs, choosing one of three routes by
     * token style and validity.
     */
    private void handleToken() {
        // Old-style tokens are exchanged by a phone-number query before opening.
        if (!UserMgr.getInstance().isNewUiToken()) {
            //老ui使用的token，替换token
            replaceToken();
        } else {
            //新ui不使用的token，判断是否存在refreshToken字段
            if (UserMgr.getInstance().isTokenValid()
                    || StringUtil.isEmpty(UserMgr.getInstance().getRefreshToken(mContext))) {
                //token合法或者没有refreshToken直接进行开通流程
                goOpenPage();
            } else {
                //处理方式为刷新token
                refreshToken();
            }
        }
    }

    /**
     * Replaces an old-style token by querying the user by phone number, then opens the page on
     * success.
     */
    private void replaceToken() {
        // Reset before each attempt so a cancel from an earlier dialog does not suppress this
        // one's callbacks.
        mOpenCancel = false;
        // Cancelling the dialog only raises the flag and notifies the listener; the query itself
        // keeps running.
        mView.showWaitingDialog(di -> {
            mOpenCancel = true;

            if (mListener != null) {
                mListener.onOpenCancel();
            }
        });
        QueryUserHelper.getInstance().startQueryByPhone(mContext,
                UserMgr.getInstance().getPhoneNumber(), new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult baseResult) {
                // A cancelled attempt is dropped here; the listener was already told in the
                // dialog's cancel handler.
                if (mOpenCancel) {
                    return;
                }
                mView.dismissWaitingDialog();
                // A null result is treated like a server error.
                if (baseResult != null && baseResult.requestSuccess()) {
                    goOpenPage();
                } else {
                    mView.toast(R.string.lib_view_server_exception_retry_later);
                    if (mListener != null) {
                        mListener.onOpenFailed();
                    }
                }
            }

            @Override
            public void onRequestFailed(int failedCode, String failedMsg) {
                Logger.log().i(TAG, "根据新ui替换token失败: " + failedCode);
                if (mOpenCancel) {
                    return;
                }
                mView.dismissWaitingDialog();
                // Failure codes map to toasts: -2 and -1 get their own messages and every other
                // code gets the generic server message; the listener always hears onOpenFailed.
                if (failedCode == -2) {//网络异常
                    mView.toast(R.string.lib_view_network_exception_retry_later);
                } else if (failedCode == -1) {//请求超时
                    mView.toast(R.string.lib_view_network_timeout_retry_later);
                } else {
                    mView.toast(R.string.lib_view_server_exception_retry_later);
                }
                if (mListener != null) {
                    mListener.onOpenFailed();
                }
            }
        });
    }

    /**
     * Same shape as replaceToken, but renews a new-style token from the stored refresh token
     * before opening.
     */
    private void refreshToken() {
        mOpenCancel = false;
        mView.showWaitingDialog(di -> {
            mOpenCancel = true;
            if (mListener != null) {
                mListener.onOpenCancel();
            }
        });
        RefreshTokenHelper.getInstance().start(mContext, new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult baseResult) {
                Logger.log().i(TAG, "token更新成功: ");
                // The log line runs before the cancel check, so it prints even for cancelled
                // attempts and whatever the result.
                if (mOpenCancel) {
                    return;
                }
                mView.dismissWaitingDialog();
                if (baseResult != null && baseResult.requestSuccess()) {
                    goOpenPage();
                } else {
                    mView.toast(R.string.lib_view_server_exception_retry_later);
                    if (mListener != null) {
                        mListener.onOpenFailed();
                    }
                }
            }

            @Override
            public void onRequestFailed(int failedCode, String failedMsg) {
                Logger.log().i(TAG, "token更新失败: " + failedCode);
                if (mOpenCancel) {
                    return;
                }
                mView.dismissWaitingDialog();
                if (failedCode == -2) {//网络异常
                    mView.toast(R.string.lib_view_network_exception_retry_later);
                } else if (failedCode == -1) {//请求超时
                    mView.toast(R.string.lib_view_network_timeout_retry_later);
                } else {
                    mView.toast(R.string.lib_view_server_exception_retry_later);
                }
                if (mListener != null) {
                    mListener.onOpenFailed();
                }
            }
        });
    }

    /**
     * Starts the generic titled host activity with the open fragment, and routes its result into
     * the WeChat or H5 path.
     */
    private void goOpenPage() {
        Intent intent = new Intent(mContext, BaseTitleFragmentActivity.class);
        // The host activity reads this extra to know which fragment to show.
        intent.putExtra("fragment_class_name", OpenMVVipFragment.class.getName());
        if (mMVDetail != null) {
            intent.putExtra("mv_detail", mMVDetail);
        }

        // The result comes back through the lambda passed here, keyed by REQUEST_CODE_OPEN.
        mActivity.startActivityForResult(intent, REQUEST_CODE_OPEN, (resCode, data) -> {
            // RESULT_OK with null data matches no branch, so no listener callback fires in that
            // case.
            if (resCode == Activity.RESULT_OK) {
                //开通流程返回
                if (data != null) {
                    //充值走微信签约流程
                    if (data.getBooleanExtra("open_by_contract", false)) {
                        // Contract flag wins when both flags are set, since it is checked first.
                        openByWxContract();
                    } else if (data.getBooleanExtra("open_result_need_query", false)) {
                        //h5开通后返回查询订购结果
                        confirmH5OpenResult();
                    } else {
                        // OK without either flag means the page finished without a usable payment.
                        Toast.makeText(mContext, "支付失败，请重试", Toast.LENGTH_SHORT).show();
                        if (mListener != null) {
                            mListener.onOpenFailed();
                        }
                    }
                }
            } else {
                // Back-press or any non-OK result counts as a failed open.
                if (mListener != null) {
                    mListener.onOpenFailed();
                }
            }
        });
    }

    /**
     * After an H5 payment, asks the server for the current membership and reports success or
     * failure from the returned status.
     */
    private void confirmH5OpenResult() {
        // Cancel here cancels the request itself, so no mOpenCancel flag is needed.
        mView.showWaitingDialog(di -> {
            if (mMVVipStateRequest != null) {
                mMVVipStateRequest.cancel();
            }
            if (mListener != null) {
                mListener.onOpenCancel();
            }
        });

        QueryMVVipRequestProtobuf.QueryMVVipRequest.Builder builder =
                QueryMVVipRequestProtobuf.QueryMVVipRequest.newBuilder();
        builder.setPhone(UserMgr.getInstance().getPhoneNumber());
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());

        QueryMVVipParams params = new QueryMVVipParams(builder.build());
        mMVVipStateRequest = KuYinRequestAPI.getInstance().request(params).
                enqueue(new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult baseResult) {
                        // Callbacks that arrive after the view is gone are ignored entirely, with
                        // no listener call.
                        if (mView == null || !mView.isViewAttached()) {
                            return;
                        }
                        mView.dismissWaitingDialog();
                        // Both a failed request and a null result end as a generic server error.
                        if (baseResult != null) {
                            if (baseResult.requestSuccess()) {
                                QueryMVVipResult result = (QueryMVVipResult) baseResult;
                                // In both branches the returned status replaces the cache before
                                // the success check, so later calls see the fresh value.
                                if (mFromVipCenter) {
                                    //来自会员中心，开通成功时不提示
                                    UserBizInfo.getInstance().setMVVip(mContext, result.mvVip);
                                    if (result.openSuccess()) {
                                        if (mListener != null) {
                                            mListener.onOpenSuccess();
                                        }
                                    } else {
                                        mView.toast(R.string.biz_mv_mvvip_h5_charge_failed);
                                        if (mListener != null) {
                                            mListener.onOpenFailed();
                                        }

                                        optOpenVipResult("1", "开通失败");
                                    }
                                } else {
                                    // Outside the member centre, a success is toasted and recorded
                                    // as "0", a failure as "1".
                                    UserBizInfo.getInstance().setMVVip(mContext, result.mvVip);
                                    if (result.openSuccess()) {
                                        mView.toast(R.string.biz_mv_mvvip_h5_charge_success);
                                        if (mListener != null) {
                                            mListener.onOpenSuccess();
                                        }

                                        optOpenVipResult("0", "开通成功");
                                    } else {
                                        mView.toast(R.string.biz_mv_mvvip_h5_charge_failed);
                                        if (mListener != null) {
                                            mListener.onOpenFailed();
                                        }

                                        optOpenVipResult("1", "开通失败");
                                    }
                                }
                            } else {
                                mView.toast(R.string.lib_view_server_exception_retry_later);
                                if (mListener != null) {
                                    mListener.onOpenFailed();
                                }
                            }
                        } else {
                            mView.toast(R.string.lib_view_server_exception_retry_later);
                            if (mListener != null) {
                                mListener.onOpenFailed();
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(int failedCode, String failedMsg) {
                        if (mView == null || !mView.isViewAttached()) {
                            return;
                        }
                        mView.dismissWaitingDialog();
                        if (failedCode == -2) {//网络异常
                            mView.toast(R.string.lib_view_network_exception_retry_later);
                        } else if (failedCode == -1) {//请求超时
                            mView.toast(R.string.lib_view_network_timeout_retry_later);
                        } else {
                            mView.toast(R.string.lib_view_server_exception_retry_later);
                        }

                        if (mListener != null) {
                            mListener.onOpenFailed();
                        }
                    }
                }, null);
    }

    /**
     * Requests a contract-signing URL from the server and opens it in WeChat; package-private and
     * also re-entered from retry dialogs and after the IP lookup.
     */
    final void openByWxContract() {
        // The request must carry the device's public IP; with none cached, requestNetIp fetches it
        // and calls back into this method.
        if (TextUtils.isEmpty(AppConfig.NET_IP)) {
            requestNetIp();
        } else {
            // Cancel drops the WeChat-return state so a later resume or query does not treat it as
            // a signing return.
            mView.showWaitingDialog(di -> {
                mResumeFromWX = false;
                if (mOpenMVVipRequest != null) {
                    mOpenMVVipRequest.cancel();
                }
                if (mListener != null) {
                    mListener.onOpenCancel();
                }
            });

            // The API object is created before the request so the response callback can check the
            // WeChat install and send the URL.
            IWXAPI api = WXAPIFactory.createWXAPI(mContext,
                    mContext.getString(R.string.core_biz_share_WEIXIN_APP_ID), true);

            OpenMVVipRequestProtobuf.OpenMVVipRequest.Builder builder =
                    OpenMVVipRequestProtobuf.OpenMVVipRequest.newBuilder();
            builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
            builder.setPhone(UserMgr.getInstance().getPhoneNumber());
            builder.setUsnm(UserMgr.getInstance().getUserName());
            // Reads the cached IP that requestNetIp validated and stored.
            builder.setIp(AppConfig.NET_IP);

            OpenMVVipParams params = new OpenMVVipParams(builder.build());
            mOpenMVVipRequest = KuYinRequestAPI.getInstance().request(params).
                    enqueue(new OnRequestListener<BaseResult>() {
                        @Override
                        public void onResponse(BaseResult baseResult) {
                            // As in the other queries, a detached view means the whole response is
                            // ignored.
                            if (mView == null || !mView.isViewAttached()) {
                                return;
                            }
                            mView.dismissWaitingDialog();

                            if (baseResult != null) {
                                OpenMVVipResult result = (OpenMVVipResult) baseResult;
                                // Success and "already signing" both proceed to WeChat; an
                                // already-member or charging result is handled below by a status
                                // query instead.
                                if (result.requestSuccess() || result.isSignContracting()) {//正常请求到签约序列号，或者正在签约中，都进行唤醒微信
                                    // Without a URL there is nothing to open, so it fails like a
                                    // server error and records no stats event.
                                    if (StringUtil.isNotEmpty(result.contractUrl)) {
                                        // Install and API checks each show their own dialog and
                                        // record a failure, but leave the listener uncalled so the
                                        // dialog owns the next step.
                                        if (!api.isWXAppInstalled()) {
                                            MVVipDialogCompat.showNotInstallWXDlg(mContext);
                                            optOpenVipResult("1", "未安装微信");
                                        } else {
                                            if (!api.isWXAppSupportAPI()) {
                                                optOpenVipResult("1", "微信版本不支持");
                                                MVVipDialogCompat.showWXVersionOldDlg(mContext);
                                            } else {
                                                // Both flags are set before sending so that the next
                                                // onResume shows the confirm dialog and its query
                                                // reads the result as a WeChat return.
                                                mResumeFromWX = true;
                                                mNeedShowConfirmDlg = true;

                                                // WeChat opens the contract URL in its own web view;
                                                // the result is learned only by querying after the
                                                // app resumes.
                                                OpenWebview.Req req = new OpenWebview.Req();
                                                req.url = result.contractUrl;
                                                api.sendReq(req);
                                            }
                                        }
                                    } else {
                                        mView.toast(R.string.lib_view_server_exception_retry_later);
                                        if (mListener != null) {
                                            mListener.onOpenFailed();
                                        }
                                    }
                                } else if (result.isAlreadyMVVip() || result.isChargeding()) {
                                    //用户已经是会员或者正在扣费，直接进行查询
                                    mResumeFromWX = true;
                                    // Setting the WeChat-return flag first routes this query's
                                    // response through the signing-result branch, even though
                                    // WeChat was never opened.
                                    requestMVVipStatus(false);

                                    optOpenVipResult("0", "已经是vip了");
                                } else {
                                    mView.toast(R.string.lib_view_server_exception_retry_later);
                                    if (mListener != null) {
                                        mListener.onOpenFailed();
                                    }

                                    optOpenVipResult("1", "请求签约序列号失败");
                                }
                            }
                        }

                        @Override
                        public void onRequestFailed(int failedCode, String failedMsg) {
                            if (mView == null || !mView.isViewAttached()) {
                                return;
                            }
                            mView.dismissWaitingDialog();

                            // A network error offers a retry dialog that re-enters this method;
                            // returning early keeps onOpenFailed from firing while that dialog is
                            // open.
                            if (failedCode == -2) {//网络异常
                                MVVipDialogCompat.showNetWorkErrorDlg(mContext, new CustomAskDialog.OnAskDlgListener() {
                                    @Override
                                    public void onClickOk() {
                                        openByWxContract();
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        mResumeFromWX = false;
                                        mNeedShowConfirmDlg = false;
                                        if (mListener != null) {
                                            mListener.onOpenCancel();
                                        }
                                    }
                                });
                                return;
                            } else if (failedCode == -1) {//请求超时
                                mView.toast(R.string.lib_view_network_timeout_retry_later);
                            } else {
                                mView.toast(R.string.lib_view_server_exception_retry_later);
                            }

                            if (mListener != null) {
                                mListener.onOpenFailed();
                            }
                        }
                    }, null);
        }
    }

    /**
     * Looks up the device's public IP, stores it in AppConfig.NET_IP and resumes the contract
     * flow.
     */
    private void requestNetIp() {
        // The lookup cannot be cancelled through a handle, so cancellation is tracked by this
        // flag, reset for each attempt.
        mOpenCancel = false;
        mView.showWaitingDialog(dialog -> {
            mOpenCancel = true;

            if (mListener != null) {
                mListener.onOpenCancel();
            }
        });

        // UI work in these callbacks is posted through runOnUiThread so it runs on the main thread
        // whichever thread delivers the call.
        QueryNetIpHelper.requestNetIp(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mOpenCancel) {
                    return;
                }

                if (mView != null && mView.isViewAttached()) {
                    // A failed lookup is recorded as "1" and reported as a network problem.
                    mActivity.runOnUiThread(() -> {
                        mView.dismissWaitingDialog();
                        mView.toast(R.string.lib_view_network_exception_check_network);
                        optOpenVipResult("1", "查询ip失败");
                        if (mListener != null) {
                            mListener.onOpenFailed();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is closed before any early return so its resources are released
                // even when unread.
                if (mOpenCancel || mView == null || !mView.isViewAttached()) {
                    response.close();
                    return;
                }

                if (mView != null && mView.isViewAttached()) {
                    mActivity.runOnUiThread(() -> mView.dismissWaitingDialog());
                    // A missing body and a body that is not an IP string both fail, each with its
                    // own stats reason.
                    ResponseBody body = response.body();
                    if (body != null) {
                        String ip = body.string();
                        // Only a value that passes the IP check is cached, so openByWxContract
                        // never loops on bad data: after a valid store its empty-IP test fails and
                        // the signing request is sent.
                        if (StringUtil.isIp(ip)) {
                            AppConfig.NET_IP = ip;
                            mActivity.runOnUiThread(() -> openByWxContract());
                        } else {
                            mActivity.runOnUiThread(() -> {
                                mView.toast(R.string.lib_view_server_exception_retry_later);
                                optOpenVipResult("1", "查询ip失败");
                                if (mListener != null) {
                                    mListener.onOpenFailed();
                                }
                            });
                        }
                    } else {
                        mActivity.runOnUiThread(() -> {
                            mView.toast(R.string.lib_view_server_exception_retry_later);
                            optOpenVipResult("1", "查询ip返回为空");
                            if (mListener != null) {
                                mListener.onOpenFailed();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Queries membership status; waitForWx only changes the waiting text, while mResumeFromWX
     * decides how the response is read.
     */
    private void requestMVVipStatus(boolean waitForWx) {
        // Both waiting dialogs cancel the same way, dropping the WeChat-return state and the
        // pending query.
        if (waitForWx) {
            mView.showWaitingDialog(di -> {
                mResumeFromWX = false;
                if (mMVVipStateRequest != null) {
                    mMVVipStateRequest.cancel();
                }
                if (mListener != null) {
                    mListener.onOpenCancel();
                }
            }, mContext.getString(R.string.biz_mv_vip_open_confirming));
        } else {
            mView.showWaitingDialog(di -> {
                mResumeFromWX = false;
                if (mMVVipStateRequest != null) {
                    mMVVipStateRequest.cancel();
                }
                if (mListener != null) {
                    mListener.onOpenCancel();
                }
            });
        }

        // Same request shape as confirmH5OpenResult: phone number plus the base request
        // parameters.
        QueryMVVipRequestProtobuf.QueryMVVipRequest.Builder builder =
                QueryMVVipRequestProtobuf.QueryMVVipRequest.newBuilder();
        builder.setPhone(UserMgr.getInstance().getPhoneNumber());
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());

        QueryMVVipParams params = new QueryMVVipParams(builder.build());
        // The handle is stored so the waiting dialog's cancel and destroy can reach this query.
        mMVVipStateRequest = KuYinRequestAPI.getInstance().request(params)
                .enqueue(new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult baseResult) {
                        if (mView == null || !mView.isViewAttached()) {
                            return;
                        }
                        mView.dismissWaitingDialog();
                        // Signing-return branch: the answer decides success, failure dialog, or
                        // the retry path.
                        if (mResumeFromWX) {
                            //微信签约的返回查询结果
                            if (baseResult != null) {
                                QueryMVVipResult result = (QueryMVVipResult) baseResult;
                                if (baseResult.requestSuccess()) {
                                    // Renewal is judged on the cached status before it is
                                    // overwritten on the next line, so the order matters. Example:
                                    // cache said renewal needed, the server now says it is not, so
                                    // onOpenSuccess fires and "0" is recorded.
                                    if (mFromVipCenter && UserBizInfo.getInstance().needRegistMVVip()) {
                                        //来自会员中心且需要续订
                                        UserBizInfo.getInstance().setMVVip(mContext, result.mvVip);

                                        // The fresh status still needs renewal, so the signing did
                                        // not take effect.
                                        if (result.needRegistMVVip()) {
                                            //用户状态还是没有开通，弹出开通失败的
                                            showOpenFailedDlg();

                                            optOpenVipResult("1", "续订失败");
                                        } else {
                                            if (mListener != null) {
                                                mListener.onOpenSuccess();
                                            }

                                            optOpenVipResult("0", "续订成功");
                                        }
                                    } else {
                                        UserBizInfo.getInstance().setMVVip(mContext, result.mvVip);
                                        if (result.openSuccess()) {
                                            if (mListener != null) {
                                                mListener.onOpenSuccess();
                                            }

                                            optOpenVipResult("0", "开通成功");
                                        } else {
                                            showOpenFailedDlg();

                                            optOpenVipResult("1", "开通失败");
                                        }
                                    }
                                } else {
                                    // A failed or null answer after signing is treated as "no
                                    // result yet" and goes to the bounded retry dialogs.
                                    showNoGetOpenResult();
                                }
                            } else {
                                showNoGetOpenResult();
                            }
                        } else {
                            // Plain branch: used by openMVVip when no status was cached; a
                            // successful answer fills the cache and restarts openMVVip.
                            if (baseResult != null && baseResult.requestSuccess()) {
                                QueryMVVipResult result = (QueryMVVipResult) baseResult;
                                UserBizInfo.getInstance().setMVVip(mContext, result.mvVip);
                                openMVVip();//重新进入开通流程
                            } else {
                                mView.toast(R.string.lib_view_server_exception_retry_later);
                                if (mListener != null) {
                                    mListener.onOpenFailed();
                                }
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(int failedCode, String failedMsg) {
                        if (mView == null || !mView.isViewAttached()) {
                            return;
                        }

                        mView.dismissWaitingDialog();
                        // After signing, a network error offers a retry query and any other
                        // failure goes through the bounded retry path; the plain branch below just
                        // toasts and fails.
                        if (mResumeFromWX) {
                            if (failedCode == -2) {//网络异常
                                MVVipDialogCompat.showNetWorkErrorDlg(mContext, new CustomAskDialog.OnAskDlgListener() {
                                    @Override
                                    public void onClickOk() {
                                        requestMVVipStatus(true);
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        mResumeFromWX = false;
                                        mNeedShowConfirmDlg = false;
                                        if (mListener != null) {
                                            mListener.onOpenCancel();
                                        }
                                    }
                                });
                            } else {
                                showNoGetOpenResult();
                            }
                        } else {
                            if (failedCode == -2) {//网络异常
                                mView.toast(R.string.lib_view_network_exception_retry_later);
                            } else if (failedCode == -1) {//请求超时
                                mView.toast(R.string.lib_view_network_timeout_retry_later);
                            } else {
                                mView.toast(R.string.lib_view_server_exception_retry_later);
                            }

                            if (mListener != null) {
                                mListener.onOpenFailed();
                            }
                        }
                    }
                }, null);
    }

    //微信签约后回查一次结果如果是失败，显示 开通失败 弹框
    private void showOpenFailedDlg() {
        // Offers to sign again via WeChat or to give up, which clears both WeChat flags and
        // cancels the open.
        MVVipDialogCompat.showOpenFailedDlg(mContext, new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                //开通失败时，再次唤醒微信进行签约
                openByWxContract();
                // The flag is cleared right after the new signing request is started; a successful
                // response from it sets the flag again.
                mNeedShowConfirmDlg = false;
            }

            @Override
            public void onClickCancel() {
                mResumeFromWX = false;
                mNeedShowConfirmDlg = false;
                if (mListener != null) {
                    mListener.onOpenCancel();
                }
            }
        });
    }

    //微信签约返回查询状态接口请求异常，显示 没有支付结果 弹框
    private void showNoGetOpenResult() {
        // Each call records a failure event, including the final one.
        optOpenVipResult("1", "查询开通状态失败");
        // Example: with the counter at 4 the retry dialog shows and the counter becomes 5; the
        // next call takes the else branch.
        if (mShowNoGetOpenResultCount < MAX_COUNT_NOGET_OPENRESULT_DLGSHOW) {
            MVVipDialogCompat.showNoGetResultDlg(mContext, new CustomAskDialog.OnAskDlgListener() {
                @Override
                public void onClickOk() {
                    requestMVVipStatus(true);
                    mNeedShowConfirmDlg = false;
                }

                @Override
                public void onClickCancel() {
                    mResumeFromWX = false;
                    mNeedShowConfirmDlg = false;
                    if (mListener != null) {
                        mListener.onOpenCancel();
                    }
                }
            });
            // Counted after showing, so exactly MAX_COUNT_NOGET_OPENRESULT_DLGSHOW retry dialogs
            // can appear before the final one.
            ++mShowNoGetOpenResultCount;
        } else {
            // The final dialog gives no retry; its close handler toasts and reports the open as
            // cancelled.
            MVVipDialogCompat.showLastNoGetResultDlg(mContext, dialog -> {
                // 签约失败，取消签约
                mView.toast(R.string.biz_mv_mvvip_open_canceled);
                if (mListener != null) {
                    mListener.onOpenCancel();
                }
            });
            // Both flags are cleared at once, not on dialog close, so a resume during the final
            // dialog shows no confirm dialog.
            mResumeFromWX = false;
            mNeedShowConfirmDlg = false;
        }
    }

    /**
     * Sends one open-result stats event; result is "0" or "1" and reason is a short text, with aim
     * and discount fields added when available.
     */
    final void optOpenVipResult(String result, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("d_result", result);//0:成功；1:失败
        params.put("d_reason", reason);//开通结果描述

        // Aim fields are sent only when setStatInfo supplied an aim.
        if (mAim != null) {
            params.put("d_aimtype", mAim.aimType);//开通目的类型
            params.put("d_aimname", mAim.aimName);//开通目的名称
        }

        // The discount comes from the shared runtime cache; when present its prices go out as
        // strings, otherwise only the no-discount marker is sent.
        MVVipDiscountAct discountAct = RuntimeCacheMgr.getInstance().getMVVipAct();
        if (discountAct != null) {
            params.put("d_hasoff", "1");//是否有优惠
            params.put("d_offactid", discountAct.id);//活动优惠ID
            params.put("d_offsub", discountAct.title);//活动优惠名称
            params.put("i_prefee", String.valueOf(discountAct.originp));//原价
            params.put("i_offfee", String.valueOf(discountAct.price));//优惠后价格
        } else {
            params.put("d_hasoff", "0");//是否有优惠
        }

        // Uses the detail, position, session id and entry info from setStatInfo plus the fixed
        // page values set in the constructor.
        MvStatsHelper.onOptMvRingEvent("FT12002",
                mDetail, mSortNo, mLocPage, mLocName, "", mSsid, mEntryInfo, params);
    }

    /**
     * Cancels only the two request handles held here; the token and IP lookups are left to their
     * mOpenCancel and view checks.
     */
    @Override
    public void destroy() {
        // Nulling after cancel keeps a repeated destroy from cancelling the same request twice.
        if (mMVVipStateRequest != null) {
            mMVVipStateRequest.cancel();
            mMVVipStateRequest = null;
        }
        if (mOpenMVVipRequest != null) {
            mOpenMVVipRequest.cancel();
            mOpenMVVipRequest = null;
        }
    }
}
