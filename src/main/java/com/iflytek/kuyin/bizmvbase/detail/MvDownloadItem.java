/*
 * Describes one MV video download for the downloader. The id is the URL's hash code, and files are
 * saved under a folder derived from the parent folder, named with the URL's MD5 plus ".dat". The
 * downloader writes state and progress into the item, which reports them back unchanged.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.utility.MD5Helper;

import java.io.File;

public class MvDownloadItem implements IDownloadItem {
    private String mParentFolder;
    private String url;
    private String id;
    /**
     * -1 until the downloader first reports a state.
     */
    private int downloadState = -1;

    private long current;
    private long total;
    private long speed;

    public MvDownloadItem(String parentFolder, String url) {
        mParentFolder = parentFolder;
        this.url = url;
        // A null URL leaves the id null.
        if (url != null) {
            this.id = String.valueOf(url.hashCode());
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public File getCacheFile() {

        // The cache file is looked up by URL in the video cache, separate from the save path
        // below.
        File cacheAudioFile = FolderMgr.getInstance().getVideoCacheFile(url);
        return cacheAudioFile;
    }

    @Override
    public String getDestFileSavePath() {
        return FolderMgr.getInstance().getMvFileSavePath(mParentFolder);
    }

    @Override
    public String getDestFileSaveName() {
        // The MD5 of the URL gives equal URLs the same file name, so a repeated download targets
        // the same file.
        String fileName = MD5Helper.md5Encode(url) + ".dat";
        return fileName;
    }

    @Override
    public void updateFileLoadState(int downloadState) {
        this.downloadState = downloadState;
    }

    @Override
    public String getDownloadUrl() {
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
