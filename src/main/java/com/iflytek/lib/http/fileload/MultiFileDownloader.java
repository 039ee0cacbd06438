/*
 * Runs a batch of download items on a supplied Executor and folds their per-item callbacks into
 * one report for the batch listener. startDownload wraps each item in a DownloadTask with this
 * object as its listener, so progress, error and completion from each task return here. Progress
 * is re-summed over all items on every callback. Error and completion are reported only once every
 * non-null item's state is 1 or -2, and mIsCanceled is then latched so later callbacks are
 * dropped. With mOptUIThread set, the listener is reached through FileLoadAPI's delivery;
 * otherwise it is called directly on the thread that made the callback.
 */
package com.iflytek.lib.http.fileload;

import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.concurrent.Executor;

public class MultiFileDownloader implements OnDownloadListener {
    private static final String TAG = "MultiFileDownloader";
    private Executor mExecutor;
    private String mId;
    private OnDownloadListener mListener;
    private IDownloadItem[] mDownloadList;
    private DownloadTask[] mDownloadTasks;
    /**
     * Set by cancel() and also once the batch has been reported finished; each callback checks it
     * first and returns if it is set.
     */
    private boolean mIsCanceled = false;
    private boolean mIsDownloading = false;
    /**
     * mLastDownloadSize and mLastUpdateProTime only space out a debug log line to at most one per
     * 5 seconds; they do not change what is reported.
     */
    private long mLastDownloadSize = 0;
    private long mLastUpdateProTime = 0;
    private boolean mOptUIThread = true;
    private boolean mSupportResumeDownload = true;

    MultiFileDownloader(Executor executor, String id, OnDownloadListener listener, boolean supportResumeDownload, boolean optUIThread, IDownloadItem... fileInfos) {
        mExecutor = executor;
        mId = id;
        mListener = listener;
        mDownloadList = fileInfos;
        mSupportResumeDownload = supportResumeDownload;
        mOptUIThread = optUIThread;
        // One slot per item, filled in order by startDownload so that cancel() can reach every
        // started task.
        mDownloadTasks = new DownloadTask[mDownloadList.length];
    }

    void startDownload() {
        // An empty list starts nothing and never calls the listener, so mIsDownloading stays
        // false.
        if (mDownloadList != null && mDownloadList.length > 0) {
            mIsDownloading = true;
            int index = 0;
            for (IDownloadItem download : mDownloadList) {
                DownloadTask task = new DownloadTask(download, mSupportResumeDownload, this);
                mDownloadTasks[index++] = task;
                // Each task is handed to the executor as soon as it is created; whether the tasks
                // run in parallel depends on the executor.
                mExecutor.execute(task);
            }
        }
    }

    @Override
    public void onDownloadProgress(String downloadId, long currentSize, long totalSize, long speed, IDownloadItem... fileInfos) {
        if (mIsCanceled) {
            Logger.log().d(TAG, "onDownload progress but download task is canceled.");
            return;
        }
        // The totals come from every item's own getters, not from this callback's arguments, so
        // each report covers the whole batch. For example, items at 30/100 and 50/200 report
        // 80/300.
        long sumCurrent = 0;
        long sumTotal = 0;
        long sumSpeed = 0;
        for (IDownloadItem fileInfo : mDownloadList) {
            sumCurrent += fileInfo.getCurrentSize();
            sumTotal += fileInfo.getTotalSize();
            sumSpeed += fileInfo.getDownloadSpeed();
        }

        // Debug bookkeeping only: logs when more than 5000 ms have passed and the reporting item's
        // size has grown since the last log.
        if (System.currentTimeMillis() - mLastUpdateProTime > 5000 && currentSize > mLastDownloadSize) {
            Logger.log().d(TAG, "speed time:" + (System.currentTimeMillis() - mLastUpdateProTime) + " currentSize:" + currentSize + " last size:" + mLastDownloadSize);
            mLastUpdateProTime = System.currentTimeMillis();
            mLastDownloadSize = currentSize;
        }

        if (mOptUIThread) {
            // The sums are captured in a ProgressRunnable now, so the posted report carries the
            // values from this moment, not from when it runs.
            FileLoadAPI.getInstance().getDelivery().post(new ProgressRunnable(sumCurrent, sumTotal, sumSpeed));
        } else {
            if (mListener != null) {
                mListener.onDownloadProgress(mId, sumCurrent, sumTotal, sumSpeed);
            }
        }
    }

