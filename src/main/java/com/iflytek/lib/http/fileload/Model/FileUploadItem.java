/*
 * Holds one upload's target URL, source file and progress figures. The three constructors differ
 * only in how the File is built. updateProgress stores the raw numbers, and the getters clamp them
 * or fill them in when read.
 */
package com.iflytek.lib.http.fileload.Model;

import java.io.File;

public class FileUploadItem {
    public String mId;
    public String mUrl;
    public String mFileUrl;
    /**
     * Starts at -1, and nothing in this class changes it; callers read and assign it directly.
     */
    public int mUploadState = -1;
    private long mTotalSize;
    private long mCurrentSize;
    private long mUploadSpeed;
    public File mUploadingFile;

    /**
     * 上传文件信息
     *
     * @param url         请求路径
     * @param filePath    上传文件的绝对路径，如： /sdcard/test.json
     */
    public FileUploadItem(String id, String url, String filePath) {
        mId = id;
        mUrl = url;
        mUploadingFile = new File(filePath);
    }

    /**
     * 上传文件信息
     *
     * @param filePath    文件路径，如：/sdcard
     * @param fileDir     文件名称，如：/测试文件夹/测试文件.jpg
     * @param url         请求路径
     */
    public FileUploadItem(String id, String url, String filePath, String fileDir) {
        mId = id;
        mUrl = url;
        // new File(parent, child) joins the two parts, so /sdcard and /a/b.jpg give
        // /sdcard/a/b.jpg.
        mUploadingFile = new File(filePath, fileDir);
    }

    /**
     * 上传文件信息
     *
     * @param url         请求路径
     * @param file        上传的文件
     */
    public FileUploadItem(String id, String url, File file) {
        mId = id;
        mUrl = url;
        mUploadingFile = file;
    }

    public void updateProgress(long current, long total, long speed) {
        mCurrentSize = current;
        mTotalSize = total;
        mUploadSpeed = speed;
    }

    public long getCurrentSize() {
        // A negative stored count reads as 0, but the stored value itself is left unchanged.
        if (mCurrentSize < 0) {
            return 0;
        }
        return mCurrentSize;
    }

    public long getTotalSize() {
        // A missing total (0 or less) is replaced by the file's length and kept, so later calls
        // skip the disk. File.length() gives 0 for a file that does not exist, so in that case the
        // lookup repeats on every call.
        if (mTotalSize <= 0) {
            mTotalSize = mUploadingFile.length();
        }
        return mTotalSize;
    }

    public long getUploadSpeed() {
        if (mUploadSpeed < 0) {
            return 0;
        }
        return mUploadSpeed;
    }
}
