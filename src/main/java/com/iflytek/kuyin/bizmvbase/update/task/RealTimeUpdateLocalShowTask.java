/*
 * Real-time task for the local show, which is not tied to the caller. start checks the network,
 * reads the local-show switch, and when the switch is on fetches the local show and queues it
 * through downloadContactShow. Download results from the update manager are matched by show id. A
 * match returns true, and on success it also sets mDownloadComplete and tells the listener. Any
 * other id returns false.
 */
package com.iflytek.kuyin.bizmvbase.update.task;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.lib.utility.NetWorkUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.system.ApnUtil;

/**
 * 检测并更新本地来电秀任务
 */
public class RealTimeUpdateLocalShowTask extends AbsRealTimeUpdateShowTask {

    private MvDetail mLocalShowInfo;
    private static final String TAG = "CheckLocalShowTask";

    public RealTimeUpdateLocalShowTask(Context context, String phoneNumber, int callType) {
        super(context, phoneNumber, callType);
    }

    @Override
    public void start() {

        // Without a network, or when getNetworkType2 reports 4, the listener is told the update is
        // complete with false as the third argument, and nothing is downloaded.
        if (!NetWorkUtil.checkNetwork(mContext) || ApnUtil.getNetworkType2(mContext) == 4) {
            // 没有网络或网络类型不满足时直接回调完成
            if (mListener != null) {
                mListener.onUpdateComplete(true, mPhoneNumber, false);
            }
            return;
        }
        boolean syncPhoneShowFlag = PhoneShowAPI.getInstance().isLocalShowOn(mContext);
        // 本地来电秀开关关闭时直接退出
        if (syncPhoneShowFlag) {
            Logger.log().e(TAG, "没有来电号码的秀: 读取本地来电秀");
            // A null local show ends start without any listener callback.
            mLocalShowInfo = PhoneShowAPI.getInstance().getLocalShow(mContext);
            // 返回的数据为空，理论上不可能为空
            if (mLocalShowInfo == null) {
                return;
            }
            // 下载本地来电秀
            downloadContactShow(mLocalShowInfo);
            if (!mFileAlreadyExists) {
                // 文件不存在时上报实时下载统计
                optRealTimeDownload(mLocalShowInfo, false, false);
            }
        }
    }

    @Override
    public void cancel() {
        // Stops only mDownLoader; the show already queued in PhoneShowDownloadManager keeps
        // downloading.
        if (mDownLoader != null) {
            mDownLoader.cancel();
        }
    }

    @Override
    public boolean onPhoneShowDownloadSuccess(String showId) {
        // Ids of other shows return false so callers can tell this task did not handle them.
        if (mLocalShowInfo == null || !TextUtils.equals(showId, mLocalShowInfo.id)) {
            return false;
        }
        // Setting mDownloadComplete makes the thumbnail completion callback skip its own report to
        // the listener.
        mDownloadComplete = true;
        if (!mIsCanceled && mListener != null) {
            mListener.onUpdateComplete(true, mPhoneNumber, !mFileAlreadyExists);
        }
        if (!mFileAlreadyExists) {
            optRealTimeDownloadResult(mLocalShowInfo, false, false, true, "实时加载成功");
        }
        return true;
    }

    @Override
    public boolean onPhoneShowDownloadFailed(String showId) {
        if (mLocalShowInfo == null || !TextUtils.equals(showId, mLocalShowInfo.id)) {
            return false;
        }
        if (!mFileAlreadyExists) {
            // A failure is not reported to the listener; only the result statistic is sent, and
            // only when the file was missing.
            optRealTimeDownloadResult(mLocalShowInfo, false, false, false, "实时加载失败errCode:");
        }
        return true;
    }
}