    @Override
    public void onDownloadError(String downloadId, final int errorCode, IDownloadItem... fileInfos) {
        if (mIsCanceled) {
            Logger.log().d(TAG, "onDownloadError but download task is canceled.");
            return;
        }
        boolean isComplete = true;
        // The check before the lock skips locking in the common cancelled case. The re-check
        // inside makes the finished test and the latch one step when several tasks report at once,
        // so only one caller reports the batch.
        synchronized (this) {
            if (mIsCanceled) {
                return;
            }
            //所有下载项的状态都为1或-2时才回调
            for (IDownloadItem fileInfo : mDownloadList) {
                // Null entries are skipped. One item still in another state means a task is still
                // running, so this error is held back until the last item finishes.
                if (fileInfo != null
                        && fileInfo.getFileLoadState() != 1
                        && fileInfo.getFileLoadState() != -2) {
                    isComplete = false;
                    break;
                }
            }
            // Latched before the report, so later callbacks return early and a listener asking
            // isDownloading() hears the batch has ended.
            mIsCanceled = isComplete;
            mIsDownloading = !isComplete;
            if (isComplete) {
                if (mOptUIThread) {
                    FileLoadAPI.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                // errorCode is the one passed by whichever callback finished the
                                // batch, not necessarily the code of the first failure.
                                mListener.onDownloadError(mId, errorCode, mDownloadList);
                            }
                        }
                    });
                } else {
                    if (mListener != null) {
                        mListener.onDownloadError(mId, errorCode, mDownloadList);
                    }
                }
            }
        }
    }

    /**
     * Uses the same all-items-finished check as onDownloadError, so completion is reported once,
     * after the last item; if any item failed (-2), the batch reports the error instead.
     */
    @Override
    public void onDownloadComplete(String downloadId, IDownloadItem... fileInfos) {
        // This scan runs before the cancel test and the lock. onDownloadError repeats both, so a
        // failure seen here is still reported at most once.
        for (IDownloadItem fileInfo : mDownloadList) {
            if (fileInfo != null && fileInfo.getFileLoadState() == -2) {
                onDownloadError(downloadId, -2, fileInfos);
                return;
            }
        }
        if (mIsCanceled) {
            Logger.log().e(TAG, "onDownloadComplete: but download task is canceled.");
            return;
        }

        boolean isComplete = true;
        synchronized (this) {
            if (mIsCanceled) {
                return;
            }
            //所有下载项的状态都为1或-2时才回调
            for (IDownloadItem fileInfo : mDownloadList) {
                if (fileInfo != null
                        && fileInfo.getFileLoadState() != 1
                        && fileInfo.getFileLoadState() != -2) {
                    isComplete = false;
                    break;
                }
            }
            mIsCanceled = isComplete;
            mIsDownloading = !isComplete;
            // Unlike the error path, nothing is posted when there is no listener; the flags are
            // latched either way.
            if (isComplete && mListener != null) {
                if (mOptUIThread) {
                    FileLoadAPI.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onDownloadComplete(mId, mDownloadList);
                        }
                    });
                } else {
                    mListener.onDownloadComplete(mId, mDownloadList);
                }
            }
        }
    }

    /**
     * Returns at once for a batch that is already cancelled or already reported, so a repeated
     * cancel does not touch the tasks again.
     */
    public void cancel() {
        if (mIsCanceled) {
            return;
        }
        mIsDownloading = false;
        if (mDownloadTasks != null && mDownloadTasks.length > 0) {
            // Each non-null task is told to cancel. If startDownload was never called, every slot
            // is null and only the flags change.
            for (DownloadTask task : mDownloadTasks) {
                if (task != null) {
                    task.cancel();
                }
            }
        }
        mIsCanceled = true;
    }

    public boolean isDownloading(){
        return mIsDownloading;
    }

    /**
     * 获取下载任务ID
     */
    public String getDownloadId() {
        return mId;
    }

    /**
     * A snapshot of the batch totals, handed to the delivery so the listener receives them when
     * the delivery runs it.
     */
    private class ProgressRunnable implements Runnable {
        long current = 0, total = 0, speed = 0;

        private ProgressRunnable(long current, long total, long speed) {
            this.current = current;
            this.total = total;
            this.speed = speed;
        }

        @Override
        public void run() {
            if (mListener != null) {
                mListener.onDownloadProgress(mId, current, total, speed);
            }
        }
    }
}
