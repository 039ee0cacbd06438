package com.iflytek.kuyin.bizmvdiy.album;

import android.content.Context;

import com.iflytek.lib.basefunction.file.FolderMgr;

import java.io.File;

/**
 * Where the crops of the chosen pictures go: a folder of files "<key>_<time>.jpg", the key made
 * from the picture's path, so that older crops of one picture can be found and removed.
 */
public class SelectPhotoManager {
    private static SelectPhotoManager sInstance;

    private SelectPhotoManager(Context context) {
    }

    /** Read each time, as FolderMgr may be set up again (another storage root). */
    private static File dir() {
        return new File(FolderMgr.getInstance().getImageDir(), "mvdiy");
    }

    public static synchronized SelectPhotoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SelectPhotoManager(context);
        }
        return sInstance;
    }

    /** Newer by the time the file was written; same time falls back to the larger number in the name. */
    private static boolean isNewer(File a, File b) {
        if (a.lastModified() != b.lastModified()) {
            return a.lastModified() > b.lastModified();
        }
        String x = a.getName(), y = b.getName();
        return x.length() != y.length() ? x.length() > y.length() : x.compareTo(y) > 0;
    }

    private static String key(String originalPath) {
        return Integer.toHexString(originalPath.toLowerCase().hashCode());
    }

    /**
     * A new file for a crop of the picture.
     */
    public String newDestPath(String originalPath) {
        dir().mkdirs();
        return new File(dir(), key(originalPath) + "_" + System.nanoTime() + ".jpg").getAbsolutePath();
    }

    /**
     * Deletes the crops of the picture but the newest.
     */
    public void deleteOldCroppedResult(String originalPath) {
        File[] crops = dir().listFiles((dir, name) -> name.startsWith(key(originalPath) + "_"));
        File newest = null;
        for (File f : crops == null ? new File[0] : crops) {
            if (newest == null || isNewer(f, newest)) {
                newest = f;
            }
        }
        for (File f : crops == null ? new File[0] : crops) {
            if (f != newest) {
                f.delete();
            }
        }
    }
}
