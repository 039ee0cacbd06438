/*
 * Base for per-call tasks that fetch a show for a phone number in real time. downloadContactShow
 * starts a thumbnail download through FileLoadAPI with this object as listener. It then hands the
 * show itself to PhoneShowDownloadManager at real-time priority, so the show jumps ahead of queued
 * updates. The thumbnail completion reports to the OnRealTimeUpdateShowListener unless
 * mDownloadComplete is already set, while subclasses handle the show result in their
 * onPhoneShowDownloadSuccess and onPhoneShowDownloadFailed. Two helpers build attribute maps for
 * statistics events at download start and at download result.
 */
package com.iflytek.kuyin.bizmvbase.update.task;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.stats.MvStatsHelper;
import com.iflytek.kuyin.bizmvbase.detail.PSThumbDownloadItem;
import com.iflytek.kuyin.bizmvbase.update.IPhoneShowTask;
import com.iflytek.kuyin.bizmvbase.update.PhoneShowDownloadManager;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.fileload.MultiFileDownloader;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 实时更新来电秀的异步任务的抽象基类
 */
public abstract class AbsRealTimeUpdateShowTask implements IPhoneShowTask, OnDownloadListener {

    protected Context mContext;
    protected boolean mFileAlreadyExists;
    protected boolean mIsCanceled;
    protected int mCallType;
    protected MultiFileDownloader mDownLoader;
    protected boolean mDownloadComplete;
    protected boolean mThumbnailExists;
    protected String mPhoneNumber;
    protected OnRealTimeUpdateShowListener mListener;
    private static final String TAG = "AbsRealTimeUpdateShowTa";

    public AbsRealTimeUpdateShowTask(Context context, String phoneNumber, int callType) {
        // Flags start with file and thumbnail assumed present and nothing canceled or complete;
        // subclasses and downloadContactShow change them later.
        mFileAlreadyExists = true;
        mIsCanceled = false;
        mDownloadComplete = false;
        mThumbnailExists = true;
        mContext = context;
        mPhoneNumber = phoneNumber;
        mCallType = callType;
    }

    /**
     * 设置实时更新监听器
     */
    public void setUpdateListener(OnRealTimeUpdateShowListener onRealTimeUpdateShowListener) {
        mListener = onRealTimeUpdateShowListener;
    }

    protected void downloadContactShow(MvDetail show) {

        if (show == null) {
            return;
        }

        // 下载缩略图
        if (!TextUtils.isEmpty(show.simg)) {
            PSThumbDownloadItem item = new PSThumbDownloadItem(show.id, show.simg);
            File thumbFile = new File(item.getDestFileSavePath(), item.getDestFileSaveName());
            // Existence is sampled before the download starts, so the third argument later passed
            // to onUpdateComplete is true only when the thumbnail file was absent at this point.
            mThumbnailExists = thumbFile.exists();
            // The thumbnail task uses the show id as its task id, the same id the manager uses for
            // the show, but it reports to this object rather than to the manager.
            FileLoadAPI.getInstance().downLoad(show.id, this, item);
        }

        // Real-time priority makes the manager cancel whatever it is downloading and start this
        // show first.
        PhoneShowDownloadManager.getInstance().addDownloadTask(show, PhoneShowDownloadManager.PRIORITY_REAL_TIME);
    }

    @Override
    public void onDownloadProgress(String taskId, long finishSize, long dataLen, long timeUsed, IDownloadItem... downloadItem) {
        Logger.log().e(TAG, "classId:" + this + "  id: " + taskId + "  progress:" + finishSize + "/" + dataLen + " speed:" + timeUsed);
    }

    @Override
    public void onDownloadError(String taskId, int errCode, IDownloadItem... downloadItem) {
        Logger.log().e(TAG, "下载缩略图失败: errorCode：" + errCode);
    }


    @Override
    public void onDownloadComplete(String taskId, IDownloadItem... downloadItem) {
        // Returns silently when mDownloadComplete is set, as subclasses do once the show itself
        // finished and the listener was already told, or when no listener was set.
        if (mDownloadComplete || mListener == null) {
            Logger.log().e(TAG, "不回调了: 是否下载完成：" + mDownloadComplete);
            return;
        }
        mListener.onUpdateComplete(true, mPhoneNumber, !mThumbnailExists);
    }

    /**
     * mv实时下载统计
     * @param isCallOut: 是否是主叫统计
     * @param isContact: 是否是联系人统计
     */
    protected void optRealTimeDownload(MvDetail showInfo, boolean isCallOut, boolean isContact) {
        // d_iscontact is only added for outgoing calls; for example isCallOut false yields just
        // d_calltype and d_loadtype with the incoming label.
        Map<String, String> attrs = new HashMap<>();
        attrs.put("d_calltype", String.valueOf(mCallType));
        if (isCallOut) {
            attrs.put("d_iscontact", isContact ? "1" : "0");
        }
        attrs.put("d_loadtype", isCallOut ? "去电秀" : "来电秀");
        MvStatsHelper.onOptMvRingEvent("FT31004", showInfo, 0L,
                "", "", "", "", null, attrs);
    }

    /**
     * mv实时下载结果统计
     */
    protected void optRealTimeDownloadResult(MvDetail showInfo, boolean isCallOut, boolean isContact, boolean isCompleted, String errInfo) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("d_calltype", String.valueOf(mCallType));
        if (isCallOut) {
            attrs.put("d_iscontact", isContact ? "1" : "0");
        }
        attrs.put("d_loadtype", isCallOut ? "去电秀" : "来电秀");
        // d_result is "0" on success and "1" otherwise; errInfo is stored as given, and HashMap
        // accepts null.
        attrs.put("d_result", isCompleted ? "0" : "1");
        attrs.put("d_reason", errInfo);
        MvStatsHelper.onOptMvRingEvent("FT31006", showInfo, 0L,
                "", "", "", "", null, attrs);
    }
}
