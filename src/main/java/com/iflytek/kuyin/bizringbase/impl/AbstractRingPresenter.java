package com.iflytek.kuyin.bizringbase.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.audioPlayer.AutoNextPlayHelper;
import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.audioPlayer.OnPlayerControllerListener;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.H5UrlHelper;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.model.ad.AdConfig;
import com.iflytek.corebusiness.model.biz.H5ChargeRingResult;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.presenter.AbstractBaseListPresenter;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.corebusiness.stats.StatsRingBaseParams;
import com.iflytek.corebusiness.stats.StatsRingOptParamsMgr;
import com.iflytek.corebusiness.stats.StatsSearchParams;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.corebusiness.store.StoreUserPresenter;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.chargering.h5charge.H5ChargeRingFragment;
import com.iflytek.kuyin.bizringbase.colorring.ColorRingSetActivity;
import com.iflytek.kuyin.bizringbase.colorring.ColorringSetresultLog;
import com.iflytek.kuyin.bizringbase.colorring.GetRingTagMgr;
import com.iflytek.kuyin.bizringbase.more.RingMoreDialog;
import com.iflytek.kuyin.bizringbase.setlocalring.SetLocalRingDialog;
import com.iflytek.kuyin.libad.ADApiFactory;
import com.iflytek.kuyin.libad.AbstractAdApi;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.impl.MultiAdImpl;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.MultiFileDownloader;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.system.ApnHelper;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 铃音相关的业务接口实现
 */
