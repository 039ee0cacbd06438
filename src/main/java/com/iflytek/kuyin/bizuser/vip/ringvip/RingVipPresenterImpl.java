/*
 * Drives the personalised ring membership screens: it checks status, opens the purchase page,
 * unsubscribes and opens the privilege page, reporting each outcome through the view passed to the
 * constructor. The context must be a BaseActivity, since several paths cast it to start
 * activities, open the purchase flow or finish the screen. mUnsubscribeRequest is the only request
 * tracked, so cancelRequest stops only an unsubscribe in flight, not status queries run through
 * QueryRingDiyHelper. Network callbacks return early when the view is null or detached.
 */
package com.iflytek.kuyin.bizuser.vip.ringvip;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.QueryRingDiyHelper;
import com.iflytek.corebusiness.inter.ringres.IRingRes;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QueryRingDiyResult;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.vip.ringvip.request.CancelDiyParams;
import com.iflytek.kuyin.service.entity.CancelDiyRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.CustomAlertDialog;
import com.iflytek.lib.view.inter.ActivityResultTask;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: 个性铃声业务
 **/
public class RingVipPresenterImpl implements RingVipContract.IRingVipPresenter {
    /**
     * Request code used when opening the privilege page, so its result is routed back to the task
     * in onClickRingPrivilege.
     */
    private static final int REQUEST_CODE_DIYVIP_PRIVILEGE = 0x0003;
    private Context mContext;
    private RingVipContract.IRingVipView mRingVipView;
    private BaseRequest mUnsubscribeRequest;
    /**
     * Entry stats set through setStatInfo, attached to unsubscribe events and forwarded to the
     * privilege page; null until set.
     */
    private StatsEntryInfo mEntryInfo;

    public RingVipPresenterImpl(Context context, RingVipContract.IRingVipView ringVipView) {
        mContext = context;
        mRingVipView = ringVipView;
    }

    public void setStatInfo(StatsEntryInfo entryInfo) {
        mEntryInfo = entryInfo;
    }


    @Override
    public void destroy() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelRequest() {
        if (mUnsubscribeRequest != null) {
            mUnsubscribeRequest.cancel();
            mUnsubscribeRequest = null;
        }
    }

    @Override
    public void openRingVip(String sid) {
        // Nothing happens when no ring resource implementation is registered with the router.
        IRingRes ringRes = Router.getInstance().getRingResImpl();
        if (ringRes != null) {
            ringRes.goOpenRingVipPage((BaseActivity) mContext, sid, new ActivityResultTask() {
                @Override
                public void execute(int resultCode, Intent data) {
                    // Whatever the result code, the view refreshes its ring info and the result is
                    // passed on for logging.
                    mRingVipView.displayRingBizInfo();
                    ringRes.doColorringSetLog(sid, resultCode, data);
                }
            }, 0);
        }
    }

