/*
 * Serializable record of a download's state and progress. Its methods mirror the state and
 * progress accessors of IDownloadItem.
 */
package com.iflytek.lib.http.fileload.Model;

import java.io.Serializable;

/**
 * 保存下载项的状态与进度
 */
public class DownloadProgressHolder implements Serializable {
    /**
     * Starts at -1, the "not downloaded" code.
     */
    private int mFileLoadState = -1;
    private long mCurrentSize;
    private long mTotalSize;
    private long mDownloadSpeed;

    public void updateFileLoadState(int state) {
        mFileLoadState = state;
    }

    public int getFileLoadState() {
        return mFileLoadState;
    }

    /**
     * All three values are replaced together on every call.
     */
    public void updateProgress(long current, long total, long speed) {
        mCurrentSize = current;
        mTotalSize = total;
        mDownloadSpeed = speed;
    }

    public long getCurrentSize() {
        return mCurrentSize;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public long getDownloadSpeed() {
        return mDownloadSpeed;
    }
}
