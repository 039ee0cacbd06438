/*
 * Download callbacks keyed by download id, with speed in the progress call and the affected items
 * passed along.
 */
package com.iflytek.lib.http.listener;

import com.iflytek.lib.http.fileload.Model.IDownloadItem;

/**
 * 下载回调
 */
public interface OnDownloadListener {
    void onDownloadProgress(String id, long current, long total, long speed, IDownloadItem... items);

    void onDownloadError(String id, int errorCode, IDownloadItem... items);

    void onDownloadComplete(String id, IDownloadItem... items);
}
