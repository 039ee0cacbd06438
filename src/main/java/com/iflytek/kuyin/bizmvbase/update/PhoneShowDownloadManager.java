/*
 * Queues MvDetail shows and downloads them one at a time through FileLoadAPI, acting as its own
 * download listener. addDownloadTask and addNormalDownloadTaskList put shows into mDownloadList
 * and call downloadNextPhoneShow, which returns early while the current MultiFileDownloader
 * reports it is downloading. Each completion or error callback broadcasts a result intent carrying
 * the task id, then pulls the next show. A real-time priority cancels the running downloader and
 * requeues its show behind the new one. Video shows download the single url, image shows download
 * all picUrls together under the show id, and an empty queue triggers a completion broadcast.
 */
package com.iflytek.kuyin.bizmvbase.update;

import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.detail.ImageMvDownloadItem;
import com.iflytek.kuyin.bizmvbase.detail.MvDownloadItem;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.fileload.MultiFileDownloader;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 来电秀下载管理器
 */
public class PhoneShowDownloadManager implements OnDownloadListener {
    /**
     * Lazily created singleton returned by getInstance.
     */
    private static PhoneShowDownloadManager instance;

    /**
     * Downloader of the show in progress; it stays assigned after finishing, so
     * downloadNextPhoneShow asks isDownloading rather than testing for null to decide whether it
     * is busy.
     */
    private MultiFileDownloader mDownloader;
    /**
     * Pending shows, created on first add; index 0 is always taken next, and real-time entries are
     * inserted at index 0.
     */
    private List<MvDetail> mDownloadList;
    /**
     * Show taken from the queue and currently downloading; cleared by the callbacks, and a
     * non-null value here means a real-time add must requeue it.
     */
    private MvDetail mDownloadingShow;
    private static final String TAG = "PhoneShowDownloadManager";

    /**
     * Only PRIORITY_REAL_TIME changes behaviour; any other value, including PRIORITY_LOW, appends
     * to the tail exactly like PRIORITY_NORMAL.
     */
    public static final int PRIORITY_REAL_TIME = 0;
    public static final int PRIORITY_NORMAL = 5;
    public static final int PRIORITY_LOW = 10;

    public static PhoneShowDownloadManager getInstance() {
        synchronized (PhoneShowDownloadManager.class) {
            if (instance == null) {
                synchronized (PhoneShowDownloadManager.class) {
                    instance = new PhoneShowDownloadManager();
                }
            }
        }
        return instance;
    }

    private PhoneShowDownloadManager() {
    }

    public void addDownloadTask(MvDetail phoneShow) {
        addDownloadTask(phoneShow, PRIORITY_NORMAL);
    }

    /**
     * 添加下载任务
     */
    public synchronized void addDownloadTask(MvDetail phoneShow, int priority) {
        if (mDownloadList == null) {
            mDownloadList = new ArrayList<>();
        }
        // Trace: with queue [B] and A downloading, adding R cancels A, inserts A at 0 giving [A,
        // B], then inserts R at 0 giving [R, A, B], so R starts next and A runs again after it.
        if (priority == PRIORITY_REAL_TIME) {
            if (mDownloader != null) {
                mDownloader.cancel();
            }
            if (mDownloadingShow != null) {
                mDownloadList.add(0, mDownloadingShow);
                Logger.log().e(TAG, "删除当前正在进行的任务: ");
                mDownloadingShow = null;
            }
            mDownloadList.add(0, phoneShow);
        } else {
            mDownloadList.add(phoneShow);
        }
        downloadNextPhoneShow();
    }

    /**
     * 添加正常优先级下载列表，将集合数据添加到下载队列尾部
     */
    public synchronized void addNormalDownloadTaskList(List<MvDetail> phoneShows) {
        if (mDownloadList == null) {
            mDownloadList = new ArrayList<>();
        }
        // phoneShows must not be null, since ArrayList.addAll throws on null; entries keep their
        // given order behind everything already queued.
        mDownloadList.addAll(phoneShows);
        downloadNextPhoneShow();
    }

