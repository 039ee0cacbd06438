/*
 * Both setLocalShow and setNetShow pass through needMVVip first. If the gate trips, a Runnable
 * repeating the call is stored and the membership purchase opens; onOpenSuccess runs that Runnable
 * once, and the repeated call checks membership again. Failure or cancel drops it. The local path
 * writes the show to local storage at once, while the net path sends a set request behind a
 * waiting dialog and saves locally only on success. Both end in onSetSuccess, and the host must
 * forward onResume and onDestory.
 */
package com.iflytek.kuyin.bizmvbase.showpreview;

import android.content.Context;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.inter.IMvBase;
import com.iflytek.corebusiness.inter.IRingBase;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.presenter.AbstractBasePresenter;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.detail.ConfirmSetShowWithRingDialog;
import com.iflytek.kuyin.bizmvbase.http.setmvshow.SetMvParams;
import com.iflytek.kuyin.bizmvbase.mvvip.OpenMVVipHelper;
import com.iflytek.kuyin.service.entity.SetMVRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.IBaseView;

/**
 * Sets a work as the user's call show: the local show (this phone shows it on incoming calls, with
 * the work's music as ring if asked) or the net show (the server shows it to the user's callers).
 * A member-only work (showVip) first needs the MV membership; without it nothing is set.
 */
public class ShowPreviewPresenter extends AbstractBasePresenter<IBaseView> implements IMvBase.OnOpenMVVipListener {
    /**
     * The gate and the net request use this work, while setLocalShow stores the detail it is given
     * but still gates on this one.
     */
    private final MvDetail mDetail;
    private String mSsid;
    private long mSortNo;
    /**
     * The in-flight net request, kept so cancelRequest can stop it.
     */
    private BaseRequest mSetRequest;
    private OpenMVVipHelper mOpenVipHelper;
    /**
     * Only one pending retry exists; a second gated call replaces the first.
     */
    private Runnable mAfterVip;

    public ShowPreviewPresenter(Context context, IBaseView view, MvDetail detail) {
        super(context, view, null);
        mDetail = detail;
    }

    /**
     * The entry info, ssid and sort number are only passed on as purchase statistics.
     */
    public void setEntryInfo(StatsEntryInfo entryInfo, long sortNo, String ssid) {
        mStatsEntryInfo = entryInfo;
        mSortNo = sortNo;
        mSsid = ssid;
    }

    public void setLocalShow(final String phone, final MvDetail detail, final boolean withRing,
                             final ConfirmSetShowWithRingDialog dialog) {
        // The lambda repeats this exact call with the same arguments once the membership is
        // bought.
        if (needMVVip(() -> setLocalShow(phone, detail, withRing, dialog))) {
            return;
        }
        PhoneShowAPI api = PhoneShowAPI.getInstance();
        // The show is saved first, then recorded as the local show id, then the local show is
        // switched on.
        api.saveShowIfNotExist(detail);
        api.saveLocalShowId(mContext, detail.id);
        api.setLocalShowOn(true);
        if (dialog != null) {
            dialog.dismiss();
        }
        IRingBase ringBase = Router.getInstance().getIRingBaseInterface();
        // The ring is set only when asked for and a ring module is registered. A ring failure only
        // shows a toast; the show stays set, and the success toast and dialog below still appear.
        if (withRing && ringBase != null) {
            ringBase.setRingTone(mContext, detail.getAudioLocalPath(), detail.name, success -> {
                if (!success) {
                    mBaseView.toast("来电铃声设置失败");
                }
            }, null);
        }
        onSetSuccess();
    }

    public void setNetShow(final String phone) {
        if (needMVVip(() -> setNetShow(phone))) {
            return;
        }
        // The waiting dialog's listener cancels the request.
        mBaseView.showWaitingDialog(dialog -> cancelRequest());
        // The request carries only base parameters and the work id; the phone number is not sent
        // and is stored locally only on success.
        SetMVRequestProtobuf.SetMVRequest request = SetMVRequestProtobuf.SetMVRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(mDetail.id).build();
        mSetRequest = KuYinRequestAPI.getInstance().request(new SetMvParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                mBaseView.dismissWaitingDialog();
                // On success, the net show is saved with the phone and the user's net-show switch
                // is turned on.
                if (result != null && result.requestSuccess()) {
                    PhoneShowAPI.getInstance().saveNetShow(mDetail, phone);
                    PhoneShowAPI.getInstance().setMyNetShowSwitch(true);
                    onSetSuccess();
                } else if (result != null && result.retdesc != null && !result.retdesc.isEmpty()) {
                    mBaseView.toast(result.retdesc);
                } else {
                    mBaseView.toast(R.string.lib_view_server_exception_retry_later);
                }
            }

            @Override
            public void onRequestFailed(int errCode, String desc) {
                mBaseView.dismissWaitingDialog();
                // A transport failure always shows the network error text.
                mBaseView.toast(R.string.lib_view_network_exception_retry_later);
            }
        }, null);
    }

    /** A member-only work and no MV membership: the purchase opens, and `then` runs once it succeeds. */
    private boolean needMVVip(Runnable then) {
        // Example: showVip false, or showVip true for a member, lets the call proceed; showVip
        // true for a non-member starts the purchase and returns true.
        if (!mDetail.showVip || UserBizInfo.getInstance().isMVVip()) {
            return false;
        }
        mAfterVip = then;
        // The helper is built once and reused, with the statistics refreshed before each purchase.
        if (mOpenVipHelper == null) {
            // The host activity must be a BaseActivity, or this cast throws.
            mOpenVipHelper = new OpenMVVipHelper(mContext, (BaseActivity) mBaseView.getActivity(), mBaseView, false, this);
            mOpenVipHelper.setMVDetail(mDetail);
        }
        mOpenVipHelper.setStatInfo(mDetail, null, mStatsEntryInfo, mSsid, mSortNo);
        mOpenVipHelper.openMVVip();
        return true;
    }

    private void onSetSuccess() {
        mBaseView.toast("设置成功");
        new ShowSetSucessDialog(mContext, mDetail, null).show();
    }

    @Override
    public void onOpenSuccess() {
        if (mAfterVip != null) {
            // The retry is cleared before it runs, so a repeated call that gates again can store a
            // new one without it being wiped afterwards.
            Runnable then = mAfterVip;
            mAfterVip = null;
            then.run();
        }
    }

    @Override
    public void onOpenFailed() {
        // A failed purchase drops the pending call, so nothing is set.
        mAfterVip = null;
    }

    @Override
    public void onOpenCancel() {
        // A cancelled purchase also drops the pending call.
        mAfterVip = null;
    }

    public void onResume() {
        // Forwards the host's resume to the purchase helper, if one was created.
        if (mOpenVipHelper != null) {
            mOpenVipHelper.onResume();
        }
    }

    @Override
    public void cancelRequest() {
        if (mSetRequest != null) {
            mSetRequest.cancel();
            mSetRequest = null;
        }
    }

    /**
     * Cancels any net request and destroys the purchase helper; the host calls this when it
     * closes.
     */
    public void onDestory() {
        cancelRequest();
        if (mOpenVipHelper != null) {
            mOpenVipHelper.destroy();
        }
    }
}
