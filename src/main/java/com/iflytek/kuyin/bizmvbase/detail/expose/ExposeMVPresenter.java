/*
 * Builds and sends the feedback request for an MV report. submitExpose checks the reason index and
 * stores it. For reasons 0, 2 and 4 it opens ExposeMVDialog, and for the others it calls loadData
 * directly. The dialog's onClickOk stores the text in mContent before calling loadData. loadData
 * shows a waiting dialog that can cancel the request, then builds a SaveFeedbackRequest from the
 * reason title, optional text, phone contact, MV JSON, device info and location, and enqueues it.
 * The response dismisses the waiting dialog and shows a toast. On success it also closes the
 * activity.
 */
package com.iflytek.kuyin.bizmvbase.detail.expose;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.presenter.AbstractBasePresenter;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.FeedBackParams;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.service.entity.SaveFeedbackRequestProtobuf;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.system.ApnUtil;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class ExposeMVPresenter extends AbstractBasePresenter<ExposeMVFragment> implements ExposeMVDialog.OnExposeMVDialogListener {
    private MvDetail mMVDetail;
    /**
     * Five localized reason titles, indexed 0 to 4 in the same order as the fragment's radio
     * buttons. The one picked becomes the request title.
     */
    private String[] EXPOSE_REASONS;
    private BaseRequest mFeedBackReq;
    /**
     * Set by submitExpose and read by loadData. It keeps its default 0 until the first valid
     * submitExpose call.
     */
    private int mReasonIndex;
    /**
     * Last text confirmed in the dialog. It is reused to prefill later dialogs and as the
     * description.
     */
    private String mContent;

    public ExposeMVPresenter(Context context, ExposeMVFragment baseView, StatsLocInfo locInfo, MvDetail mvDetail) {
        super(context, baseView, locInfo);
        mMVDetail = mvDetail;
        EXPOSE_REASONS = new String[]{
                context.getString(R.string.biz_mv_detail_expose_reason_1),
                context.getString(R.string.biz_mv_detail_expose_reason_2),
                context.getString(R.string.biz_mv_detail_expose_reason_3),
                context.getString(R.string.biz_mv_detail_expose_reason_4),
                context.getString(R.string.biz_mv_detail_expose_reason_5)
        };
    }

    void submitExpose(int index) {
        // Out-of-range indexes, including the fragment's -1, are ignored here, so loadData never
        // reads EXPOSE_REASONS outside its bounds through this path.
        if (index < 0 || index >= EXPOSE_REASONS.length) {
            return;
        }
        mReasonIndex = index;
        // Indexes 0 and 2 use the contact hint and index 4 uses the other hint. The request then
        // waits for onClickOk instead of starting here.
        if (index == 0 || index == 2) {
            new ExposeMVDialog(mContext, mContext.getString(R.string.biz_mv_detail_expose_dlg_contact_hint), mContent, this).show();
        } else if (index == 4) {
            new ExposeMVDialog(mContext, mContext.getString(R.string.biz_mv_detail_expose_dlg_other_hint), mContent, this).show();
        } else {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // The lambda reads mFeedBackReq when the waiting dialog is cancelled, so it cancels the
        // request assigned further down, not the value the field has now.
        mBaseView.showWaitingDialog(dialog -> {
            if (mFeedBackReq != null) {
                mFeedBackReq.cancel();
            }
        });
        SaveFeedbackRequestProtobuf.SaveFeedbackRequest.Builder builder = SaveFeedbackRequestProtobuf.SaveFeedbackRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setTp(7);
        builder.setTitle(EXPOSE_REASONS[mReasonIndex]);
        // mContent is never cleared, so it is sent as desc only for the reasons whose text is
        // confirmed through the dialog.
        if ((mReasonIndex == 0 || mReasonIndex == 2 || mReasonIndex == 4) && StringUtil.isNotEmpty(mContent)) {
            builder.setDesc(mContent);
        }
        // With a phone number on record, contacttp is 1 and the number is sent. Without one,
        // contacttp is 0 and no contact is set.
        if (UserMgr.getInstance().hasPhoneNumber()) {
            builder.setContacttp(1);
            builder.setContact(UserMgr.getInstance().getPhoneNumber());
        } else {
            builder.setContacttp(0);
        }
        if (mMVDetail != null) {
            // The whole MvDetail is serialized to JSON so the server can identify the reported MV.
            builder.setExt(JSONHelper.toJSONString(mMVDetail));
        }
        builder.setPm(android.os.Build.MODEL);
        builder.setHandv(android.os.Build.MANUFACTURER);
        builder.setNettp(ApnUtil.getNetworkTypeString(mContext));
        builder.setSysv(android.os.Build.VERSION.RELEASE);
        OperateNode node = UserBizInfo.getInstance().getOperateNode();
        // Null province or city becomes "". Without an operate node, neither field is set.
        if (node != null) {
            builder.setP(node.province != null ? node.province : "");
            builder.setCity(node.city != null ? node.city : "");
        }

        FeedBackParams reqParams = new FeedBackParams(builder.build());
        // The returned request is kept so that cancelRequest or the waiting-dialog cancel can
        // abort it.
        mFeedBackReq = KuYinRequestAPI.getInstance().request(reqParams).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // Once the view is detached the result is dropped without dismissing anything or
                // showing a toast.
                if (mBaseView == null || !mBaseView.isViewAttached()) {
                    return;
                }
                mBaseView.dismissWaitingDialog();
                // A null result or a failed requestSuccess() gives the retry-later server toast.
                // Success shows the confirmation toast and closes the screen.
                if (result == null || !result.requestSuccess()) {
                    mBaseView.toast(R.string.lib_view_server_exception_retry_later);
                } else {
                    mBaseView.toast(R.string.biz_mv_detail_expose_success);
                    mBaseView.finishActivity();
                }
            }


            @Override
            public void onRequestFailed(int failedCode, String msg) {
                if (mBaseView == null || !mBaseView.isViewAttached()) {
                    return;
                }
                mBaseView.dismissWaitingDialog();
                // -2 maps to the network-exception text, -1 to the timeout text, and any other
                // code to the server-exception text.
                if (failedCode == -2) {
                    Toast.makeText(mContext, mContext.getString(R.string.lib_view_network_exception_retry_later), Toast.LENGTH_SHORT).show();
                } else if (failedCode == -1) {
                    Toast.makeText(mContext, mContext.getString(R.string.lib_view_network_timeout_retry_later), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.lib_view_server_exception_retry_later), Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }

    @Override
    public void cancelRequest() {
        if (mFeedBackReq != null) {
            mFeedBackReq.cancel();
        }
    }

    @Override
    public void onClickOk(String content) {
        mContent = content;
        loadData();
    }
}
