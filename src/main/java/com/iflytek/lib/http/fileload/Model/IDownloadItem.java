/*
 * A file to download, given by id, url, destination folder and name, which also stores its own
 * state and progress so the download code can update it in place.
 */
package com.iflytek.lib.http.fileload.Model;

import java.io.File;

/**
 * 下载项。状态：-1 未下载，0 下载中，1 已完成，-2 失败
 */
public interface IDownloadItem {
    String getId();

    String getDownloadUrl();

    String getDestFileSavePath();

    String getDestFileSaveName();

    File getCacheFile();

    void updateFileLoadState(int state);

    int getFileLoadState();

    void updateProgress(long current, long total, long speed);

    long getCurrentSize();

    long getTotalSize();

    long getDownloadSpeed();
}
