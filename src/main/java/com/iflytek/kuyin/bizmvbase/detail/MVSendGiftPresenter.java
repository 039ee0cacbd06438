/*
 * Drives the gift dialog through two requests: requestMVGift queries the gifts of the work and
 * hands them to the dialog, then sendGift sends the gift the user picked by page and cell. Both
 * calls share mRequest, which is non-null only while one is in flight. sendGift is ignored until a
 * gift list has loaded and while any request runs. A send updates the user's coin balance on
 * success and shows a toast on failure. Every send outcome is recorded as a stats event, using the
 * stats and location info set beforehand.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.biz.MVPresentInfo;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.MvStatsHelper;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.MvPresentParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMVPresentResult;
import com.iflytek.kuyin.service.entity.QueryMVPresentRequestProtobuf;
import com.iflytek.kuyin.service.entity.SendMVPresentRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the gifts of the gift dialog and sends the one tapped. The server takes the price (coins
 * from the balance, or money) and answers whether the gift went through.
 */
public class MVSendGiftPresenter {
    private final Context mContext;
    private final MVSendGiftDlg mDlg;
    private final MvDetail mDetail;
    /**
     * Stats context from setStatEntryInfo, sent with every send-result event; null (and a sort
     * number of 0) until set.
     */
    private StatsEntryInfo mEntryInfo;
    private String mSsid;
    private long mSortNo;
    private String mLocPage, mLocName, mLocId;
    /**
     * The call in flight, shared by query and send; set on enqueue, cleared in every callback and
     * by cancelRequest.
     */
    private BaseRequest mRequest;
    /**
     * Last gift list that held at least one gift; while it is null, sendGift does nothing.
     */
    private QueryMVPresentResult mGifts;

    public MVSendGiftPresenter(Context context, MVSendGiftDlg dlg, MvDetail detail) {
        mContext = context;
        mDlg = dlg;
        mDetail = detail;
    }

    public void setStatEntryInfo(StatsEntryInfo entryInfo, String ssid, long sortNo) {
        mEntryInfo = entryInfo;
        mSsid = ssid;
        mSortNo = sortNo;
    }

    public void setLocInfo(String locPage, String locName, String locId) {
        mLocPage = locPage;
        mLocName = locName;
        mLocId = locId;
    }

    public void requestMVGift() {
        // Drops any earlier query or send first, so mRequest tracks only this one.
        cancelRequest();
        mDlg.showWaitingDialog();
        QueryMVPresentRequestProtobuf.QueryMVPresentRequest request = QueryMVPresentRequestProtobuf.QueryMVPresentRequest
                .newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(mDetail.id).build();
        mRequest = KuYinRequestAPI.getInstance().request(MvPresentParams.query(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                mRequest = null;
                mDlg.dismissWaitingView();
                // A success with an empty gift list is handled like a failure, so mGifts never
                // holds an empty list.
                if (result != null && result.requestSuccess() && ListUtils.isNotEmpty(((QueryMVPresentResult) result).presentInfos)) {
                    mGifts = (QueryMVPresentResult) result;
                    mDlg.displayGiftInfo(mGifts);
                } else {
                    // The failure view gets the tag type_return_empty when the server answered but
                    // listed no gifts, and an empty tag when the result was null or unsuccessful.
                    mDlg.showFailedView(true, result != null && result.requestSuccess() ? "type_return_empty" : "");
                }
            }

            @Override
            public void onRequestFailed(int errCode, String desc) {
                mRequest = null;
                mDlg.dismissWaitingView();
                // Error code -2 is passed on as a network error; any other code gets the empty
                // tag.
                mDlg.showFailedView(true, errCode == -2 ? "type_net_error" : "");
            }
        }, null);
    }

    /** Sends the gift at this cell of this page. */
    public void sendGift(int page, int position) {
        // No gift list yet, or a query or send still pending: the tap is dropped, so quick
        // repeated taps can't send twice.
        if (mGifts == null || mRequest != null) {
            return;
        }
        // Picks the gift by page, then by cell within that page, from the loaded list's nested
        // pages.
        final MVPresentInfo info = mGifts.nestedPresentInfos.get(page).get(position);
        mDlg.showWaitingDialog();
        SendMVPresentRequestProtobuf.SendMVPresentRequest request = SendMVPresentRequestProtobuf.SendMVPresentRequest
                .newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(mDetail.id).setPid(info.id).build();
        mRequest = KuYinRequestAPI.getInstance().request(MvPresentParams.send(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                mRequest = null;
                mDlg.dismissWaitingView();
                if (result != null && result.requestSuccess()) {
                    if (UserMgr.getInstance().getUser() != null) {
                        // The send reply is read as a QueryMVPresentResult, and its gold value
                        // replaces the logged-in user's coin count; with no user, no balance is
                        // touched.
                        UserMgr.getInstance().getUser().goldCoin = ((QueryMVPresentResult) result).gold;
                    }
                    optSendPresentResultEvent("0", "送礼物成功", info);
                    mDlg.showSendSuccess(info);
                } else {
                    // Uses the server's retdesc when it has one, otherwise a generic failure text;
                    // the same text goes into the stats event.
                    String reason = result == null || TextUtils.isEmpty(result.retdesc) ? "送礼物失败" : result.retdesc;
                    Toast.makeText(mContext, reason, Toast.LENGTH_SHORT).show();
                    optSendPresentResultEvent("1", reason, info);
                }
            }

            @Override
            public void onRequestFailed(int errCode, String desc) {
                mRequest = null;
                mDlg.dismissWaitingView();
                Toast.makeText(mContext, "网络异常，送礼物失败", Toast.LENGTH_SHORT).show();
                // Transport failures are recorded with result 1 and a fixed network reason,
                // whatever errCode is.
                optSendPresentResultEvent("1", "网络异常", info);
            }
        }, null);
    }

    /** result: 0 sent, 1 failed, 2 cancelled. */
    public void optSendPresentResultEvent(String result, String reason, MVPresentInfo info) {
        // Result and reason are always sent; gift id and name only when a gift is known, so a null
        // info still records an event.
        Map<String, String> extra = new HashMap<>();
        extra.put("d_result", result);
        extra.put("d_reason", reason);
        if (info != null) {
            extra.put("d_giftid", info.id);
            extra.put("d_giftname", info.name);
        }
        // Fields never set through setStatEntryInfo or setLocInfo are passed as null (sort number
        // 0).
        MvStatsHelper.onOptMvRingEvent("FT11002", mDetail, mSortNo, mLocPage, mLocName, mLocId, mSsid, mEntryInfo, extra);
    }

    /**
     * Does nothing when no request is pending; clearing mRequest also reopens the gate in
     * sendGift.
     */
    public void cancelRequest() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
