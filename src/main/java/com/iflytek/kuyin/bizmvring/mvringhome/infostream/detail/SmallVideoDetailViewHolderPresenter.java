/*
 * Loads one short video's detail and guides the user to a separate short-video app. A detail loads
 * either through a protobuf query by video id or by streaming a response body from a CDN URL. The
 * result goes to the view as detail data, as a deleted toast followed by finishing the activity,
 * or as an empty view with code -1 or -2. Both loads share mIsDetailRequesting, so only one runs
 * at a time, and cancelRequest nulls the request fields that every callback checks. clickGuide
 * tries the app's deep link, then an already downloaded apk, then an ongoing download, and only
 * then starts a download, reporting each outcome through StatsHelper.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.infostream.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.corebusiness.appdownload.ApkDownloadItem;
import com.iflytek.corebusiness.appdownload.DownloadAppMgr;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.config.InfoStreamConfig;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.presenter.AbstractBasePresenter;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailResult;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.libfileprovider.FileProviderUtil;
import com.iflytek.kuyin.service.entity.QueryMVDetailRequestProtobuf;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.listener.OnStreamRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.request.StreamRequest;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.AppUtil;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.NetWorkUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SmallVideoDetailViewHolderPresenter extends AbstractBasePresenter<SmallVideoDetailViewHolder> {
    /**
     * Handle of the id-based query; callbacks only update the view while it is non-null and not
     * canceled.
     */
    private BaseRequest mDetailRequest;
    /**
     * Shared by requestDetail and requestCdnDetail, so a second call of either is ignored until
     * the first one's callback clears it.
     */
    private boolean mIsDetailRequesting;
    private StreamRequest mCdnMvDetailRequest;
    private final static String TAG = "SmallVideoDetailViewHol";
    /**
     * Collects the CDN response body chunk by chunk; it is replaced on each requestCdnDetail call
     * and closed once parsing is done.
     */
    private ByteArrayOutputStream mCdnMvDetailOutputStream;

    /**
     * Time in milliseconds of the last FT59001 event that was actually sent, used by optPlayEvent
     * to drop events that come within 500 ms.
     */
    private long mLastOptPlayEvent = 0;
    /**
     * Package and display name handed to the download item so the download manager can identify
     * the app being fetched.
     */
    public static final String KUYIN_PACKAGENAME = "com.iflytek.kuyin";
    public static final String KUYIN_APPNAME = "酷音短视频";

    public SmallVideoDetailViewHolderPresenter(Context context, SmallVideoDetailViewHolder target, StatsLocInfo stsLocInfo) {
        super(context, target, stsLocInfo);
    }

    @Override
    public void loadData() {

    }

    /**
     * Queries the detail of one video by id. The waiting dialog stays up until a response or
     * failure arrives, and cancelling the dialog closes the whole activity instead of only
     * stopping the request.
     */
    public void requestDetail(String mvID) {
        if (mIsDetailRequesting) {
            return;
        }
        Logger.log().e(TAG,"requestDetail");
        mIsDetailRequesting = true;
        mBaseView.showWaitingDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mBaseView.finishActivity();
            }
        });
        // The request carries the common base parameters and the ring parameters alongside the id.
        QueryMVDetailRequestProtobuf.QueryMVDetailRequest.Builder builder = QueryMVDetailRequestProtobuf.QueryMVDetailRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.setId(mvID);
        QueryMvDetailParams apiReqParams = new QueryMvDetailParams(builder.build());
        mDetailRequest = KuYinRequestAPI.getInstance().request(apiReqParams).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult model) {
                mIsDetailRequesting = false;
                mBaseView.dismissWaitingDialog();
                // cancelRequest nulls mDetailRequest, so a response that arrives after cancelling
                // still clears the flag and dismisses the dialog but leaves the view alone.
                if (mDetailRequest != null && !mDetailRequest.isCanceled()) {
                    // A null model falls through silently, leaving the view with only the dialog
                    // dismissed.
                    if (model != null) {
                        if (model.requestSuccess()) {
                            QueryMvDetailResult mvDetailResult = (QueryMvDetailResult) model;
                            mBaseView.onMvDetailRequestSuccess(mvDetailResult.mvDetail);
                        } else if (model.retcode.equalsIgnoreCase("2006")) {
                            mBaseView.toast(R.string.biz_mv_already_deleted);
                            mBaseView.finishActivity();
                        } else {
                            mBaseView.showEmptyView(true, -1);
                        }
                    }
                }

            }

            @Override
            public void onRequestFailed(int statusCode, String e) {
                mIsDetailRequesting = false;
                mBaseView.dismissWaitingDialog();
                if (mDetailRequest != null && !mDetailRequest.isCanceled()) {
                    // Status -2 is passed on as empty-view code -2; any other failure status shows
                    // code -1.
                    if (statusCode == -2) {
                        mBaseView.showEmptyView(true, -2);
                    } else {
                        mBaseView.showEmptyView(true, -1);
                    }
                }
            }
        }, null);

        return;
    }

    /**
     * Loads the same detail from a CDN URL as a raw stream and parses it with the same result type
     * as requestDetail, guarded by the same in-progress flag.
     */
    public void requestCdnDetail(String cdnUrl) {
        if (mIsDetailRequesting) {
            return;
        }
        Logger.log().e(TAG,"requestCdnDetail");
        mIsDetailRequesting = true;
        mBaseView.showWaitingDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mBaseView.finishActivity();
            }
        });
        // Built with a null request only so that its parseResult can turn the downloaded bytes
        // into a QueryMvDetailResult.
        final QueryMvDetailParams queryMvDetailParams = new QueryMvDetailParams(null);
        mCdnMvDetailOutputStream = new ByteArrayOutputStream();

        mCdnMvDetailRequest = FileLoadAPI.getInstance().stream(cdnUrl, null/*params*/, new OnStreamRequestListener() {
            @Override
            public void onStartOpenStream(long length, String contentType) {
            }

            @Override
            public void onStreamData(byte[] bytes, int offset, long currentLen, long totalLen) {
                mCdnMvDetailOutputStream.write(bytes, 0, offset);
            }

            @Override
            public void onRequestComplete(int statusCode) {
                // The body is parsed only once the stream completes, since the whole byte array is
                // needed.
                byte[] allRead = mCdnMvDetailOutputStream.toByteArray();
                final QueryMvDetailResult queryMvDetailResult = (QueryMvDetailResult) queryMvDetailParams.parseResult(allRead);
                FileHelper.closeObjectSilent(mCdnMvDetailOutputStream);
                // View updates are posted to the activity's UI thread, and the in-progress flag is
                // also cleared there.
                mBaseView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsDetailRequesting = false;
                        mBaseView.dismissWaitingDialog();
                        if (mCdnMvDetailRequest != null && !mCdnMvDetailRequest.isCanceled()) {
                            if (queryMvDetailResult != null) {
                                if (queryMvDetailResult.requestSuccess()) {
                                    mBaseView.onMvDetailRequestSuccess(queryMvDetailResult.mvDetail);
                                } else if (!queryMvDetailResult.useCache()) {
                                    if (queryMvDetailResult.retcode.equalsIgnoreCase("2006")) {
                                        mBaseView.toast(R.string.biz_mv_already_deleted);
                                        mBaseView.finishActivity();
                                    } else {
                                        mBaseView.showEmptyView(true, -1);
                                    }
                                }
                                Logger.log().e("cyli8","请求cdn栏目资源成功");
                            } else {
                                // A body that parses to null shows the generic empty view with
                                // code -1.
                                mBaseView.showEmptyView(true, -1);
                            }

                        }
                    }
                });
            }

            @Override
            public void onRequestError(int i, final String s) {
                Logger.log().e("cyli8","请求cdn栏目资源失败");
                mBaseView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsDetailRequesting = false;
                        mBaseView.dismissWaitingDialog();
                        if (mCdnMvDetailRequest != null && !mCdnMvDetailRequest.isCanceled()) {

                            // Same mapping as requestDetail: error code -2 gives empty-view code
                            // -2, and anything else gives -1.
                            if (i == -2){
                                mBaseView.showEmptyView(true, -2);
                            } else {
                                mBaseView.showEmptyView(true, -1);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 酷音短视频下载引导
     */
    public void clickGuide(final MvDetail mvDetail, final String  locName) {
        // Without a detail there is nothing to link to, so the view reloads the data for its
        // current position instead.
        if (mvDetail == null) {
            mBaseView.loadCurPosData();
            return;
        }
        final InfoStreamConfig infoStreamConfig = GlobalConfigCenter.getInstance().getInfoStreamConfig();
        // Only a present config with downloads switched off stops here; a null config goes on to
        // the deep link and apk checks.
        if (infoStreamConfig != null && !infoStreamConfig.getDlOn()) {
            return;
        }
        // Shared stats payload; d_result is added later as 2 when the app opened or 1 otherwise.
        final Map<String, String> map = new HashMap<>();
        map.put("d_videotype", String.valueOf(mvDetail.videoType));
        map.put("d_videoname", mvDetail.name);
        map.put("d_button", locName);
        //判断是否有酷音短视屏
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Deep link into the other app's detail page for the same video id.
        intent.setData(Uri.parse("kuyinmv://movie_detail?id=" + mvDetail.vid));
        // The app is launched only when the intent both resolves and can be jumped to; otherwise
        // the flow falls back to the install checks.
        if (AppUtil.isIntentAvailable(mContext, intent)) {
            if (AppUtil.isActivityCanJump(mContext,intent)){
                mContext.startActivity(intent);
                map.put("d_result", "2");
                if (mStsLocInfo != null) {
                    StatsHelper.onOptEvent("FT59002", mStsLocInfo.mLocPage, mStsLocInfo.mLocName, mStsLocInfo.mLocId, map);
                } else {
                    StatsHelper.onOptEvent("FT59002", map);
                }
                return;
            }

        }
        //判断是否有下载好的apk安装包
        if (checkApkFileExist(true)) {
            return;
        }

        // A download already running for the configured URL only toasts and stops, so a duplicate
        // task is never queued.
        if (checkApkDownloading(true, infoStreamConfig)) {
            return;
        }

        // With a null config no dialog or download happens, but the FT59002 event below is still
        // sent with result 1.
        if(infoStreamConfig != null){

            // When the config asks for a dialog, the download waits for the user's click and
            // FT59003 records that the dialog was shown.
            if (infoStreamConfig.getShowdlg()) {
                DownloadKuYinDialog downloadKuYinDialog = new DownloadKuYinDialog(mContext, new DownloadKuYinDialog.OnClickDownloadListener() {
                    @Override
                    public void onClickDownload() {
                        downloadKuYin(mvDetail, infoStreamConfig);
                    }
                });
                downloadKuYinDialog.show();
                if (mStsLocInfo != null) {
                    StatsHelper.onOptEvent("FT59003", mStsLocInfo.mLocPage, mStsLocInfo.mLocName, mStsLocInfo.mLocId, map);
                } else {
                    StatsHelper.onOptEvent("FT59003", map);
                }
            } else {
                downloadKuYin(mvDetail, infoStreamConfig);
            }
        }


        // Reached after a dialog was shown, a download was started, or nothing was done because
        // the config was null.
        map.put("d_result", "1");
        if (mStsLocInfo != null) {
            StatsHelper.onOptEvent("FT59002", mStsLocInfo.mLocPage, mStsLocInfo.mLocName, mStsLocInfo.mLocId, map);
        } else {
            StatsHelper.onOptEvent("FT59002", map);
        }
    }

    /**
     * Queues the apk download for the configured URL, recording FT59004 at once when queued and
     * FT59005 when the task completes (result 1) or errors (result 3).
     */
    private void downloadKuYin(final MvDetail mvDetail, final InfoStreamConfig infoStreamConfig) {
        if(infoStreamConfig!=null){
            //开始下载
            String savePath = FolderMgr.getInstance().getAppSaveDir();
            // Any old file with the same name is removed first, because checkApkFileExist treats
            // mere existence of this path as a finished download.
            FileHelper.deleteIfExist(savePath + File.separator + "酷音短视频" + ".apk");
            final ApkDownloadItem apkDownloadItem = new ApkDownloadItem(savePath, "酷音短视频" + ".apk", infoStreamConfig.getDlurl(mContext));
            apkDownloadItem.setAppInfo(KUYIN_PACKAGENAME, KUYIN_APPNAME);
            final Map<String, String> map = new HashMap<>();
            // d_dialog is 1 when the config shows a dialog and 2 when the download started
            // directly.
            map.put("d_dialog", infoStreamConfig.getShowdlg() ? "1" : "2");
            map.put("d_videotype", String.valueOf(mvDetail.videoType));
            map.put("d_videoname", mvDetail.name);
            DownloadAppMgr.getInstance(mContext).addKuYinTask(apkDownloadItem, new DownloadAppMgr.OnTaskListener() {
                @Override
                public void onComplete() {
                    map.put("d_result", "1");
                    if (mStsLocInfo != null) {
                        StatsHelper.onOptEvent("FT59005", mStsLocInfo.mLocPage, mStsLocInfo.mLocName, mStsLocInfo.mLocId, map);
                    } else {
                        StatsHelper.onOptEvent("FT59005", map);
                    }
                }

                @Override
                public void onError() {
                    map.put("d_result", "3");
                    if (mStsLocInfo != null) {
                        StatsHelper.onOptEvent("FT59005", mStsLocInfo.mLocPage, mStsLocInfo.mLocName, mStsLocInfo.mLocId, map);
                    } else {
                        StatsHelper.onOptEvent("FT59005", map);
                    }
                }
            }, KUYIN_APPNAME + "开始下载...");

            if (mStsLocInfo != null) {
                StatsHelper.onOptEvent("FT59004", mStsLocInfo.mLocPage, mStsLocInfo.mLocName, mStsLocInfo.mLocId, map);
            } else {
                StatsHelper.onOptEvent("FT59004", map);
            }
        }
    }

    /**
     * 判断是否有正在下载中的酷音短视频
     */
    private boolean checkApkDownloading(boolean isToast, InfoStreamConfig infoStreamConfig) {
        // A running download is detected by its URL, the same one downloadKuYin passes to the
        // item.
        if (infoStreamConfig != null && DownloadAppMgr.getInstance(mContext).checkDownloading(infoStreamConfig.getDlurl(mContext))) {
            if (isToast) {
                mBaseView.toast("应用正在下载");
            }
            return true;
        }
        return false;
    }

    /**
     * 判断是否有可用已下载的apk安装包
     *
     * @param isInstall 是否直接安装
     */
    private boolean checkApkFileExist(boolean isInstall) {

        // Builds the same path that downloadKuYin saves to; only the file's existence is checked,
        // not its size or integrity.
        String savePath = FolderMgr.getInstance().getAppSaveDir();
        String downloadPath = savePath + File.separator + "酷音短视频" + ".apk";
        if (FileHelper.fileExist(downloadPath)) {
            if (isInstall) {
                FileProviderUtil.startInstallApk(mContext, new File(downloadPath));
            }
            return true;
        }
        return false;
    }

    /**
     * Sends the FT59001 play event with network type, video info, duration and result. For
     * example, calls at 1000 ms and 1300 ms send only the first, while a third at 1600 ms is sent
     * because 600 ms have passed since the last sent event.
     */
    public void optPlayEvent(MvDetail mvDetail, long duration, String result) {
        if (System.currentTimeMillis() - mLastOptPlayEvent < 500) {
            return;
        }
        mLastOptPlayEvent = System.currentTimeMillis();
        final Map<String, String> map = new HashMap<>();
        //获取上网类型,wifi,蜂窝
        int netType = NetWorkUtil.getNetWorkType(mContext);
        // Network type 0 maps to "2", 1 maps to "1", and every other value maps to "0".
        if (netType == 0) {
            //无效网络
            map.put("d_nettype", "2");
        } else if (netType == 1) {
            //wifi
            map.put("d_nettype", "1");
        } else {
            //蜂窝
            map.put("d_nettype", "0");
        }
        if (mvDetail != null) {
            map.put("d_videotype", String.valueOf(mvDetail.videoType));
            map.put("d_videoname", mvDetail.name);
        }
        // The duration is sent as text with a unit, so 1500 becomes "1500ms".
        map.put("d_duration", duration + "ms");
        map.put("d_result", result);
        if (mStsLocInfo != null) {
            StatsHelper.onOptEvent("FT59001", mStsLocInfo.mLocPage, mStsLocInfo.mLocName, mStsLocInfo.mLocId, map);
        } else {
            StatsHelper.onOptEvent("FT59001", map);
        }
    }

    /**
     * Cancels and nulls both request handles. Nulling makes the callbacks' guards fail, so a late
     * result can no longer update the view or finish the activity.
     */
    @Override
    public void cancelRequest() {
        if (mDetailRequest != null) {
            mDetailRequest.cancel();
            mDetailRequest = null;
        }

        if (mCdnMvDetailRequest != null) {
            mCdnMvDetailRequest.cancel();
            mCdnMvDetailRequest = null;
        }
    }
}