    @Override
    public void requestRingVipStatus(String pno, final boolean isOpen, final String ssid) {
        mRingVipView.showWaitingDialog(null);
        QueryRingDiyHelper.getInstance().start(mContext, pno, new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (mRingVipView == null || !mRingVipView.isViewAttached()) {
                    return;
                }
                mRingVipView.dismissWaitingDialog();
                // In the open flow the reply itself is not read; a user whose cached flags mark
                // them as both color ring and DIY user just gets a refresh, and anyone else is
                // sent to the purchase page.
                if (isOpen) {
                    if (UserBizInfo.getInstance().isColorRingUser() && UserBizInfo.getInstance().isDiyUser()) {
                        mRingVipView.displayRingBizInfo();
                    } else {
                        openRingVip(ssid);
                    }
                } else {
                    // In the status flow, a null or unsuccessful reply shows the non-member view.
                    if (result == null || !result.requestSuccess()) {//个性铃声
                        mRingVipView.showNotRingVipView();
                    } else {
                        mRingVipView.displayRingBizInfo();
                    }
                }
            }

            @Override
            public void onRequestFailed(int errCode, String errorMsg) {
                if (mRingVipView == null || !mRingVipView.isViewAttached()) {
                    return;
                }
                // A failed query in the open flow still leads to the purchase page.
                if (isOpen) {
                    mRingVipView.dismissWaitingDialog();
                    openRingVip(ssid);
                } else {
                    mRingVipView.dismissWaitingDialog();
                    mRingVipView.showNotRingVipView();//个性铃声
                }
            }
        });
    }

    @Override
    public void unSubscribeRingVip(String pno) {
        // Cancelling the waiting dialog cancels the pending request but leaves mUnsubscribeRequest
        // set until cancelRequest clears it.
        mRingVipView.showWaitingDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mUnsubscribeRequest != null) {
                    mUnsubscribeRequest.cancel();
                }
            }
        });
        CancelDiyRequestProtobuf.CancelDiyRequest.Builder builder = CancelDiyRequestProtobuf.CancelDiyRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setPno(pno);
        CancelDiyParams params = new CancelDiyParams(builder.build());
        // The returned handle is kept so that the dialog's cancel listener and cancelRequest can
        // stop this request.
        mUnsubscribeRequest = KuYinRequestAPI.getInstance().request(params).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (mRingVipView == null || !mRingVipView.isViewAttached()) {
                    return;
                }

                mRingVipView.dismissWaitingDialog();
                // The stats value starts at 1 and becomes 0 only after a successful reply, so null
                // and error replies both log 1.
                String unsubs = "1";
                if (result == null) {
                    mRingVipView.toast(R.string.biz_user_ringvip_unsubscribe_failed);
                } else if (result.requestSuccess()) {
                    CustomAlertDialog alertDialog = new CustomAlertDialog(mContext,
                            mContext.getString(R.string.biz_user_ringvip_unsubscribe_success));
                    alertDialog.show();
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((BaseActivity) mContext).finish();
                        }
                    });
                    // The cached DIY result is updated in place to status 2 with empty rights and
                    // stored again; with nothing cached this step is skipped.
                    QueryRingDiyResult ringDiyResult = UserBizInfo.getInstance().getRingDiyResult();
                    if (ringDiyResult != null) {
                        ringDiyResult.diysts = "2";
                        ringDiyResult.rights = "";
                        UserBizInfo.getInstance().setRingDiyResult(mContext, ringDiyResult);
                    }
                    mRingVipView.showDiyVipStatusChangeView();
                    // A fresh status query is started with no listener, so nothing here waits for
                    // or reads its reply.
                    QueryRingDiyHelper.getInstance().start(mContext, "2", null);
                    unsubs = "0";
                } else {
                    mRingVipView.toast(R.string.biz_user_ringvip_unsubscribe_failed);
                }
                // 打点
                Map<String, String> extMap = new HashMap<>();
                extMap.put("d_unsubs", unsubs);
                StatsHelper.onOptPageEvent("FT37007", extMap, mEntryInfo);
            }

            @Override
            public void onRequestFailed(int errCode, String errorMsg) {
                if (mRingVipView == null || !mRingVipView.isViewAttached()) {
                    return;
                }
                mRingVipView.dismissWaitingDialog();
                // Error code -2 picks the network-exception message, -1 the timeout message and
                // any other code the server-exception message; every path logs 1 under d_unsubs.
                if (errCode == -2) {
                    mRingVipView.toast(R.string.lib_view_network_exception_retry_later);
                } else if (errCode == -1) {
                    mRingVipView.toast(R.string.lib_view_network_timeout_retry_later);
                } else {
                    mRingVipView.toast(R.string.lib_view_server_exception_retry_later);
                }
                // 打点
                Map<String, String> extMap = new HashMap<>();
                extMap.put("d_unsubs", "1");
                StatsHelper.onOptPageEvent("FT37007", extMap, mEntryInfo);
            }
        }, null);
    }

    @Override
    public void onClickRingPrivilege() {

        // Opens the privilege web page in the generic fragment host, passing its URL, title,
        // right-hand unsubscribe label and entry stats as extras.
        Intent intent = new Intent(mContext, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", RingVipPrivilegeFragment.class.getName());
        intent.putExtra("key_webview_url", GlobalConfigCenter.getInstance().getDiyVipPlgUrl(mContext));
        intent.putExtra("key_webview_title", mContext.getString(R.string.biz_user_ringvip_privilege));
        intent.putExtra("key_webview_righttv", mContext.getString(R.string.biz_user_ringvip_unsubscribe));
        intent.putExtra("bundle_argument_entry_stats", mEntryInfo);

        ((BaseActivity) mContext).startActivityForResult(intent, REQUEST_CODE_DIYVIP_PRIVILEGE, new ActivityResultTask() {
            @Override
            public void execute(int resultCode, Intent data) {
                // Only a RESULT_OK from the opened page refreshes the ring info.
                if (resultCode == Activity.RESULT_OK) {
                    mRingVipView.displayRingBizInfo();
                }
            }
        });
    }
}
