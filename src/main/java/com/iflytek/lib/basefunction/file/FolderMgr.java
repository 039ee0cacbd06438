/*
 * Hands out absolute paths of the app's storage folders, all under one base directory picked once
 * by init: the external files directory, or the internal files directory when the external one is
 * null. One lazily created instance holds that base path, so init must run before any getter. Each
 * folder getter goes through dir, which creates the folder and its parents on every call before
 * returning the path, so callers can write into it at once. Cache files are named by the MD5 of
 * their url, so one url always maps to one file. Static helpers build ring file names and measure
 * or delete whole folder trees.
 */
package com.iflytek.lib.basefunction.file;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.lib.utility.MD5Helper;

import java.io.File;

/**
 * 应用的文件目录：在应用的外部文件目录(无外部存储时为内部files目录)下分子目录。
 * 应用启动时调用init(context)。
 */
public class FolderMgr {

    private static FolderMgr sInstance;
    /**
     * Absolute base path, set only by init; the getters below all build on it.
     */
    private String mBaseDir;

    /**
     * Synchronized so two threads racing on the first call can't create two instances.
     */
    public static synchronized FolderMgr getInstance() {
        if (sInstance == null) {
            sInstance = new FolderMgr();
        }
        return sInstance;
    }

    public void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        mBaseDir = base.getAbsolutePath();
    }

    public String getBaseDir() {
        return mBaseDir;
    }

    /** 子目录的路径，不存在时创建 */
    private String dir(String name) {
        File f = new File(mBaseDir, name);
        // The result of mkdirs is ignored: it is false both when the folder already exists and
        // when creation fails, and the path is returned in either case.
        f.mkdirs();
        return f.getAbsolutePath();
    }

    public String getRingringBaseDir() {
        return dir("ring");
    }

    public String getAudioCacheDir() {
        return dir("cache/audio");
    }

    public String getAudioCacheFilePath(String url) {
        // The cache file name is the MD5 of the whole url with no extension, so a url with a
        // different query string gets a different file.
        return getAudioCacheDir() + File.separator + MD5Helper.md5Encode(url);
    }

    public File getAudioCacheFile(String url) {
        return new File(getAudioCacheFilePath(url));
    }

    public File getVideoCacheFile(String url) {
        return new File(dir("cache/video"), MD5Helper.md5Encode(url));
    }

    public String getVideoBgmDir() {
        return dir("videobgm");
    }

    public String getImageDir() {
        return dir("image");
    }

    /** 作品文件按作品id分目录，放在来电秀下载目录下，来电秀缓存的大小与清理都包括它们 */
    public String getMvFileSavePath(String parentFolder) {
        // Example: parentFolder "123" gives <base>/phoneshow/123; a null parentFolder gives the
        // phoneshow folder itself, the same path as getPhoneShowDownloadDir.
        return dir("phoneshow" + File.separator + (parentFolder == null ? "" : parentFolder));
    }

    public String getPhoneShowDownloadDir() {
        return dir("phoneshow");
    }

    public String getAppSaveDir() {
        return dir("app");
    }

    /** 以分隔符结尾 */
    public String getConfigDir() {
        // The trailing separator lets callers append a file name directly.
        return dir("config") + File.separator;
    }

    public static String getCallRecordDir() {
        // Static, but it goes through the singleton, so it still needs init to have run.
        return getInstance().dir("callrecord");
    }

    public static File getCallRecordFile(String fileName) {
        // A null or empty name returns null rather than the folder itself.
        return TextUtils.isEmpty(fileName) ? null : new File(getCallRecordDir(), fileName);
    }

    /** 铃声保存的文件名："歌名-歌手.扩展名"，无歌手时用应用名，扩展名取自url(默认mp3) */
    public static String getRingTitle(String title, String singer, String appName, String url) {
        String name = TextUtils.isEmpty(title) ? "ring" : title;
        String by = TextUtils.isEmpty(singer) ? appName : singer;
        if (!TextUtils.isEmpty(by)) {
            name += "-" + by;
        }
        String ext = "mp3";
        if (url != null) {
            // Cuts off the query and fragment, so "a.m4a?x=1" is looked at as "a.m4a".
            String path = url.split("[?#]")[0];
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
                ext = path.substring(dot + 1);
            }
        }
        // Characters that file systems reject are turned into "_" in the name part only; the
        // extension is appended afterwards.
        return name.replaceAll("[\\\\/:*?\"<>|]", "_") + "." + ext;
    }

    public long calcFileSize(File file) {
        // A null or missing file counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the folder can't be read, and that folder then adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += calcFileSize(child);
            }
        }
        return size;
    }

    public static void recursionDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete only removes empty folders; for a plain file
        // listFiles is null and it is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                recursionDeleteFile(child);
            }
        }
        // The delete result is ignored, so a file that can't be removed is skipped without notice.
        file.delete();
    }
}
