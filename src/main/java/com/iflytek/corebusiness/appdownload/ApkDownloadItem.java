/*
 * Describes one installer download for FileLoadAPI. The save folder, file name and url are fixed
 * at construction, and the url also serves as the item's id. The download engine writes state and
 * progress back through the update methods, and readers get the last values written.
 */
package com.iflytek.corebusiness.appdownload;

import com.iflytek.lib.http.fileload.Model.IDownloadItem;

import java.io.File;

/**
 * An app installer to download: the folder and file name it is saved as, its url (also its id),
 * and the package and name of the app it installs.
 */
public class ApkDownloadItem implements IDownloadItem {
    private final String mSavePath;
    private final String mFileName;
    private final String mUrl;
    private String mPackageName;
    private String mAppName;
    /**
     * -1 until the first updateFileLoadState call, which tells "no state reported yet" apart from
     * any state the engine sets.
     */
    private int mState = -1;
    private long mCurrentSize;
    private long mTotalSize;
    private long mSpeed;

    public ApkDownloadItem(String savePath, String fileName, String url) {
        mSavePath = savePath;
        mFileName = fileName;
        mUrl = url;
    }

    public void setAppInfo(String packageName, String appName) {
        mPackageName = packageName;
        mAppName = appName;
    }

    @Override
    public String getId() {
        // The id is the url itself, so two items with the same url have the same id.
        return mUrl;
    }

    @Override
    public String getDownloadUrl() {
        return mUrl;
    }

    @Override
    public String getDestFileSavePath() {
        return mSavePath;
    }

    @Override
    public String getDestFileSaveName() {
        return mFileName;
    }

    @Override
    public File getCacheFile() {
        // Built anew on each call from the save folder and file name; the file need not exist yet.
        return new File(mSavePath, mFileName);
    }

    @Override
    public void updateFileLoadState(int state) {
        mState = state;
    }

    @Override
    public int getFileLoadState() {
        return mState;
    }

    @Override
    public void updateProgress(long current, long total, long speed) {
        // The values are stored exactly as passed, without any check that current stays within
        // total.
        mCurrentSize = current;
        mTotalSize = total;
        mSpeed = speed;
    }

    @Override
    public long getCurrentSize() {
        return mCurrentSize;
    }

    @Override
    public long getTotalSize() {
        return mTotalSize;
    }

    @Override
    public long getDownloadSpeed() {
        return mSpeed;
    }
}
