/*
 * Describes a ringtone download linked to an MV. The ring URL is what gets fetched, but an
 * optional target URL, when non-empty, becomes the key for both the cache file and the saved file
 * name. Files go to the audio cache directory, and the downloader writes state and progress into
 * the item.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.text.TextUtils;

import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.utility.MD5Helper;
import com.iflytek.lib.utility.StringUtil;

import java.io.File;

/**
 * mv下载铃声的item
 */
public class MvRingDownloadItem implements IDownloadItem {
    private String url;
    private String id;
    private int downloadState = -1;
    /**
     * Optional key that replaces the ring URL when locating and naming the cached file.
     */
    private String mCacheTargetUrl;

    private long current;
    private long total;
    private long speed;

    public MvRingDownloadItem(String ringUrl, String targetUrl) {
        this.url = ringUrl;
        // A null or empty ring URL leaves the id null.
        if (!TextUtils.isEmpty(ringUrl)) {
            this.id = String.valueOf(ringUrl.hashCode());
        }
        mCacheTargetUrl = targetUrl;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public File getCacheFile() {

        // With target "b" and ring URL "a", the cache file is keyed by "b"; an empty target falls
        // back to "a".
        File cacheAudioFile = FolderMgr.getInstance().getAudioCacheFile(StringUtil.isNotEmpty(mCacheTargetUrl) ? mCacheTargetUrl : url);
        return cacheAudioFile;
    }

    @Override
    public String getDestFileSavePath() {
        // Downloads land directly in the audio cache directory, not in a per-MV folder.
        return FolderMgr.getInstance().getAudioCacheDir();
    }

    @Override
    public String getDestFileSaveName() {
        // The name uses the same key choice as getCacheFile and has no extension.
        String fileName = MD5Helper.md5Encode(StringUtil.isNotEmpty(mCacheTargetUrl) ? mCacheTargetUrl : url);
        return fileName;
    }

    @Override
    public void updateFileLoadState(int downloadState) {
        this.downloadState = downloadState;
    }

    @Override
    public String getDownloadUrl() {
        // The ring URL is downloaded even when a target URL decides where the file is stored.
        return url;
    }

    @Override
    public void updateProgress(long current, long total, long speed) {
        this.total = total;
        this.current = current;
        this.speed = speed;
    }

    @Override
    public int getFileLoadState() {
        return downloadState;
    }

    @Override
    public long getCurrentSize() {
        return current;
    }

    @Override
    public long getTotalSize() {
        return total;
    }

    @Override
    public long getDownloadSpeed() {
        return speed;
    }
}
