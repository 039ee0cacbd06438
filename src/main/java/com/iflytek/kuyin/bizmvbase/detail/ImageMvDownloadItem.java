/*
 * Describes one image download for the file loader: the source URL, where the file is saved, and
 * the progress and state the loader writes back. The id and the file name both come from the MD5
 * of the URL. The same URL therefore always yields the same id and the same "<md5>.dat" name,
 * inside the folder that FolderMgr resolves from parentFolder. The cached copy is looked up
 * through FrescoHelper for the same URL.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.utility.MD5Helper;

import java.io.File;

public class ImageMvDownloadItem implements IDownloadItem {
    private String url;
    /**
     * -1 stands for "no state reported yet" until updateFileLoadState first runs.
     */
    private int downloadState = -1;
    private long speed;
    private String id;
    private long total;
    private long current;
    private String parentFolder;

    public ImageMvDownloadItem(String parentFolder, String url) {
        this.parentFolder = parentFolder;
        this.url = url;
        // Computed once here; getDestFileSaveName recomputes the same hash on every call, so the
        // id and the name stem are always equal.
        this.id = MD5Helper.md5Encode(url);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public File getCacheFile() {
        return FrescoHelper.getCacheFile(url);
    }

    @Override
    public String getDestFileSavePath() {
        return FolderMgr.getInstance().getMvFileSavePath(parentFolder);
    }

    @Override
    public String getDestFileSaveName() {
        return MD5Helper.md5Encode(url) + ".dat";
    }

    @Override
    public String getDownloadUrl() {
        return url;
    }

    @Override
    public void updateProgress(long current, long total, long speed) {
        // The values are stored as given, with no check that current stays within total.
        this.total = total;
        this.current = current;
        this.speed = speed;
    }

    @Override
    public long getDownloadSpeed() {
        return speed;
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
    public void updateFileLoadState(int state) {
        this.downloadState = state;
    }

    @Override
    public int getFileLoadState() {
        return downloadState;
    }
}