    /**
     * 下载下一个来电秀
     */
    private void downloadNextPhoneShow() {
        // Queued entries wait here; the listener callbacks call this method again once the current
        // download ends, which is what drains the queue.
        if (mDownloader != null && mDownloader.isDownloading()) {
            Logger.log().e(TAG, "下载来电秀:正在下载中... ");
            return;
        }
        if (!ListUtils.isEmpty(mDownloadList)) {
            // The entry leaves the queue before its download starts, so a failed or skipped show
            // is not retried by this manager.
            mDownloadingShow = mDownloadList.remove(0);
            Logger.log().e(TAG, "下载来电秀:开始下载... ");
            if (mDownloadingShow != null) {
                if (mDownloadingShow.isVideoSrcType()) {
                    if (!TextUtils.isEmpty(mDownloadingShow.url)) {
                        MvDownloadItem phoneShowDownloadItem = new MvDownloadItem(mDownloadingShow.id, mDownloadingShow.url);
                        mDownloader = FileLoadAPI.getInstance().downLoad(mDownloadingShow.id, this, false, false, phoneShowDownloadItem);
                    } else {
                        // Entries without a url, without pictures, of unknown type, or null are
                        // skipped by recursing to the next entry, one stack frame per skipped
                        // entry.
                        downloadNextPhoneShow();
                    }
                } else if (mDownloadingShow.isImageSrcType()) {
                    if (mDownloadingShow.picUrls != null && !ListUtils.isEmpty(mDownloadingShow.picUrls)) {
                        // One ImageMvDownloadItem per picture URL, all carrying the show id and
                        // passed together as a single downloader task keyed by that id.
                        IDownloadItem[] pics = new IDownloadItem[mDownloadingShow.picUrls.size()];
                        for (int i = 0; i < mDownloadingShow.picUrls.size(); i++) {
                            pics[i] = new ImageMvDownloadItem(mDownloadingShow.id, mDownloadingShow.picUrls.get(i));
                        }
                        mDownloader = FileLoadAPI.getInstance().downLoad(mDownloadingShow.id, this, false, false, pics);
                    } else {
                        Logger.log().e(TAG, "异常数据: 返回的mv没有图片地址 phoneNumber：");
                        downloadNextPhoneShow();
                    }
                } else {
                    Logger.log().e(TAG, "异常数据: 返回类型不正确");
                    downloadNextPhoneShow();
                }
            } else {
                downloadNextPhoneShow();
            }
        } else {
            Logger.log().e(TAG, "下载来电秀: 已经下载完成...");
            // Also sent when an add finds the downloader idle and the queue empty, for example
            // addNormalDownloadTaskList with an empty list.
            Intent intent = new Intent("kyls.action.update.phone.show.complete");
            PhoneShowAPI.getApplicationContext().sendBroadcast(intent);
        }
    }


    @Override
    public void onDownloadProgress(String taskId, long finishSize, long dataLen, long timeUsed, IDownloadItem... downloadItem) {

    }

    @Override
    public void onDownloadError(String taskId, int errCode, IDownloadItem... downloadItems) {
        // Both branches broadcast the failure with taskId, which is the show id given to downLoad,
        // and advance the queue; the branch only changes the log and whether mDownloadingShow is
        // cleared.
        if (mDownloadingShow != null) {
            Logger.log().e(TAG, "下载失败: 重置下载变量");
            mDownloadingShow = null;
            Intent intent = new Intent("kyls.action.phone.show.download.failed");
            intent.putExtra("kyls.extra.phone.show.id", taskId);
            PhoneShowAPI.getApplicationContext().sendBroadcast(intent);
            downloadNextPhoneShow();
        } else {
            Logger.log().e(TAG, "下载失败: 异常 这里下载完成数组不应该越界的");
            Intent intent = new Intent("kyls.action.phone.show.download.failed");
            intent.putExtra("kyls.extra.phone.show.id", taskId);
            PhoneShowAPI.getApplicationContext().sendBroadcast(intent);
            downloadNextPhoneShow();
        }
    }

    @Override
    public void onDownloadComplete(String taskId, IDownloadItem... downloadItems) {
        // As with errors, both branches broadcast success for taskId and move on to the next
        // queued show.
        if (mDownloadingShow != null) {
            Logger.log().e(TAG, "下载成功: 重置临时变量");
            mDownloadingShow = null;
            Intent intent = new Intent("kyls.action.phone.show.downloaded.success");
            intent.putExtra("kyls.extra.phone.show.id", taskId);
            PhoneShowAPI.getApplicationContext().sendBroadcast(intent);
            downloadNextPhoneShow();
        } else {
            Logger.log().e(TAG, "下载成功: 异常 这里下载对象不应该为空的");
            Intent intent = new Intent("kyls.action.phone.show.downloaded.success");
            intent.putExtra("kyls.extra.phone.show.id", taskId);
            PhoneShowAPI.getApplicationContext().sendBroadcast(intent);
            downloadNextPhoneShow();
        }
    }
}