@SuppressWarnings("unchecked")
public abstract class AbstractRingPresenter<T extends IRingListView>
        extends AbstractBaseListPresenter<T> implements OnPlayerControllerListener, OnListAdsListener {
    protected static final String BUNDLE_ARG_SAVED_CURPLAYITEM = "bundle_arg_saved_curplayitem";
    /**
     * Values for the type argument of clickRingLinkMv, which sends the value unchanged as
     * d_iconloc in the FT48001 event.
     */
    public static final String CLICK_LINK_MV_TYPE_LIST = "0";
    public static final String CLICK_LINK_MV_TYPE_EXPEND = "1";
    /**
     * Passed as the interval argument to loadListAds in every ad branch below.
     */
    private static final int RINGLIST_AD_INTERVAL = 5;
    /************ 下载/设置本地点击的时候的检查结果 ***********/
    public static final int CHECK_DOWNLOAD_FAILED = 0;
    /**
     * 下载铃声或者设置本地铃声弹出版权提示
     */
    public static final int CHECK_DOWNLOAD_SHOW_COPYRIGHT_DIALOG = 1;
    /**
     * 真实的下载铃声
     */
    public static final int CHECK_DOWNLOAD_REAL_DOWNLOAD = 2;
    /**
     * 需要登录
     */
    public static final int CHECK_DOWNLOAD_NEED_LOGIN = 3;
    /**
     * 需要请求数据获取状态
     */
    public static final int CHECK_DOWNLOAD_NEED_REQUEST_CHARGE_STATUS = 4;
    /**
     * 需要收费
     */
    public static final int CHECK_DOWNLOAD_NEED_CHARGE = 5;
    /**
     * Request codes given to startActivityForResult so each returning result reaches the
     * ActivityResultTask registered with it; the colour-ring page, the author page and the charge
     * page each use their own code.
     */
    private static final int STARTACTIVITY_REQUESTCODE_SETCOLORRING = 1;
    private static final int STARTACTIVITY_REQUESTCODE_FOLLOWUSER_LOGIN = 2;
    private static final int STARTACTIVITY_REQUESTCODE_GOUSERMAIN = 3;
    private static final int REQUEST_CODE_CHARGE_RING = 10;
    /**
     * Last share dialog built by clickShare; kept so canPlayNext can hold playback while it is
     * showing.
     */
    private KuyinShareDialog mShareDialog;

    /**
     * At most one more dialog lives at a time, because clickMore dismisses the old one before
     * building a new one; canPlayNext also checks whether it is showing.
     */
    private RingMoreDialog mRingMoreDialog;
    /**
     * Set-local dialog from clickSetLocalRing; canPlayNext refuses to advance while it is showing.
     */
    private SetLocalRingDialog mSetLocalDlg;
    /**
     * Created lazily by followUser on the first follow and reused afterwards.
     */
    protected StoreUserPresenter mStorePresenter;

    /**
     * Set false while the user is sent to the colour-ring page, the author page or the login page,
     * and set true again in the matching result task; canPlayNext returns it, so the list does not
     * auto-advance while another page is on top.
     */
    private boolean mPlayContinue = true;

    /**
     * Set true when the user dismisses the waiting dialog, so a charge-status reply that arrives
     * afterwards neither downloads nor opens the charge page.
     */
    private boolean mCancelSetLocalOrDownload;

    /**
     * Item last reported by the player through onPlayIndexChanged; stopPlayer passes it back to
     * the controller and isCurPlayPage compares against it.
     */
    protected IPlayResItem mCurPlayResItem;

    /**
     * Ring and row of the latest download, set-local or more action; the charge-page result, the
     * login callbacks and the dialog dismiss listeners read these fields rather than their own
     * arguments.
     */
    protected int mCurOptRingPos;
    private RingResItem mCurOptRing;

    /**
     * Only one download runs at a time: realDownloadRing cancels the previous downloader before
     * storing the new one, and cancelDownload clears it.
     */
    private MultiFileDownloader mFileDownloader;
    /**
     * Created on the first ad load and reused until destroy, so the ad source picked by that first
     * branch stays in place for later pages.
     */
    protected AbstractAdApi mAdApi;
    /**
     * Working copy of the rows handed to the ad API; once ads load or fail, the view receives this
     * list rather than the raw result.
     */
    protected List<IAdAbleData> mAdViewList = new ArrayList<IAdAbleData>();

    public AbstractRingPresenter(Context context, T baseView, StatsLocInfo locInfo) {
        super(context, baseView, locInfo);
    }

    /**
     * Before reloading, playback stops, any download is cancelled and every row collapses, so no
     * player, download or expand state points at rows the new first page replaces.
     */
    @Override
    public void requestFirstPage(boolean hasWaitingView) {
        stopPlayer();
        cancelDownload();
        shrinkItems();
        super.requestFirstPage(hasWaitingView);
    }

    /**
     * Toggles the row's expansion without starting playback; in both directions the player is
     * stopped and any download is cancelled.
     */
    public void clickViewItemOnlyExpand(RingResItem ringResItem, int pos, IPlayStatusChange playStatusChange) {
        if (ringResItem != null) {
            if (!ringResItem.mExpandStatus) {
                // 1.点击item->展开
                expandItem(ringResItem, pos);
            }
            else {
                // 2.点击item->收缩
                ringResItem.mExpandStatus = false;
                ((IRingListView) mBaseView).onRefreshItem(pos);
            }
            PlayerController.getInstance().stopPlayer(mCurPlayResItem, this);
            cancelDownload();
        }
    }

    /**
     * Gray rows ignore clicks entirely. Expanding a row also starts playback from it, while
     * collapsing stops the player; the running download is cancelled in both cases.
     */
    public void clickViewItem(RingResItem ringResItem, int pos, IPlayStatusChange playStatusChange) {
        if (ringResItem != null) {
            if (ringResItem.isGray) {
                return;
            }
            if (!ringResItem.mExpandStatus) {
                // 1.点击item->展开
                expandItem(ringResItem, pos);
                // 2.点击item->播放
                clickPlay(ringResItem, pos, playStatusChange);
            }
            else {
                // 3.点击item->收缩
                ringResItem.mExpandStatus = false;
                ((IRingListView) mBaseView).onRefreshItem(pos);
                PlayerController.getInstance().stopPlayer(mCurPlayResItem, this);
            }
            cancelDownload();
        }
    }

    /**
     * Marks the row expanded and collapses every other expanded row, so at most one row is open;
     * rows are compared by reference. For example, with row 2 open, expanding row 5 refreshes row
     * 5 and then collapses and refreshes row 2.
     */
    protected void expandItem(RingResItem ringResItem, int pos) {
        ringResItem.mExpandStatus = true;
        ((IRingListView) mBaseView).onRefreshItem(pos);
        // With a null or empty list only the clicked row changes.
        List<RingResItem> ringResItems = getRingResItems();
        if (ringResItems != null && !ringResItems.isEmpty()) {
            for (int i = 0; i < ringResItems.size(); i++) {
                RingResItem item = ringResItems.get(i);
                if (item != ringResItem && item.mExpandStatus) {
                    item.mExpandStatus = false;
                    ((IRingListView) mBaseView).onRefreshItem(i);
                }
            }
        }
    }

    public void clickSetCr(final RingResItem ringResItem, final int pos) {
        mPlayContinue = false;
        // checkMobileLogin returning true means the login flow has taken over, and the colour-ring
        // page opens later from one of its two callbacks: the login-type callback maps type 0 to a
        // forced request of 1 and any other type to 0, and the result task always passes 1. When
        // it returns false, or no user implementation is routed, the page opens at once with 0.
        if (Router.getInstance().getUserImpl() != null
                && Router.getInstance().getUserImpl().checkMobileLogin((BaseActivity) ContextHelper.converseActivity(
                        mContext), true, 1, mStatsEntryInfo, ringResItem,
                        loginType -> goColorRingH5Activity(ringResItem, pos, loginType == 0 ? 1 : 0),
                        new ActivityResultTask() {
                            @Override
                            public void execute(int resultCode, Intent data) {
                                goColorRingH5Activity(ringResItem, pos, 1);
                            }
                        })) {
            // Playback stops only on the login path; the direct path leaves it running while the
            // page opens.
            stopPlayer();
            return;
        }
        goColorRingH5Activity(ringResItem, pos, 0);
    }

    /**
     * Opens the colour-ring setting page with the ring, the login flag and the scene; mContext is
     * cast to BaseActivity, so the presenter must be built with one. A fresh sid links the start
     * event FT01003 sent here with the result event FT01004 sent when the page returns.
     */
    private void goColorRingH5Activity(final RingResItem ringResItem, final int pos, int isForceRequest) {
        Intent intent = new Intent(mContext, ColorRingSetActivity.class);
        intent.putExtra("ringresitem", ringResItem);
        intent.putExtra("login_type", isForceRequest);
        intent.putExtra("extra_scene", getScene());
        // A UUID string has 36 characters including four hyphens, so removing them leaves a
        // 32-character hex sid.
        final String sid = UUID.randomUUID().toString().replace("-", "");
        intent.putExtra("i_sid", sid);
        ((BaseActivity) mContext).startActivityForResult(intent, STARTACTIVITY_REQUESTCODE_SETCOLORRING,
                new ActivityResultTask() {
                    @Override
                    public void execute(int resultCode, Intent data) {
                        // FT01004 is sent only for RESULT_OK with a ColorringSetresultLog extra,
                        // carrying the page's result fields plus the sid; mPlayContinue is
                        // restored for any result.
                        if (resultCode == Activity.RESULT_OK) {
                            if (data != null) {
                                ColorringSetresultLog setResultLog = (ColorringSetresultLog) data
                                        .getSerializableExtra(ColorRingSetActivity.KEY_SYNC_RESULTLOG);
                                if (setResultLog != null) {
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("d_cropentype", setResultLog.d_cropentype);
                                    params.put("d_vipopentype", setResultLog.d_vipopentype);
                                    params.put("d_type", setResultLog.d_type);
                                    params.put("d_result", setResultLog.d_result);
                                    params.put("d_failreason", setResultLog.d_failreason);
                                    params.put("i_sid", sid);
                                    onRingOptEvent("FT01004", ringResItem, pos, ringResItem.pageNo,
                                            params);
                                }
                            }
                        }
                        mPlayContinue = true;
                    }
                });
        // The last argument is "1" when ringtype equals "1" and "2" for every other value,
        // including null.
        HashMap<String, String> params = StatsRingOptParamsMgr.getSetCrStartMap(
                UserMgr.getInstance().hasPhoneNumber(), UserMgr.getInstance().isLogin(), sid,
                TextUtils.equals(ringResItem.ringtype, "1") ? "1" : "2");
        // The start event is sent right after launching the page, before any result comes back.
        onRingOptEvent("FT01003", ringResItem, pos, ringResItem.pageNo, params);
    }

    public void clickDownloadRing(RingResItem ringResItem, int pos, OnDownloadListener downloadListener) {
        onRingOptEvent("FT01010", ringResItem, pos, ringResItem.pageNo, null);
        doDownloadRing(ringResItem, pos, downloadListener);
    }

    /**
     * The ring, row and listener are stored first so onLoginSuccess and the charge-page result can
     * resume this same download later.
     */
    protected void doDownloadRing(RingResItem ringResItem, int pos, OnDownloadListener downloadListener) {

        mCurOptRing = ringResItem;
        mCurOptRingPos = pos;
        mCurDownloadListener = downloadListener;
        switch (checkSetLocalOrDownload(mContext, ringResItem)) {
            case CHECK_DOWNLOAD_FAILED:
                break;
            case CHECK_DOWNLOAD_SHOW_COPYRIGHT_DIALOG:
                CopyrightHelper.showCopyrightDialog((BaseActivity) mContext, ringResItem, pos, ringResItem.pageNo,
                        mLocPage, mLocName, mLocId, mStatsEntryInfo);
                break;
            case CHECK_DOWNLOAD_REAL_DOWNLOAD:
                realDownloadRing(ringResItem, downloadListener);
                break;
            // After the toast, doLogin runs; onLoginSuccess then calls doDownloadRing again, and
            // since the user is now logged in the check moves past this case.
            case CHECK_DOWNLOAD_NEED_LOGIN: {
                ((IRingListView) mBaseView).toast(R.string.biz_rb_charge_ring_login_tip);
                doLogin((BaseActivity) mContext, 0);
                break;
            }
            // A waiting dialog covers the request; if the user dismisses it, the cancel flag makes
            // the reply do nothing. The reply is also ignored once the view is detached.
            case CHECK_DOWNLOAD_NEED_REQUEST_CHARGE_STATUS: {
                mCancelSetLocalOrDownload = false;
                ((IRingListView)mBaseView).showWaitingDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mCancelSetLocalOrDownload = true;
                    }
                });
                // On a reply, a ring now marked charged has its row refreshed and downloads;
                // otherwise the charge page opens.
                RingChargeStatusMergeManager.getInstance().requestChargeStatus(ringResItem,
                    new OnRequestListener<BaseResult>() {
                        @Override
                        public void onResponse(BaseResult baseResult) {
                            if (mBaseView != null && ((IRingListView) mBaseView).isViewAttached() && !mCancelSetLocalOrDownload) {
                                ((IRingListView) mBaseView).dismissWaitingDialog();
                                if (RingChargeStatusMergeManager.getInstance().isCharged(
                                        ringResItem.id)) {
                                    ((IRingListView) mBaseView).onRefreshItem(pos);
                                    realDownloadRing(ringResItem, downloadListener);
                                } else {
                                    goChargeRing(ringResItem);
                                }
                            }
                        }

                        @Override
                        public void onRequestFailed(int errorCode, String message) {
                            if (mBaseView != null && ((IRingListView) mBaseView).isViewAttached() && !mCancelSetLocalOrDownload) {
                                ((IRingListView) mBaseView).dismissWaitingDialog();
                                goChargeRing(ringResItem);
                            }
                        }
                    });
                    }
                    break;
            case CHECK_DOWNLOAD_NEED_CHARGE:
                goChargeRing(ringResItem);
                break;
        }
    }

    /**
     * Opens the H5 charge fragment inside BaseFragmentActivity. On RESULT_OK with a
     * H5ChargeRingResult extra it updates mCurOptRing, not the argument, so the stored ring must
     * still be the one being charged: a free result sets charge to "0", a charged result sets
     * mBought, the row refreshes, and doTarget resumes the download with the stored listener.
     */
    protected void goChargeRing(final RingResItem ringResItem) {
        Intent intent = new Intent(mContext, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", H5ChargeRingFragment.class.getName());
        intent.putExtra("ring_res_item", ringResItem);
        intent.putExtra("statsentryinfo", mStatsEntryInfo);
        ((BaseActivity) mContext).startActivityForResult(intent, REQUEST_CODE_CHARGE_RING,
                (resultCode, resultIntent) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        if (resultIntent == null) {
                            return;
                        }
                        H5ChargeRingResult bizResult =
                                (H5ChargeRingResult) resultIntent.getSerializableExtra("result_charge_ring");
                        if (bizResult == null) {
                            return;
                        }
                        bizResult.vipChange();
                        if (bizResult.isFree()) {
                            mCurOptRing.charge = "0";
                        }
                        if (bizResult.charged()) {
                            mCurOptRing.mBought = true;
                        }
                        if (mBaseView != null) {
                            ((IRingListView) mBaseView).onRefreshItem(mCurOptRingPos);
                        }
                        if (bizResult.doTarget()) {
                            realDownloadRing(mCurOptRing, mCurDownloadListener);
                        }
                    }
                });
    }

    /**
     * Listener from the last doDownloadRing call, reused when login or charging resumes that
     * download.
     */
    private OnDownloadListener mCurDownloadListener;

    /**
     * With no stored ring nothing happens. Otherwise the stored download is retried and FT62007 is
     * sent with d_invokedby "1" and d_result "0".
     */
    @Override
    public void onLoginSuccess() {
        if (mCurOptRing == null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        doDownloadRing(mCurOptRing, mCurOptRingPos, mCurDownloadListener);
        params.put("d_invokedby", "1");
        params.put("d_result", "0");
        onRingOptEvent("FT62007", mCurOptRing, mCurOptRingPos, mCurOptRing.pageNo, params);
    }

    /**
     * Only reports FT62007 with d_result "1"; the download is not retried.
     */
    @Override
    public void onLoginFailed() {
        if (mCurOptRing == null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("d_invokedby", "1");
        params.put("d_result", "1");
        onRingOptEvent("FT62007", mCurOptRing, mCurOptRingPos, mCurOptRing.pageNo, params);
    }

    public static int checkSetLocalOrDownload(Context context, RingResItem ringResItem) {
        if (ringResItem != null && !TextUtils.isEmpty(ringResItem.url)) {
            if (!ringResItem.canDownloadOrSetLocal) {
                return CHECK_DOWNLOAD_SHOW_COPYRIGHT_DIALOG;
            }
            else if (!ringResItem.needCharge() || UserBizInfo.getInstance().isChargeRingVip()) {
                return CHECK_DOWNLOAD_REAL_DOWNLOAD;
            }
            // 需要考虑收费铃音的情况
            else if (!UserMgr.getInstance().isLogin()) {
                return CHECK_DOWNLOAD_NEED_LOGIN;
            }
            else if (!RingChargeStatusMergeManager.getInstance().hasRequesteChargeStatus(ringResItem.id)) {
                return CHECK_DOWNLOAD_NEED_REQUEST_CHARGE_STATUS;
            }
            else if (RingChargeStatusMergeManager.getInstance().isCharged(ringResItem.id)) {
                return CHECK_DOWNLOAD_REAL_DOWNLOAD;
            }
            else {
                return CHECK_DOWNLOAD_NEED_CHARGE;
            }
        }
        // A null ring or empty url shows the failure toast here, so callers only need to stop.
        Toast.makeText(context, R.string.biz_rb_download_failed, Toast.LENGTH_SHORT).show();
        return CHECK_DOWNLOAD_FAILED;
    }

    /**
     * A file load state of 1 returns at once. Otherwise the previous downloader is cancelled and a
     * new download starts keyed by the ring id, and its downloader is kept for cancelDownload.
     */
    public void realDownloadRing(RingResItem ringResItem, OnDownloadListener downloadListener) {
        if (ringResItem.getFileLoadState() == 1) {
            // 已缓存成功，不重复下载
            return;
        }
        if (mFileDownloader != null) {
            mFileDownloader.cancel();
        }
        mFileDownloader = FileLoadAPI.getInstance().downLoad(ringResItem.id, downloadListener, ringResItem);
    }

    /**
     * Cancels the running download and refreshes the first row whose id equals the download id, so
     * that row's progress display resets. The field is cleared afterwards, making a second call a
     * no-op.
     */
    protected void cancelDownload() {
        if (mFileDownloader != null) {
            mFileDownloader.cancel();
            // The refresh is skipped when the view is gone or the downloader has no id.
            if (mBaseView != null && !TextUtils.isEmpty(mFileDownloader.getDownloadId())) {
                List<RingResItem> ringResItems = getRingResItems();
                if (ringResItems != null && !ringResItems.isEmpty()) {
                    for (int i = 0; i < ringResItems.size(); i++) {
                        RingResItem item = ringResItems.get(i);
                        if (mFileDownloader.getDownloadId().equals(item.id)) {
                            ((IRingListView) mBaseView).onRefreshItem(i);
                            break;
                        }
                    }
                }
            }
            mFileDownloader = null;
        }
    }

    public void clickSetLocalRing(RingResItem ringResItem, final int pos, final onSetDlgDismissListener listener) {
        onRingOptEvent("FT01005", ringResItem, pos, ringResItem.pageNo,
                StatsRingOptParamsMgr.getSetLrClickMap(!ringResItem.hasDownloaded()));
        mCurOptRing = ringResItem;
        mCurOptRingPos = pos;
        int checkResult = checkSetLocalOrDownload(mContext, mCurOptRing);
        if (checkResult == CHECK_DOWNLOAD_FAILED) {
            return;
        }
        if (checkResult != CHECK_DOWNLOAD_SHOW_COPYRIGHT_DIALOG) {
            // Without a network the dialog is blocked only when the ring is neither downloaded nor
            // has a valid cached file.
            if (!ApnHelper.hasNetwork(mContext) && !ringResItem.hasDownloaded()
                    && !RingResItem.RingFileValid(ringResItem.getCacheFilePath())) {
                Toast.makeText(mContext, R.string.core_biz_player_network_error_tip, Toast.LENGTH_SHORT).show();
            } else {
                // 更新其他的铃音的状态
                cancelDownload();
                // The dialog's share action calls clickShare with type "0", the set-local share
                // variant.
                mSetLocalDlg = new SetLocalRingDialog(mContext, 0,
                        mCurOptRing, () -> clickShare(ringResItem, pos, "0"));
                // On dismiss the caller's listener runs first, then the stored row refreshes.
                mSetLocalDlg.setOnDismissListener(dialogInterface -> {
                    if (listener != null) {
                        listener.onSetDlgDismiss();
                    }
                    if (mCurOptRing != null && mBaseView != null) {
                        ((IRingListView) mBaseView).onRefreshItem(mCurOptRingPos);
                    }
                });
                mSetLocalDlg.setStatsParams(new StatsRingBaseParams(mLocPage, mLocName, mLocId, mStatsEntryInfo,
                        pos, ringResItem.pageNo, getStatsSearchParams(ringResItem.id)));
                mSetLocalDlg.show();
            }
        } else {
            CopyrightHelper.showCopyrightDialog((BaseActivity) mContext, ringResItem, pos, ringResItem.pageNo,
                    mLocPage, mLocName, mLocId, mStatsEntryInfo);
        }
    }

    /**
     * Hands the whole list and the position to the shared PlayerController with this presenter as
     * listener, so onPlayIndexChanged, canPlayNext and onPlayerStop come back here. Returns the
     * controller's state, or -1 for a null ring.
     */
    public int clickPlay(RingResItem ringResItem, int pos, IPlayStatusChange playStatusChange) {
        int state = -1;
        if (ringResItem != null) {
            state = PlayerController.getInstance().play(getRingResItems(), pos, this, playStatusChange);
        }
        return state;
    }

    /**
     * Rows in display order; every onRefreshItem call in this class uses an index into this list
     * as the view position.
     */
    public abstract List<RingResItem> getRingResItems();

    /**
     * Stores the ring and row, replaces any open more dialog with a new one carrying the stats
     * context, and refreshes the stored row when it is dismissed.
     */
    public void clickMore(RingResItem ringResItem, int pos, int operaType) {
        if (ringResItem != null) {
            mCurOptRing = ringResItem;
            mCurOptRingPos = pos;

            if (mRingMoreDialog != null) {
                mRingMoreDialog.dismiss();
                mRingMoreDialog = null;
            }

            mRingMoreDialog = new RingMoreDialog(mContext, -1, mCurOptRing, mCurOptRingPos, operaType,
                    new StatsRingBaseParams(mLocPage, mLocName, mLocId, mStatsEntryInfo, mCurOptRingPos,
                            ringResItem.pageNo, getStatsSearchParams(ringResItem.id)));
            mRingMoreDialog.setOnDismissListener(dialog -> {
                if (mCurOptRing != null) {
                    ((IRingListView) mBaseView).onRefreshItem(mCurOptRingPos);
                }
            });
            mRingMoreDialog.show();

        }
    }

    /**
     * An empty usid shows a toast; a missing author returns silently with no toast. While the
     * author page is open, auto-advance pauses.
     */
    public void clickAuthor(final RingResItem item, final int pos) {
        if (item == null || TextUtils.isEmpty(item.usid)) {
            Toast.makeText(mContext, R.string.lib_view_userinfo_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        IUser userImpl = Router.getInstance().getUserImpl();
        if (userImpl != null) {
            if (item.author == null){
                return;
            }
            Logger.log().e("clickAuthor", "is ring vip: " + item.author.diyvip + " mv vip:" + item.author.mvvip);
            mPlayContinue = false;
            userImpl.goUserMainPage((BaseActivity) mContext, item.usid, STARTACTIVITY_REQUESTCODE_GOUSERMAIN,
                    new ActivityResultTask() {
                @Override
                public void execute(int resultCode, Intent data) {
                    mPlayContinue = true;
                    if (resultCode == Activity.RESULT_OK) {
                        // The current isLiked value is the default, so a missing extra leaves the
                        // state unchanged; the row refreshes only when the value actually changed.
                        boolean subSuccess = data.getBooleanExtra("BUNDLE_ARG_IS_LIKED", item.author.isLiked);
                        if (subSuccess != item.author.isLiked) {
                            item.author.isLiked = subSuccess;
                            ((IRingListView) mBaseView).onRefreshItem(pos);
                        }
                    }
                }
            });
        }
    }

    /**
     * A logged-in user follows at once. Otherwise the login page opens with auto-advance paused,
     * and the follow runs only if login returns RESULT_OK.
     */
    public void clickFollowAuthor(RingResItem item, int pos, IStoreView storeView) {
        if (UserMgr.getInstance().isLogin()) {
            followUser(item, storeView);
        }
        else {
            mPlayContinue = false;
            if (Router.getInstance().getUserImpl() != null) {
                Router.getInstance().getUserImpl().goLogin((BaseActivity) mContext, false, 1,
                        new ActivityResultTask() {
                            @Override
                            public void execute(int resultCode, Intent data) {
                                mPlayContinue = true;
                                if (resultCode == Activity.RESULT_OK) {
                                    followUser(item, storeView);
                                }
                            }
                        });
            }
        }
    }

    /**
     * The store presenter toggles the follow on the author; a ring without an author gets a retry
     * toast instead.
     */
    private void followUser(RingResItem item, IStoreView storeView){
        if (item.author != null){
            if (mStorePresenter == null){
                mStorePresenter = new StoreUserPresenter();
            }
            mStorePresenter.clickStore(mContext, item.author, storeView);
        } else{
            Toast.makeText(mContext, R.string.lib_view_network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }
    }

    public void clickRingLinkMv(RingResItem item, int pos, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_iconloc", type);
        onRingOptEvent("FT48001", item, pos, item.pageNo, params);
        if (!item.canLinkMV()) {
            CopyrightHelper.showCopyrightDialog((BaseActivity) mContext, item, pos, item.pageNo,
                    mLocPage, mLocName, mLocId, mStatsEntryInfo);
            return;
        }
        stopPlayer();
        if (Router.getInstance().getMVRingImpl() != null) {
            Router.getInstance().getMVRingImpl().goLinkMv(mContext, item, pos, mLocPage,
                    mLocName, mLocId, getStatsSearchParams(item.id));
        }
    }

    /**
     * Called by the player controller to restore the list; here that means collapsing every row.
     */
    @Override
    public void restorePlayListStatus() {
        shrinkItems();
    }

    /**
     * Collapses every expanded row and refreshes only the rows that changed.
     */
    protected void shrinkItems() {
        List<RingResItem> ringResItems = getRingResItems();
        if (ringResItems != null && !ringResItems.isEmpty()) {
            for (int i = 0; i < ringResItems.size(); i++) {
                RingResItem item = ringResItems.get(i);
                if (item.mExpandStatus) {
                    item.mExpandStatus = false;
                    ((IRingListView) mBaseView).onRefreshItem(i);
                }
            }
        }
    }

    @Override
    public void onAskIsContinuallyPlayAtPhoneNet() {
        AutoNextPlayHelper.showPhoneNetWorkTip(mContext, PlayerController.getInstance());
    }

    @Override
    public void onPlayIndexChanged(IPlayResItem prePlayResItem, int curPlayPos, boolean isManual) {
        // The item passed in is stored as the current play item and is expected to be a
        // RingResItem. The row is expanded and scrolled into view, and FT01001 marks the listen as
        // manual when isManual is true.
        mCurPlayResItem = prePlayResItem;
        RingResItem ringResItem = (RingResItem) prePlayResItem;
        // expandItem collapses the previously open row, so the open row follows playback.
        expandItem(ringResItem, curPlayPos);
        if (mBaseView != null) {
            ((IRingListView) mBaseView).onScrollItemVisible(curPlayPos);
        }
        onRingOptEvent("FT01001", ringResItem, curPlayPos, ringResItem.pageNo,
                StatsRingOptParamsMgr.getListenMap(ringResItem, isManual));
    }

    @Override
    public boolean canPlayNext(int index) {
        List<RingResItem> ringResItems = getRingResItems();
        if (ListUtils.isIndexValid(ringResItems, index)) {
            // index is the next position, so index - 1 is the ring that just played. Playback does
            // not advance when that ring was not cached, when any more, set-local or share dialog
            // is showing, or while mPlayContinue is false. Index 0 (after a gray first ring) has no
            // ring before it.
            if (index > 0 && ringResItems.get(index - 1).getFileLoadState() == 0) {
                //当前铃音没有缓存成功，则不继续播放下一首
                return false;
            }
            if ((mRingMoreDialog != null && mRingMoreDialog.isShowing())
                    || (mSetLocalDlg != null && mSetLocalDlg.isShowing())
                    || (mShareDialog != null && mShareDialog.isShowing())) {
                return false;
            }
            return mPlayContinue;
        }
        // An index outside the list, such as one past the last row, stops auto-advance.
        return false;
    }

    @Override
    public void onPlayerStop(IPlayResItem playResItem, int curPlayPos, int playTime, int totalTime, boolean isManual) {
        // Stops of other item types send no event.
        if (playResItem instanceof RingResItem) {
            HashMap<String, String> params = new HashMap<>();
            // Milliseconds to whole seconds by integer division. For example, 59999 becomes "59".
            // d_isauto is "0" for a manual stop and "1" for an automatic one, as in FT01001.
            params.put("i_ptime", String.valueOf(playTime / 1000));
            params.put("i_totaltime", String.valueOf(totalTime / 1000));
            params.put("d_isauto", isManual ? "0" : "1");
            RingResItem ringResItem = (RingResItem) playResItem;
            onRingOptEvent("FT01002", ringResItem, curPlayPos, ringResItem.pageNo, params);
        }
    }

    public void stopPlayer() {
        PlayerController.getInstance().stopPlayer(mCurPlayResItem, this);
    }

    /**
     * True only when the controller's current item is the same object this presenter last saw
     * play, so playback started from another page gives false, and so does no playback at all.
     */
    public boolean isCurPlayPage() {
        IPlayResItem curPlayResItem = PlayerController.getInstance().getCurPlayResItem();
        return curPlayResItem != null && curPlayResItem == mCurPlayResItem;
    }

    /**
     * 分享
     *
     */
    public void clickShare(final RingResItem ringResItem, final int pos, String type) {
        // No ring, or a ring that cannot be shared, does nothing and sends no event.
        if (ringResItem == null) {
            return;
        }
        if (!ringResItem.canShare) {
            return;
        }
        // The template's {0}, {1} and {2} are replaced by AppConfig.AN, the channel and the ring
        // id, and then the base parameters are added. For a template ending in id={2} and ring id
        // 42, the url ends in id=42 before those parameters.
        String ringShareH5Url = GlobalConfigCenter.getInstance().getRingShareH5Url(mContext);
        String shareH5Url = ringShareH5Url.replace("{0}", AppConfig.AN)
                .replace("{1}", AppConfig.CHANNEL).replace("{2}", ringResItem.id);
        shareH5Url = H5UrlHelper.addBaseParams(shareH5Url);

        String shareUrl = "";
        String shareTitle = "";
        String shareDescription = "";
        // Type "0" is the share offered after setting a local ring: it appends st=12 and uses the
        // set-ring title and description; every other type appends st=1 with the normal ones.
        if ("0".equals(type)) {//设为本地铃声后的分享
            String lastArg = "&st=12";
            shareUrl = shareH5Url + lastArg;
            Logger.log().e("cyli8", "分享页面url：" + shareUrl);
            shareTitle = GlobalConfigCenter.getInstance().getSetRingShareTitle(mContext, ringResItem);
            shareDescription = GlobalConfigCenter.getInstance().getSetRingShareDesc(mContext, ringResItem);

        } else {//正常分享
            String lastArg = "&st=1";
            shareUrl = shareH5Url + lastArg;
            Logger.log().e("cyli8", "分享页面url：" + shareUrl);
            shareTitle = GlobalConfigCenter.getInstance().getRingShareTitle(mContext, ringResItem);
            shareDescription = GlobalConfigCenter.getInstance().getRingShareDesc(mContext, ringResItem);

        }

        //分享音频
        String shareMediaUrl = "";
        // Only rings that need no charge share their audio url; charged rings share the page
        // alone.
        if (!ringResItem.needCharge()) {
            shareMediaUrl = ringResItem.url;
        }

        // Stored in mShareDialog so canPlayNext holds playback while it shows.
        mShareDialog = new KuyinShareDialog(mContext, -1, shareUrl, shareMediaUrl,
                shareTitle, shareDescription, null, R.mipmap.lib_view_weixinlogo);
        mShareDialog.setOnShareDlgDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Each platform click logs FT01017 with its own d_sharedst code, 1 to 5; the result
        // callbacks below log FT01018.
        mShareDialog.setOnShareListener(new KuyinShareDialog.OnShareListener() {
            @Override
            public void onClickWeiXin() {
                HashMap<String, String> map = new HashMap<>();
                map.put("d_sharedst", "1");
                onRingOptEvent("FT01017", ringResItem, pos, ringResItem.pageNo,
                        map);

            }

            @Override
            public void onClickWXCircle() {
                HashMap<String, String> map = new HashMap<>();
                map.put("d_sharedst", "2");
                onRingOptEvent("FT01017", ringResItem, pos, ringResItem.pageNo,
                        map);
            }

            @Override
            public void onClickQQ() {
                HashMap<String, String> map = new HashMap<>();
                map.put("d_sharedst", "3");
                onRingOptEvent("FT01017", ringResItem, pos, ringResItem.pageNo,
                        map);
            }

            @Override
            public void onClickQQZone() {
                HashMap<String, String> map = new HashMap<>();
                map.put("d_sharedst", "4");
                onRingOptEvent("FT01017", ringResItem, pos, ringResItem.pageNo,
                        map);
            }

            @Override
            public void onClickWeibo() {
                HashMap<String, String> map = new HashMap<>();
                map.put("d_sharedst", "5");
                onRingOptEvent("FT01017",
                        ringResItem, pos, ringResItem.pageNo, map);
            }

            @Override
            public void onShareSuccess(int shareType) {
                // The extra FT61003 event is sent only for successful shares that follow setting a
                // local ring.
                if ("0".equals(type)) {
                    StatsHelper.onOptEvent("FT61003", StatsRingOptParamsMgr.getSetLocalRingShareMap("0"));
                }
                onShareResultEvent(shareType, "0", ringResItem, pos);
            }

            @Override
            public void onShareFailed(int shareType) {
                onShareResultEvent(shareType, "1", ringResItem, pos);
            }

            @Override
            public void onCancelShare() {
                // A cancel passes -1, which leaves d_sharedst empty in onShareResultEvent.
                onShareResultEvent(-1, "2", ringResItem, pos);
            }
        });
        mShareDialog.show();

        onRingOptEvent("FT01016",
                ringResItem, pos, ringResItem.pageNo, null);
    }

    /**
     * Translates shareType into d_sharedst: 0 gives "1", 1 gives "2", 2 gives "5", 3 gives "3" and
     * 4 gives "4"; any other value leaves it empty. The callers pass result "0" on success, "1" on
     * failure and "2" on cancel.
     */
    private void onShareResultEvent(int shareType, String result, RingResItem ringResItem, int pos) {
        String sharedSt = "";
        switch (shareType) {
            case 0:
                sharedSt = "1";
                break;
            case 1:
                sharedSt = "2";
                break;
            case 2:
                sharedSt = "5";
                break;
            case 3:
                sharedSt = "3";
                break;
            case 4:
                sharedSt = "4";
                break;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("d_result", result);
        map.put("d_sharedst", sharedSt);
        onRingOptEvent("FT01018", ringResItem, pos, ringResItem.pageNo, map);
    }


    @Override
    public void cancelRequest() {
        // Cancelling requests also cancels any running download.
        super.cancelRequest();
        cancelDownload();
    }

    /**
     * Called when the set-local dialog opened by clickSetLocalRing is dismissed.
     */
    public interface onSetDlgDismissListener {
        void onSetDlgDismiss();
    }

    /***
     * @param params      可传入空，例如 params.put("key1", String.valuesOf(1)) params.put("key2", "value2")
     */
    public void onRingOptEvent(String optId, RingResItem ringResItem, int pos, int pageNo,
            HashMap<String, String> params) {
        // Events are dropped when the id or mLocPage is empty or the ring is null. Position and
        // page number are sent as strings, along with the location fields and any search params
        // for the ring.
        if (!TextUtils.isEmpty(optId) && !TextUtils.isEmpty(mLocPage) && ringResItem != null) {
            StatsHelper.onOptRingEvent(optId, ringResItem, String.valueOf(pos), String.valueOf(pageNo), mLocPage,
                    mLocName, mLocId, mStatsEntryInfo, getStatsSearchParams(ringResItem.id), params);
        }
    }

    /**
     * Returns null in this class, so events carry no search params unless a subclass overrides
     * this.
     */
    public StatsSearchParams getStatsSearchParams(String id) {
        return null;
    }

    /**
     * Set by onRefreshSuccess and onLoadMoreSuccess before the asynchronous tag and ad steps;
     * notificationResult and the ad callbacks read it afterwards to choose between replacing and
     * appending.
     */
    protected boolean mIsRefresh = true;

    /**
     * The result goes through the colour-ring tag lookup first unless needGetCrRingTag returns
     * false.
     */
    @Override
    protected void onRefreshSuccess(BaseListResult listResult) {
        mIsRefresh = true;
        if (needGetCrRingTag()) {
            getCrRingTag(listResult);
        }
        else {
            super.onRefreshSuccess(listResult);
        }
    }

    /**
     * Subclasses return false to hand results straight to the base class without the tag lookup
     * and ad loading.
     */
    protected boolean needGetCrRingTag() {
        return true;
    }

    @Override
    protected void onLoadMoreSuccess(BaseListResult baseListResult) {
        mIsRefresh = false;
        if (needGetCrRingTag()) {
            getCrRingTag(baseListResult);
        }
        else {
            super.onLoadMoreSuccess(baseListResult);
        }
    }

    /************ 广告相关 ************/

    /**
     * 是否支持广告，默认不支持广告
     */
    protected boolean supportAd() {
        return false;
    }

    /**
     * The first valid ad type in this fixed order picks the branch. Each branch copies the rows
     * into mAdViewList, creates the ad API on first use, loads ads with mIsRefresh and logs
     * FT75001 with a type code. When no single type is valid and the multi-ad list is empty, the
     * rows are delivered without ads.
     */
    protected void loadRingListAd(BaseListResult listResult) {
        // The list-ad config is read under the key "ad.sdk.rl".
        AdConfig adConfig = GlobalConfigCenter.getInstance().getAdConfig("ad.sdk.rl");
        if (adConfig.isValidQihuType()) {
            mAdViewList.clear();
            mAdViewList.addAll(listResult.getList());
            if (mAdApi == null) {
                mAdApi = ADApiFactory.getAdApi(1);
            }
            mAdApi.loadListAds(mContext,
                    mContext.getString(R.string.biz_rb_qihu_ringlist_recomtab_ad_placeid), mAdViewList,
                    RINGLIST_AD_INTERVAL, this, mIsRefresh, 3);
            optAdEvent("2");
        }
        else if (adConfig.isValidBaiDuType()) {
            mAdViewList.clear();
            mAdViewList.addAll(listResult.getList());
            if (mAdApi == null) {
                mAdApi = ADApiFactory.getAdApi(2);
            }
            mAdApi.loadListAds(mContext, getBaiduAdPlaceId(), mAdViewList, RINGLIST_AD_INTERVAL, this, mIsRefresh, 3);
            optAdEvent("1");
        }
        else if (adConfig.isValidAppicType()) {
            mAdViewList.clear();
            mAdViewList.addAll(listResult.getList());
            if (mAdApi == null) {
                mAdApi = ADApiFactory.getAdApi(3);
                // The sizes are 50dp in pixels and one and a half times that; at a density of 3
                // that gives 150 and 225.
                int height = DisplayUtil.dip2px(50.0F, mContext);
                mAdApi.setNativeAdImgSize(height, height * 3 / 2);
            }
            mAdApi.loadListAds(mContext, getAppicAdPlaceId(), mAdViewList,
                    RINGLIST_AD_INTERVAL, this, mIsRefresh, 3);
            optAdEvent("3");
        }
        else if (adConfig.isValidIflytekType()) {
            mAdViewList.clear();
            mAdViewList.addAll(listResult.getList());
            if (mAdApi == null) {
                mAdApi = ADApiFactory.getAdApi(4);
                // This source takes its place ids from a string array set once at creation, so
                // loadListAds receives an empty place id.
                mAdApi.setListAdPlaceIds(mContext.getResources().getStringArray(R.array.biz_rb_iflytek_ringlist_ad_placeids));
            }
            mAdApi.loadListAds(mContext, "",
                    mAdViewList, RINGLIST_AD_INTERVAL, this, mIsRefresh, 3);
            optAdEvent("4");
        }
        else if(adConfig.isValidAdMobType()){
            mAdViewList.clear();
            mAdViewList.addAll(listResult.getList());
            if (mAdApi == null) {
                mAdApi = ADApiFactory.getAdApi(5);
            }
            mAdApi.loadListAds(mContext, getAdMobAdPlaceId(), mAdViewList, RINGLIST_AD_INTERVAL, this, mIsRefresh, 3);
            optAdEvent("5");
        }
        else if(adConfig.isValidGdtType()){
            mAdViewList.clear();
            mAdViewList.addAll(listResult.getList());
            if (mAdApi == null) {
                mAdApi = ADApiFactory.getAdApi(8);
            }
            mAdApi.loadListAds(mContext, getAdYhlGdtAdPlaceId(), mAdViewList, RINGLIST_AD_INTERVAL, this, mIsRefresh, 3);
            optAdEvent("8");
        }
        else{
            // Fallback to a mixed source: MultiAdImpl is given the place ids of each network and
            // the configured list, and logs no FT75001 event.
            List<Integer> adConfigList = GlobalConfigCenter.getInstance().getMultiAdConfigList();
            if (ListUtils.isNotEmpty(adConfigList)){
                mAdViewList.clear();
                mAdViewList.addAll(listResult.getList());
                if (mAdApi == null) {
                    mAdApi = ADApiFactory.getAdApi(7);
                    ((MultiAdImpl) mAdApi).initAdParams(adConfigList,
                            mContext.getString(R.string.biz_rb_appic_ringlist_recomtab_ad_placeid),
                            mContext.getResources().getStringArray(R.array.biz_rb_iflytek_ringlist_ad_placeids),
                            mContext.getString(R.string.biz_rb_baidu_ringlist_recomtab_ad_placeid),
                            mContext.getString(R.string.biz_rb_admob_ringlist_ranktop_ad_placeid),
                            mContext.getString(R.string.biz_rb_qihu_ringlist_recomtab_ad_placeid));
                }
                mAdApi.loadListAds(mContext, "", mAdViewList,
                        RINGLIST_AD_INTERVAL, this, mIsRefresh, 3);
            }
            else{
                // With no ad source configured the rows are delivered directly.
                notificationResult(listResult);
            }
        }
    }

    /**
     * 广告操作事件统计
     */
    private void optAdEvent(String adType){
        // Sends FT75001 with the branch's ad type code and the source page name.
        Map<String, String> params = new HashMap<>();
        params.put("d_advertype", adType); // 1 百度广告;2 奇虎广告
        params.put("d_srcpage", mLocPage);
        StatsHelper.onOptEvent("FT75001", params);
    }

    /**
     * The place-id getters are protected so a subclass can choose another ad slot; the defaults
     * read string resources.
     */
    protected String getBaiduAdPlaceId(){
        return mContext.getString(R.string.biz_rb_baidu_ringlist_recomtab_ad_placeid);
    }

    protected String getAppicAdPlaceId() {
        return mContext.getString(R.string.biz_rb_appic_ringlist_recomtab_ad_placeid);
    }

    protected String getAdMobAdPlaceId() {
        return mContext.getString(R.string.biz_rb_admob_ringlist_recomtab_ad_placeid);
    }

    protected String getAdYhlGdtAdPlaceId(){
        return mContext.getString(R.string.biz_rb_ylh_gdt_ringlist_recomtab_ad_placeid);
    }

    @Override
    public void onAdClicked(int position) {

    }

    /**
     * Shows mAdViewList rather than the raw result; the no-more flag comes from mListResult, and
     * mIsRefresh chooses between replacing the list and appending to it.
     */
    @Override
    public void onAdLoadSuccess(int adSize) {
        if(mIsRefresh){
            ((IRingListView) mBaseView).onRefreshData(mAdViewList, !mListResult.hasMore());
        }else{
            ((IRingListView) mBaseView).onLoadMoreData(mAdViewList, !mListResult.hasMore());
        }
    }

    @Override
    public void onAdLoadFailed(int errorOccasion, int errorCode, String errorMsg) {
        Logger.log().e("cyli8","列表广告加载失败："+errorMsg);
        if(mIsRefresh){
            ((IRingListView) mBaseView).onRefreshData(mAdViewList, !mListResult.hasMore());
        }else{
            ((IRingListView) mBaseView).onLoadMoreData(mAdViewList, !mListResult.hasMore());
        }
    }

    /**
     * getRingTag returning true means it will call back later, and the callback decides: a
     * non-empty list goes on to ads or delivery, while an empty one shows the empty tip. A null
     * result, a missing manager or a false return continues at once.
     */
    protected void getCrRingTag(final BaseListResult listResult) {
        final GetRingTagMgr getRingTagMgr = GetRingTagMgr.getInstance();
        if (listResult == null || getRingTagMgr == null || !getRingTagMgr.getRingTag(listResult.getList(),
                getScene(), () -> {
                    if (ListUtils.isNotEmpty(listResult.getList())) {
                        if (supportAd()) {
                            loadRingListAd(listResult);
                        } else {
                            notificationResult(listResult);
                        }
                    }else {
                        // 列表没数据，直接显示空
                        ((IRingListView)mBaseView).onRefreshErrorTips(-4, null);
                    }
                })) {
            if (supportAd()) {
                loadRingListAd(listResult);
            }
            else {
                notificationResult(listResult);
            }
        }
    }

    /**
     * Calls the base-class methods directly, skipping this class's overrides, so the tag lookup
     * and ad loading do not run a second time.
     */
    protected void notificationResult(BaseListResult listResult) {
        if (mIsRefresh) {
            super.onRefreshSuccess(listResult);
        }
        else {
            super.onLoadMoreSuccess(listResult);
        }
    }

    /**
     * On destroy the player stops and the ad API is released and cleared.
     */
    @Override
    public void destroy() {
        super.destroy();
        stopPlayer();
        if(mAdApi != null){
            mAdApi.destroy();
            mAdApi = null;
        }
    }

    /**
     * Scene sent as extra_scene to the colour-ring page and to the tag lookup; 0 here, and
     * subclasses override it.
     */
    protected int getScene() {
        return 0;
    }
}
