package com.iflytek.kuyin.bizuser.vip.mvvip;

import android.content.Context;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.model.biz.MVVip;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.service.entity.UnsubscribeMVVipRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The MV VIP of the logged-in user: its state for stats, and unsubscribing (the server decides;
 * on success the local state becomes unsubscribed).
 */
public class MVVipPresenterImpl {
    private final Context mContext;
    private final MVVipContract.IMVVipView mView;
    private StatsEntryInfo mEntryInfo;
    private BaseRequest mRequest;

    public MVVipPresenterImpl(Context context, BaseActivity activity, MVVipContract.IMVVipView view) {
        mContext = context;
        mView = view;
    }

    public void setStatInfo(String locPage, String locName, StatsEntryInfo entryInfo, String locId, long resCount,
                            long pos) {
        mEntryInfo = entryInfo;
    }

    /**
     * "1" VIP, "2" unsubscribed, "0" none.
     */
    public String getMVVipStatus() {
        MVVip vip = UserBizInfo.getInstance().getMVVip();
        return vip == null || StringUtil.isEmpty(vip.sts) ? "0" : vip.sts;
    }

    public void unSubscribeMVVip(String usid, String phone) {
        mView.showWaitingDialog();
        UnsubscribeMVVipRequestProtobuf.UnsubscribeMVVipRequest request = UnsubscribeMVVipRequestProtobuf
                .UnsubscribeMVVipRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setUsid(usid).setPno(phone).build();
        mRequest = KuYinRequestAPI.getInstance().request(new UnsubscribeMVVipParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                boolean success = result != null && result.requestSuccess();
                if (success) {
                    MVVip vip = UserBizInfo.getInstance().getMVVip();
                    if (vip != null) {
                        vip.sts = MVVip.STATUS_UNSUBSCRIBED;
                        UserBizInfo.getInstance().setMVVip(mContext, vip);
                    }
                    mView.showMVVIPStatusChangeView();
                }
                onResult(success, success ? mContext.getString(R.string.biz_user_mvvip_unsubscribe_success)
                        : result != null && StringUtil.isNotEmpty(result.retdesc) ? result.retdesc
                        : mContext.getString(R.string.biz_user_mvvip_unsubscribe_failed));
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                onResult(false, mContext.getString(R.string.biz_user_mvvip_unsubscribe_failed));
            }
        }, null);
    }

    private void onResult(boolean success, String tip) {
        mView.dismissWaitingDialog();
        mView.toast(tip);
        Map<String, String> extMap = new HashMap<>();
        extMap.put("d_unsubs", success ? "0" : "1");
        StatsHelper.onOptPageEvent("FT37009", extMap, mEntryInfo);
    }

    public void cancelRequest() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
