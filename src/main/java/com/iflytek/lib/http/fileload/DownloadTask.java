/*
 * Runnable that downloads one IDownloadItem into its destination folder and name. It reports
 * progress and the outcome to an OnDownloadListener and mirrors state and progress into the item.
 * An existing destination file counts as done without any request. Otherwise FileDownloadRequest
 * runs on the FileLoadAPI client. After a cancel, no final callback is sent.
 */
package com.iflytek.lib.http.fileload;

import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.http.request.FileDownloadRequest;
import com.iflytek.lib.http.request.FileRequest;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 下载单个文件；目标文件已存在时直接完成。错误码：-2 网络异常，-1 其他失败
 */
class DownloadTask implements Runnable, FileRequest.OnProgressListener {
    private final IDownloadItem mItem;
    private final OnDownloadListener mListener;
    private final FileDownloadRequest mRequest;

    DownloadTask(IDownloadItem item, boolean resume, OnDownloadListener listener) {
        mItem = item;
        mListener = listener;
        mRequest = new FileDownloadRequest(item, resume);
        mRequest.setListener(this);
    }

    @Override
    public void run() {
        File dest = new File(mItem.getDestFileSavePath(), mItem.getDestFileSaveName());
        File result = null;
        int error = -1;
        if (dest.exists()) {
            result = dest;
            // An existing file reports full progress, its length over its length, with zero speed.
            mItem.updateProgress(dest.length(), dest.length(), 0);
        } else if (!mRequest.isCanceled()) {
            mItem.updateFileLoadState(0);
            try {
                result = mRequest.execute(FileLoadAPI.getInstance().getClient());
            } catch (IOException e) {
                Logger.log().e("DownloadTask", "download failed: " + e.getMessage());
                // -2 is only for an IOException; a null result without an exception, such as an
                // HTTP error status, keeps -1.
                error = -2;
            }
        }
        // Checked again after the request, so a cancel during the download suppresses both final
        // callbacks and leaves the item in state 0.
        if (mRequest.isCanceled()) {
            return;
        }
        if (result != null) {
            mItem.updateFileLoadState(1);
            mListener.onDownloadComplete(mItem.getId(), mItem);
        } else {
            mItem.updateFileLoadState(-2);
            mListener.onDownloadError(mItem.getId(), error, mItem);
        }
    }

    @Override
    public void onProgress(String id, long current, long total, long speed) {
        // The item is updated before the listener is told, so the listener reads the new values
        // from it.
        mItem.updateProgress(current, total, speed);
        mListener.onDownloadProgress(id, current, total, speed, mItem);
    }

    void cancel() {
        mRequest.cancel();
    }
}
