/*
 * Drives one detail screen for an MV work: it fetches the detail, records it in the shared data
 * manager, and handles the actions the screen offers. Those actions are store, delete, share,
 * comment, gifts, wallpaper, setting the work as a show, saving to the album, following the
 * author, expose and background music. The click entry points (showSelectTypeDialog, setWallPaper,
 * clickShare, onClickComment) store the chosen detail and view holder in mDetail and mDetailVH,
 * and later callbacks such as startSetShow and onShareSuccess read those fields. Actions that need
 * a signed-in user go through the router's user module; an ActivityResultTask reruns the action
 * only when the result is RESULT_OK. Almost every action also emits a stats event through
 * MvStatsHelper, carrying the entry info, ssid, sort number and location fields held here.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.H5UrlHelper;
import com.iflytek.corebusiness.helper.RedPointManager;
import com.iflytek.corebusiness.inter.IRingBase;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.WallpaperItem;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.presenter.AbstractBasePresenter;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.corebusiness.stats.MvStatsHelper;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.corebusiness.store.StoreUserPresenter;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.detail.comment.MVCommentDialog;
import com.iflytek.kuyin.bizmvbase.detail.expose.ExposeMVFragment;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.DelMvParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailResult;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.StoreMvParams;
import com.iflytek.kuyin.bizmvbase.showpreview.ShowPreviewFragment;
import com.iflytek.kuyin.bizmvbase.showpreview.ShowPreviewPresenter;
import com.iflytek.kuyin.bizmvbase.wallpaper.VideoWallPaperManager;
import com.iflytek.kuyin.service.entity.DelMVRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVDetailRequestProtobuf;
import com.iflytek.kuyin.service.entity.StoreMVRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.localringset.internal.ModelHelper;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.MediaHelper;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.system.SDCardHelper;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MvDetailPresenter extends AbstractBasePresenter<MvDetailVH> implements
        KuyinShareDialog.OnShareListener, SelectPreviewMVModeDialog.OnSelectMVModeListener {
    private static final String TAG = "MvDetailPresenter";
    //未登陆跳转后，回来（登陆&绑定）
    private static final int REQUEST_CODE_LOGIN_AND_BIND = 100;
    /**
     * Request code passed to goLogin by the gift and follow flows; the store and show-setting
     * flows pass REQUEST_CODE_LOGIN_AND_BIND instead.
     */
    private static final int REQUEST_CODE_BIND_PHONE = 1;
    /**
     * Work id set by setId and read by requestDetail and requestStoreMv; deletion takes its id as
     * a parameter instead.
     */
    private String mId;
    /**
     * Handles to in-flight requests, kept so the cancel methods can stop them; each is nulled once
     * it is cancelled.
     */
    private BaseRequest mDetailRequest;
    private BaseRequest mDelRequest;
    private BaseRequest mStoreRequest;
    /**
     * View holder of the item last acted on, set by the click entry points; startSetShow,
     * startPreview and onShareSuccess use it, and the first two return early while it is null.
     */
    private MvDetailVH mDetailVH;
    /**
     * Current detail, overwritten both by a successful detail response and by each click entry
     * point; stats events read it even when it is still null.
     */
    private MvDetail mDetail;

    //统计字段
    private int mSortNo;
    private String mSsid;

    private ImageView mDelIv;
    /**
     * Popup built by the latest clickMineMenu call; its click listener dismisses it before
     * handling the tapped item.
     */
    private PopupWindow mPopupWindow;
    /**
     * Created anew on each successful startSetShow; until then onResume has nothing to forward to.
     */
    private ShowPreviewPresenter mShowPreviewPresenter;
    /**
     * Cached so repeated comment taps reuse one dialog; resetParams clears it whenever setId
     * changes the work.
     */
    private MVCommentDialog mCommentDialog;
    /**
     * Created lazily by doFollow on the first follow attempt.
     */
    private StoreUserPresenter mStorePresenter;
    /**
     * Receives every detail that requestDetail loads successfully.
     */
    private MvDetailDataMgr mDataMgr;
    private Activity mActivity;
    /**
     * Becomes true only when the constructor receives a non-null argument bundle.
     */
    private boolean mIsValid;
    /**
     * Argument bundle kept so it can be handed to MVCommentDialog.
     */
    private Bundle mArgument;

    /**
     * A false result means the constructor returned early after finishing the activity, leaving
     * mActivity, mDataMgr and the stats fields unset.
     */
    public boolean isDataValid() {
        return mIsValid;
    }

    /**
     * Stats entry info, ssid, sort number and page number are read from fixed bundle keys; of
     * these, setStatsInfo keeps only the entry info, ssid and sort number.
     */
    public MvDetailPresenter(Context context, Activity activity, MvDetailVH baseView,
                             StatsLocInfo locInfo, Bundle argument, MvDetailDataMgr mvDetailDataMgr) {
        super(context, baseView, locInfo);
        // With no arguments the screen cannot be built, so the activity is finished and every
        // field after super stays at its default.
        if (argument == null) {
            activity.finish();
            return;
        }
        mIsValid = true;
        mArgument = argument;
        setStatsInfo(
                (StatsEntryInfo) mArgument.getSerializable("bundle_argument_entry_stats"),
                mArgument.getString("bundle_argument_ssid"),
                mArgument.getInt("bundle_argument_sort_no"),
                mArgument.getLong("bundle_argument_page_no"));
        mDataMgr = mvDetailDataMgr;
        mActivity = activity;
    }

    /**
     * Forwards resume only once startSetShow has created a show preview presenter.
     */
    public void onResume() {
        if (mShowPreviewPresenter != null) {
            mShowPreviewPresenter.onResume();
        }
    }

    /**
     * Must run before requestDetail or requestStoreMv, because both put mId into their request
     * builders; the id also becomes the location id for stats.
     */
    public void setId(String id) {
        mId = id;
        setLocInfo("0306", "视频铃声详情", mId);
        resetParams();
    }

    private void resetParams() {
        mCommentDialog = null;
    }

    public void setStatsInfo(StatsEntryInfo entryInfo, String ssid, int sortNo, long pageNo) {
        mStatsEntryInfo = entryInfo;
        mSsid = ssid;
        mSortNo = sortNo;
    }

    /**
     * Sends the detail query built from the base and ring request params, and reports to the view
     * with a status code: 0 with the detail on success, -2 for a failure with errno -2, and -1 for
     * other failures. A null result reaches no callback on the view.
     */
    public void requestDetail() {
        QueryMVDetailRequestProtobuf.QueryMVDetailRequest.Builder builder
                = QueryMVDetailRequestProtobuf.QueryMVDetailRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.setId(mId);
        QueryMvDetailParams params = new QueryMvDetailParams(builder.build());
        params.setCacheMode(0);
        mDetailRequest = KuYinRequestAPI.getInstance().request(
                params)
                .enqueue(new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        if (result != null) {
                            if (result.requestSuccess()) {
                                QueryMvDetailResult detailResult = (QueryMvDetailResult) result;
                                // The view is told before mDetail is assigned, so during this
                                // callback the presenter still holds the previous detail.
                                mBaseView.onMvDetailRequestSuccess(detailResult.mvDetail, 0);
                                mDetail = detailResult.mvDetail;
                                mDataMgr.addDetailData(detailResult.mvDetail);

                            } else if (result.retcode.equalsIgnoreCase("2006")) {
                                Toast.makeText(mContext.getApplicationContext(),
                                        mContext.getString(R.string.biz_mv_already_deleted),
                                        Toast.LENGTH_LONG).show();
                                mActivity.finish();
                            } else {
                                // When a non-success result reports useCache(), the view gets no
                                // callback; otherwise it gets null with code -1.
                                if (!result.useCache()) {
                                    mBaseView.onMvDetailRequestSuccess(null, -1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(int errno, String errormsg) {
                        if (errno == -2) {
                            mBaseView.onMvDetailRequestSuccess(null, -2);
                        } else {
                            mBaseView.onMvDetailRequestSuccess(null, -1);
                        }
                    }
                }, null);
    }


    /**
     * If the user is signed in, the store request goes out at once. Otherwise the login flow runs
     * first and the request is retried only on RESULT_OK. If no user module is registered, nothing
     * happens.
     */
    public void requestStoreMvAfterLogin(final boolean isStore) {
        if (!UserMgr.getInstance().isLogin()) {
            if (Router.getInstance().getUserImpl() != null) {
                Router.getInstance().getUserImpl().goLogin((BaseActivity) mActivity, false,
                        REQUEST_CODE_LOGIN_AND_BIND, new ActivityResultTask() {
                            @Override
                            public void execute(int i, Intent intent) {
                                if (i == Activity.RESULT_OK) {
                                    requestStoreMv(isStore);
                                }
                            }
                        });
            }
        } else {
            requestStoreMv(isStore);
        }
    }

    /**
     * The outcome is reported as onStoreRequest(true) only for a successful response; an
     * unsuccessful response and a transport failure both report false.
     */
    private void requestStoreMv(final boolean isStore) {
        StoreMVRequestProtobuf.StoreMVRequest.Builder builder
                = StoreMVRequestProtobuf.StoreMVRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setId(mId);
        // tp carries the direction: isStore true sends 0 and isStore false sends 1; for example,
        // un-storing a work sends tp 1.
        builder.setTp(!isStore ? 1 : 0);
        StoreMvParams params = new StoreMvParams(builder.build());
        params.setCacheMode(0);
        mStoreRequest = KuYinRequestAPI.getInstance().request(
                params)
                .enqueue(new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        if (result.requestSuccess()) {
                            mBaseView.onStoreRequest(true);
                        } else {
                            mBaseView.onStoreRequest(false);
                        }
                    }

                    @Override
                    public void onRequestFailed(int errno, String errormsg) {
                        mBaseView.onStoreRequest(false);
                    }
                }, null);
    }

    //删除操作
    public void delMv(String id) {
        // On success the red-point counter is updated, a toast is shown, and the activity finishes
        // with RESULT_OK. The intent carries bundle_argument_del_success and the view's list
        // position so the caller can remove that row.
        DelMVRequestProtobuf.DelMVRequest.Builder builder
                = DelMVRequestProtobuf.DelMVRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setId(id);
        DelMvParams params = new DelMvParams(builder.build());
        params.setCacheMode(0);
        mDelRequest = KuYinRequestAPI.getInstance().request(
                params)
                .enqueue(new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        // The waiting dialog opened by delMv(MvDetail) is dismissed first on both
                        // paths, so it never outlives the request.
                        mBaseView.dismissWaitingDialog();
                        if (result.requestSuccess()) {
                            RedPointManager.getInstance().updateDiyMvCount(false);
                            Toast.makeText(mContext.getApplicationContext(),
                                    "删除成功", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            intent.putExtra("bundle_argument_del_success", true);
                            intent.putExtra("mvsimple_position", mBaseView.mPosition);
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            mActivity.finish();
                        } else {
                            Toast.makeText(mContext.getApplicationContext(),
                                    "删除失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onRequestFailed(int errno, String errormsg) {
                        mBaseView.dismissWaitingDialog();
                        // errno -2 gets the network-error wording, matching the -2 code that
                        // requestDetail passes to the view.
                        if (errno == -2) {
                            Toast.makeText(mContext.getApplicationContext(),
                                    "网络异常，删除失败", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext.getApplicationContext(),
                                    "删除失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }, null);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void cancelRequest() {
        if (mDetailRequest != null) {
            mDetailRequest.cancel();
            mDetailRequest = null;
        }
    }

    /**
     * Wired to the cancel action of the waiting dialog shown while a delete is in flight.
     */
    public void cancelDel() {
        if (mDelRequest != null) {
            mDelRequest.cancel();
            mDelRequest = null;
        }
    }

    public void cancelStore() {
        if (mStoreRequest != null) {
            mStoreRequest.cancel();
            mStoreRequest = null;
        }
    }

    /**
     * Gift flow. A signed-in user gets the gift dialog; after the user signs in, this method runs
     * again with the same arguments. The FT11001 event fires on every call, so a login followed by
     * the retry records two events, one per login state.
     */
    public void sendPresenter(final MvDetail mvDetail, final MvDetailVH viewHolder) {
        if (mvDetail == null) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        if (UserMgr.getInstance().isLogin()) {
            //弹出打赏对话框
            MVSendGiftDlg dlg = new MVSendGiftDlg(
                    mContext, -1, mvDetail, new MVSendGiftDlg.ONSendGiftListener() {
                @Override
                public void sendGiftSuccess(long totalNum) {
                    // Adds the gifts just sent to the local count and shows it right away; for
                    // example, flwct 10 plus totalNum 3 gives 13.
                    mvDetail.flwct += totalNum;
                    viewHolder.updateFlowerCount(mvDetail.flwct);
                }
            });
            dlg.setStatEntryInfo(mStatsEntryInfo, mSsid, mSortNo);
            dlg.setLocInfo(mLocPage, mLocName, mLocId);
            dlg.show();
            extras.put("isLogin", "已登录");
        } else {
            if (Router.getInstance().getUserImpl() != null) {
                Router.getInstance().getUserImpl().goLogin((BaseActivity) mActivity, false,
                        REQUEST_CODE_BIND_PHONE, new ActivityResultTask() {
                            @Override
                            public void execute(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    sendPresenter(mvDetail, viewHolder);
                                }
                            }
                        });
            }
            extras.put("isLogin", "未登录");
        }

        // Reports mDetail, the field, rather than the mvDetail argument.
        MvStatsHelper.onOptMvRingEvent("FT11001", mDetail, mSortNo, mLocPage, mLocName, mLocId, mSsid,
                mStatsEntryInfo, extras);
    }

    /**
     * Three-stage gate before setting a show. A user who is not signed in goes to login; a
     * signed-in user without a phone number goes to phone binding; otherwise the show is set at
     * once. Both redirects resume startSetShow only on RESULT_OK.
     */
    private void phoneLoginAndPreview(final int preViewMode) {
        if (mDetail == null) {
            return;
        }
        if (!UserMgr.getInstance().isLogin()) {
            if (Router.getInstance().getUserImpl() != null) {
                Router.getInstance().getUserImpl().goLogin((BaseActivity) mActivity, true,
                        REQUEST_CODE_LOGIN_AND_BIND, new ActivityResultTask() {
                            @Override
                            public void execute(int i, Intent intent) {
                                if (i == Activity.RESULT_OK) {
                                    startSetShow(preViewMode);
                                }
                            }
                        });
            }
        } else if (!UserMgr.getInstance().hasPhoneNumber()) {
            //已登录但未绑定手机号，跳转绑定
            if (Router.getInstance().getUserImpl() != null) {
                Router.getInstance().getUserImpl().goBindPhone((BaseActivity) mActivity,
                        false, false, REQUEST_CODE_LOGIN_AND_BIND,
                        new ActivityResultTask() {
                            @Override
                            public void execute(int i, Intent intent) {
                                if (i == Activity.RESULT_OK) {
                                    startSetShow(preViewMode);
                                }
                            }
                        });
            }
        } else {
            startSetShow(preViewMode);
        }
    }

    @Override
    // 1：本地铃声   2：网络铃声
    public void onSelectLocalMode() {
        optSetEvent("0"); // 0：本地铃声   1：网络铃声
        phoneLoginAndPreview(1);
    }

    @Override
    public void onSelectNetMode() {
        optSetEvent("1"); // 0：本地铃声   1：网络铃声
        phoneLoginAndPreview(2);
    }

    @Override
    public void onPreview(int mode) {
        startPreview(mode);
    }

    /**
     * Applies the show only after the video has finished downloading. Mode 1 (local) asks whether
     * to include the ring, but only when the audio file is already on disk; otherwise it applies
     * the show without the ring. Any other mode applies a net show for the user's phone number.
     */
    private void startSetShow(int previewMode) {
        if (mDetailVH == null || mDetail == null) {
            return;
        }
        if (mDetailVH.hasDownloadCompleted()) {
            // A new presenter replaces any earlier one, so onResume forwards only to the most
            // recent.
            mShowPreviewPresenter = new ShowPreviewPresenter(mContext, mDetailVH, mDetail);
            mShowPreviewPresenter.setEntryInfo(new StatsEntryInfo(
                    "0306", mDetail.name, mDetail.id), mSortNo, mSsid);
            if (1 == previewMode) {
                String localAudioPath = mDetail.getAudioLocalPath();
                if (!FileHelper.fileExist(localAudioPath)) {
                    mShowPreviewPresenter.setLocalShow(UserMgr.getInstance().getPhoneNumber(),
                            mDetail, false, null);
                } else {
                    // The boolean passed to setLocalShow carries the answer: onWithRing passes
                    // true and onNoWithRing passes false, along with the dialog.
                    new ConfirmSetShowWithRingDialog(mContext, new ConfirmSetShowWithRingDialog.OnConfirmWithRingListener() {
                        @Override
                        public void onNoWithRing(ConfirmSetShowWithRingDialog dialog) {
                            mShowPreviewPresenter.setLocalShow(
                                    UserMgr.getInstance().getPhoneNumber(), mDetail, false, dialog);
                        }

                        @Override
                        public void onWithRing(ConfirmSetShowWithRingDialog dialog) {
                            mShowPreviewPresenter.setLocalShow(
                                    UserMgr.getInstance().getPhoneNumber(), mDetail, true, dialog);
                        }
                    }).show();

                }
            } else {
                mShowPreviewPresenter.setNetShow(UserMgr.getInstance().getPhoneNumber());
            }
        } else {
            Toast.makeText(mContext, R.string.biz_mv_base_wallpaper_after_load_completed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the preview screen only after the download completes; otherwise it shows a toast and
     * does nothing else.
     */
    private void startPreview(int mode) {
        if (mDetailVH == null || mDetail == null) {
            return;
        }
        if (mDetailVH.hasDownloadCompleted()) {
            ShowPreviewFragment.startPreviewActivity(mActivity, mode,
                    UserMgr.getInstance().getPhoneNumber(), mDetail, true, false, mStatsEntryInfo,
                    mSortNo, mSsid);
        } else {
            Toast.makeText(mContext, R.string.biz_mv_base_preview_after_load_completed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the click event (FT10012) before the download check, so clicks made while the video
     * is still loading are counted too. Only video-sourced works can become a video wallpaper;
     * other works get an explanatory dialog.
     */
    public void setWallPaper(MvDetail mvDetail, MvDetailVH mvDetailVH) {
        if (mvDetail == null || mvDetailVH == null) {
            return;
        }
        mDetail = mvDetail;
        mDetailVH = mvDetailVH;
        optSetWallpaperEvent(mDetail);
        if (mDetailVH == null || !mDetailVH.hasDownloadCompleted()) {
            Toast.makeText(mContext, R.string.biz_mv_base_wallpaper_after_load_completed, Toast.LENGTH_SHORT)
                    .show();
        } else {
            //视频壁纸，设置
            if (mDetail.isVideoSrcType()) {
                // Packs the id, local video path and cover image into the item handed to the
                // wallpaper manager.
                WallpaperItem wallpaperItem = new WallpaperItem(mDetail.id, mDetail.getVideoPath(),
                        mDetail.simg, 0);
                int result = VideoWallPaperManager.setWallPaper(mActivity, wallpaperItem);
                // RESULT_SET counts as success and is reported with d_result "0". RESULT_UNSUPPORTED
                // means the system has no wallpaper preview page. Any other value produces no
                // toast and no result event.
                if (result == VideoWallPaperManager.RESULT_SET) {
                    // The manager receives this presenter as well as the activity and detail, so
                    // it can call back into it after the wallpaper is set.
                    VideoWallPaperManager.wallPaperSetSuccess(mActivity, mDetail, this);
                    optWallpaperResult(mDetail, "0", "0");
                } else if (result == VideoWallPaperManager.RESULT_UNSUPPORTED) {
                    Toast.makeText(mContext, "抱歉，此手机不支持设置视频壁纸",
                            Toast.LENGTH_SHORT).show();
                    optWallpaperResult(mDetail, "1", "系统无预览页面，不支持设置壁纸");
                }
            } else { //不是视频壁纸源
                // Offers a shortcut: confirming returns to the home screen and switches to tab 0,
                // and a local broadcast asks listeners to show the first MV index; both steps
                // happen only when a home module is registered.
                CustomAskDialog askDialog = new CustomAskDialog(mActivity, "",
                        "抱歉，音乐相册暂不支持设置为桌面动态壁纸。建议您查看其它热门的适配壁纸！",
                        "热门壁纸", "确定", false);
                askDialog.setListener(new CustomAskDialog.OnAskDlgListener() {
                    @Override
                    public void onClickOk() {
                        if (Router.getInstance().getHomeImpl() != null) {
                            Router.getInstance().getHomeImpl().goBackAndSwithHomeTab(mContext, 0);
                            Intent intent = new Intent("switch_mv_first_index");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                askDialog.show();
            }
        }
    }

    /**
     * FT10013 result event; dResult and reason come straight from the caller.
     */
    public void optWallpaperResult(MvDetail mvDetail, String dResult, String reason) {
        Map<String, String> extras = new HashMap<>();
        extras.put("d_result", dResult); // 0：成功   1：失败
        extras.put("d_reason", reason);
        MvStatsHelper.onOptMvRingEvent("FT10013", mvDetail, mSortNo, mLocPage,
                mLocName, mLocId, mSsid, mStatsEntryInfo, extras);
    }

    /**
     * FT10012 click event; the set type is fixed at "-1", the value this class uses for wallpaper.
     */
    private void optSetWallpaperEvent(MvDetail mvDetail) {
        Map<String, String> extras = new HashMap<>();
        extras.put("d_settype", "-1"); // 壁纸
        extras.put("d_click", "0");
        MvStatsHelper.onOptMvRingEvent("FT10012", mvDetail, mSortNo, mLocPage,
                mLocName, mLocId, mSsid, mStatsEntryInfo, extras);
    }

    /**
     * FT10014 event; clickType comes from the caller.
     */
    public void optSetWallpaperSuccessDialog(MvDetail mvDetail, String clickType) {
        Map<String, String> extras = new HashMap<>();
        extras.put("d_settype", "-1"); // 壁纸
        extras.put("d_clicktype", clickType);
        MvStatsHelper.onOptMvRingEvent("FT10014", mvDetail, mSortNo, mLocPage,
                mLocName, mLocId, mSsid, mStatsEntryInfo, extras);
    }


    /**
     * Records login and phone-binding state as they are when the mode is chosen, before any login
     * or binding redirect.
     */
    private void optSetEvent(String setType) {
        Map<String, String> extras = new HashMap<>();
        extras.put("d_settype", setType); // 0：本地铃声   1：网络铃声
        extras.put("登录状态", UserMgr.getInstance().isLogin() ? "已登录" : "未登录");
        extras.put("号码绑定状态", UserMgr.getInstance().hasPhoneNumber() ? "已绑定" : "未绑定");
        extras.put("d_click", "0");
        MvStatsHelper.onOptMvRingEvent("FT10004", mDetail, mSortNo, mLocPage, mLocName, mLocId, mSsid,
                mStatsEntryInfo, extras);
    }


    /**
     * Works that cannot be set as a net show skip the mode dialog and go straight to the local
     * flow.
     */
    public void showSelectTypeDialog(MvDetail mvDetail, MvDetailVH viewHolder) {
        if (mvDetail == null) {
            return;
        }

        mDetailVH = viewHolder;
        mDetail = mvDetail;

        if (!mDetail.isSupportNetShow()) {
            onSelectLocalMode();
        } else {
            new SelectPreviewMVModeDialog(mActivity, mDetail, MvDetailPresenter.this).show();
        }
    }


    /**
     * Builds the share link by filling placeholders {0}, {1} and {2} with AppConfig.AN, the
     * channel and the work id. For example, a template ending in "/{2}" with id "abc" ends in
     * "/abc". Video works use the MV template and image works use the image template.
     */
    public void clickShare(MvDetail mvDetail, MvDetailVH viewHolder) {
        String h5TemplateUrl = GlobalConfigCenter.getInstance().getMvShareH5Url(mContext);
        String imageShareH5Url = GlobalConfigCenter.getInstance().getMVImageShareH5Url(mContext);
        String configHtml = "";
        if (mvDetail == null || viewHolder == null) {
            return;
        }
        mDetail = mvDetail;
        mDetailVH = viewHolder;

        if (mDetail.isVideoSrcType()) {
            configHtml = h5TemplateUrl.replace("{0}", AppConfig.AN)
                    .replace("{1}", AppConfig.CHANNEL)
                    .replace("{2}", mDetail.id);
        } else if (mDetail.isImageSrcType()) {
            configHtml = imageShareH5Url.replace("{0}", AppConfig.AN)
                    .replace("{1}", AppConfig.CHANNEL)
                    .replace("{2}", mDetail.id);
        }
        String shareUrl = H5UrlHelper.addBaseParams(configHtml);
        Logger.log().e(TAG, "分享的url：" + shareUrl);
        String title = GlobalConfigCenter.getInstance().getMVShareTitle(mContext, mDetail);
        String description = GlobalConfigCenter.getInstance().getMVShareDesc(mContext, mDetail);
        KuyinShareDialog dialog;
        // A non-empty cover URL is used as the share thumbnail; otherwise the thumbnail comes from
        // a bundled mipmap image.
        if (StringUtil.isNotEmpty(mDetail.simg)) {
            dialog = new KuyinShareDialog(mContext, -1, shareUrl, null, title,
                    description, mDetail.simg, -1);
        } else {
            dialog = new KuyinShareDialog(mContext, -1, shareUrl, null, title,
                    description, null, R.mipmap.lib_view_weixinlogo);
        }
        // This presenter listens for share callbacks, which rely on mDetail and mDetailVH set just
        // above.
        dialog.setOnShareListener(this);
        dialog.show();
        optShareEvent();
    }

    /**
     * Shows a small menu with delete and save. A single listener compares the clicked view against
     * the two items.
     */
    void clickMineMenu(MvDetail mvDetail, View anchor, MvDetailVH viewHolder) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout
                .biz_mv_more_pop_window_content, null);
        View delTv = contentView.findViewById(R.id.del_tv);
        View saveTv = contentView.findViewById(R.id.save_tv);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (v == delTv) {
                    delMv(mvDetail);
                } else if (v == saveTv) {
                    // The save event is recorded before the checks, so rejected saves (image
                    // works, or an unfinished download) are counted too.
                    onSaveMvEvent();
                    if (mvDetail.isImageSrcType()) {
                        Toast.makeText(mContext, "音乐相册作品暂不支持保存相册", Toast.LENGTH_SHORT).show();
                    } else {
                        if (viewHolder.hasDownloadCompleted()) {
                            saveToPhotoAlbum(mvDetail);
                        } else {
                            Toast.makeText(mContext, "请在缓冲完成后保存", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        delTv.setOnClickListener(listener);
        saveTv.setOnClickListener(listener);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set alongside setOutsideTouchable so a touch outside the popup
        // can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Aligns the popup 90dp left of the screen's right edge, just below the anchor. For
        // example, with a 1080px-wide screen at density 3, x is 1080 - 270 = 810.
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                AppConfig.SCREEN_WIDTH - DisplayUtil.dip2px(90.0F, mContext),
                location[1] + anchor.getHeight());
    }


    /**
     * Asks for confirmation first. On OK, a waiting dialog appears whose cancel stops the delete,
     * and then the request is sent with the work's id.
     */
    private void delMv(final MvDetail mvDetail) {
        CustomAskDialog dialog = new CustomAskDialog(mContext, null,
                "确认要删除您的作品么?", "确定", "取消", false);
        dialog.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                mBaseView.showWaitingDialog(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelDel();
                    }
                });
                delMv(mvDetail.id);
            }

            @Override
            public void onClickCancel() {

            }
        });
        dialog.show();
    }


    // 0：成功   1：失败
    public void onMvDetailLoadResultEvent(String result, String reason) {
        if (mDetail == null && mStatsEntryInfo == null) {
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("d_result", result);
        extra.put("d_reason", reason);

        MvStatsHelper.onOptMvRingEvent("FT10002", mDetail, mSortNo, mLocPage, mLocName, mLocId, mSsid,
                mStatsEntryInfo, extra);

    }

    /**
     * Copies the downloaded video into the public camera folder and registers it with the media
     * store, after checking that the free space is at least the source file's size.
     */
    public void saveToPhotoAlbum(MvDetail detail) {
        String aimPath = detail.getVideoPath();
        File srcFile = new File(aimPath);
        long fileSize = srcFile.length();
        if (SDCardHelper.getSdCardAvailableSize() < fileSize) {
            Toast.makeText(mContext, "存储空间不足，保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        String dirPath1 = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/DCIM/Camera";
        File dirs = new File(dirPath1);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        String srcname = srcFile.getName();
        // Keeps the base name up to the last dot and appends ".mp4"; for example, "clip.v1.dat"
        // becomes DCIM/Camera/clip.v1.mp4.
        String realDirPath1 = dirPath1 + "/" + srcname.substring(0, srcname.lastIndexOf(".")) + ".mp4";
        File destFile1 = new File(realDirPath1);
        FileHelper.copyFile(srcFile, destFile1);
        MediaHelper.updateToMediaStore(mContext, new String[]{realDirPath1});

        // vivo
        if (ModelHelper.isVIVO()) {
            String dirPath2 = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/相机";
            File dirs2 = new File(dirPath2);
            if (!dirs2.exists()) {
                dirs2.mkdirs();
            }
            String realDirPath2 = dirPath2 + "/" + srcname.substring(0, srcname.lastIndexOf(".")) + ".mp4";
            File destFile2 = new File(realDirPath2);
            FileHelper.copyFile(srcFile, destFile2);
            MediaHelper.updateToMediaStore(mContext, new String[]{realDirPath2});
        } else if (ModelHelper.isMeiZu()) {
            // meizu
            String dirPath3 = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/DCIM";
            String realDirPath3 = dirPath3 + "/" + srcname.substring(0, srcname.lastIndexOf(".")) + ".mp4";
            File destFile3 = new File(realDirPath3);
            FileHelper.copyFile(srcFile, destFile3);
            MediaHelper.updateToMediaStore(mContext, new String[]{realDirPath3});
        }
        Toast.makeText(mContext, "已保存到相册", Toast.LENGTH_SHORT).show();
    }


    /**
     * FT10010 event with no extras, for the save menu item.
     */
    public void onSaveMvEvent() {
        MvStatsHelper.onOptMvRingEvent("FT10010", mDetail, mSortNo, mLocPage, mLocName, mLocId, mSsid,
                mStatsEntryInfo, null);
    }

    @Override
    public void onClickQQ() {
        onSelectShareWayEvent("3"); // 1：微信    2：微信朋友圈     3：QQ     4：Qzone  5：微博
    }

    @Override
    public void onClickQQZone() {
        onSelectShareWayEvent("4"); // 1：微信    2：微信朋友圈     3：QQ     4：Qzone  5：微博
    }

    @Override
    public void onClickWeiXin() {
        onSelectShareWayEvent("1"); // 1：微信    2：微信朋友圈     3：QQ     4：Qzone  5：微博
    }

    @Override
    public void onClickWXCircle() {
        onSelectShareWayEvent("2"); // 1：微信    2：微信朋友圈     3：QQ     4：Qzone  5：微博
    }

    @Override
    public void onClickWeibo() {
        onSelectShareWayEvent("5"); // 1：微信    2：微信朋友圈     3：QQ     4：Qzone  5：微博
    }

    @Override
    public void onShareSuccess(int which) {
        mDetail.sharecnt = mDetail.sharecnt + 1;
        mDetailVH.updateShareCnt(mDetail.sharecnt);
        onShareResultEvent("0", which, "分享成功"); // 0：成功   1：失败   2：取消分享

    }

    @Override
    public void onShareFailed(int which) {
        onShareResultEvent("1", which, "分享失败"); // 0：成功   1：失败   2：取消分享
    }

    @Override
    public void onCancelShare() {
        // Passing -1 falls through to the default branch of onShareResultEvent, so the cancel
        // event carries an empty destination.
        onShareResultEvent("2", -1, "取消分享"); // 0：成功   1：失败   2：取消分享

    }

    void optShareEvent() {
        MvStatsHelper.onOptMvRingEvent("FT10007", mDetail, mSortNo, mLocPage, mLocName, mLocId, mSsid,
                mStatsEntryInfo, null);
    }

    private void onSelectShareWayEvent(String shareWay) {
        Map<String, String> extra = new HashMap<>();
        // 1：微信    2：微信朋友圈     3：QQ     4：Qzone  5：微博
        extra.put("d_sharedst", shareWay);
        MvStatsHelper.onOptMvRingEvent("FT10008", mDetail, mSortNo, mLocPage, mLocName, mLocId, mSsid,
                mStatsEntryInfo, extra);
    }

    // 0：成功   1：失败   2：取消分享
    private void onShareResultEvent(String result, int which, String reason) {
        String shareWay = "";
        // 1：微信    2：微信朋友圈     3：QQ     4：Qzone  5：微博
        switch (which) {
            case 0:
                shareWay = "1";
                break;
            case 1:
                shareWay = "2";
                break;
            case 2:
                shareWay = "5";
                break;
            case 3:
                shareWay = "3";
                break;
            case 4:
                shareWay = "4";
                break;
            default:
                break;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("d_result", result);
        extra.put("d_sharedst", shareWay);
        extra.put("d_reason", reason);
        MvStatsHelper.onOptMvRingEvent("FT10009", mDetail, mSortNo, mLocPage, mLocName, mLocId, mSsid,
                mStatsEntryInfo, extra);
    }

    /**
     * The comment dialog is built once per work id and then reused. Its dismiss listener reads
     * commentcnt from the detail it captured when it was built and writes it to whichever view
     * holder mDetailVH holds at dismiss time.
     */
    public void onClickComment(MvDetail mvDetail, MvDetailVH viewHolder) {
        if (mvDetail == null || viewHolder == null) {
            return;
        }
        mDetail = mvDetail;
        mDetailVH = viewHolder;
        if (mCommentDialog == null) {
            mCommentDialog = new MVCommentDialog(mContext, mvDetail, mArgument);
            mCommentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDetailVH.updateCommentCnt(mvDetail.commentcnt);
                }
            });
        }
        mCommentDialog.show();
        optCommentEvent();
    }

    /**
     * FT10015 event; the extras come from the caller.
     */
    public void optCollectEvent(Map<String, String> extra) {
        MvStatsHelper.onOptMvRingEvent("FT10015", mDetail, mSortNo, mLocPage,
                mLocName, mLocId, mSsid, mStatsEntryInfo, extra);
    }

    /**
     * FT13003 event, sent on every comment tap.
     */
    public void optCommentEvent() {
        MvStatsHelper.onOptMvRingEvent("FT13003", mDetail, mSortNo, mLocPage,
                mLocName, mLocId, mSsid, mStatsEntryInfo, null);
    }

    @Override
    public void destroy() {
        mActivity.finish();
    }

    /**
     * Opens the author's home page only when the author has a non-empty usid. If the returned
     * liked state differs from the current one, the model is updated and the view is told, so
     * unchanged results trigger no refresh.
     */
    public void gotoUserMainPage(final MvDetail detail, final IStoreView view) {
        if (detail == null || detail.user == null) {
            return;
        }
        if (TextUtils.isEmpty(detail.user.usid)) {
            Toast.makeText(mContext, R.string.core_biz_user_unregister_nomainpage,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        IUser userImpl = Router.getInstance().getUserImpl();
        if (userImpl != null) {
            userImpl.goUserMainPage((BaseActivity) mContext, detail.usid, 101, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    boolean isLiked = data.getBooleanExtra(
                            "BUNDLE_ARG_IS_LIKED", detail.user.isLiked);
                    if (isLiked != detail.user.isLiked) {
                        detail.user.isLiked = isLiked;
                        view.onChangeStoreStatus(isLiked);
                    }
                }
            });
        }
    }

    /**
     * Captured into locals so the login callback can run the follow with the same user and view
     * after a successful login.
     */
    public void onClickFollowUser(User user, IStoreView iStoreView) {
        final User relUser = user;
        IStoreView storeView = iStoreView;
        if (UserMgr.getInstance().isLogin()) {
            doFollow(relUser, storeView);
        } else {
            IUser userImpl = Router.getInstance().getUserImpl();
            if (userImpl != null) {
                userImpl.goLogin((BaseActivity) mActivity, false,
                        REQUEST_CODE_BIND_PHONE, (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        doFollow(relUser, storeView);
                    }
                });
            }
        }
    }

    /**
     * A null user is answered with the retry-later toast; otherwise the shared StoreUserPresenter
     * toggles the follow and updates the given view.
     */
    private void doFollow(final User user, final IStoreView storeView) {
        if (mStorePresenter == null) {
            mStorePresenter = new StoreUserPresenter();
        }
        if (user == null) {
            Toast.makeText(mContext,
                    R.string.lib_view_network_exception_retry_later,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        mStorePresenter.clickStore(mContext, user, storeView);
    }

    /**
     * Opens ExposeMVFragment inside the generic title activity, which reads the fragment class
     * from "fragment_class_name"; the detail travels under "mv_detail".
     */
    void onClickExpose(MvDetail detail) {
        if (detail != null) {
            Intent intent = new Intent(mContext, BaseTitleFragmentActivity.class);
            intent.putExtra("fragment_class_name",
                    ExposeMVFragment.class.getName());
            intent.putExtra("mv_detail", detail);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Shows the ring options dialog for the work's background ring, but only when both the detail
     * and the ring module are present.
     */
    void onclickBgm(MvDetail detail) {
        if (detail != null) {
            IRingBase iRingBase = Router.getInstance().getIRingBaseInterface();
            if (iRingBase != null) {
                iRingBase.showOptRingDialog((BaseActivity) mActivity, detail.ring);
            }
        }
    }
}
