/*
 * Builds one list in stages. It first reads every row of the MediaStore video table. Optionally it
 * then adds .mp4 files from a folder under external storage that the table did not already list.
 * Finally it sorts the list and hands it to the listener. add is the single gate for both sources,
 * so the existence check and the duration filter apply to each alike. The setters must be called
 * before run starts.
 */
package com.iflytek.corebusiness.helper;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;

import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the device's videos from MediaStore (and, when asked, the .mp4 files of the "douyin"
 * folder that the short-video app saves to), leaving out missing files and, with a filter set,
 * videos longer than it (ms). needSort orders the list newest first. The listener is called on the
 * running thread.
 */
public class LocalVideoScanRunnable implements Runnable {
    private static final String DOUYIN_DIR = "douyin";
    private final Context mContext;
    private final OnLocalVideoScanCompleteListener mListener;
    private final boolean mNeedSort;
    private boolean mNeedScanDouyin;
    private long mFilterDuration;

    public LocalVideoScanRunnable(Context context, OnLocalVideoScanCompleteListener listener, boolean needSort) {
        mContext = context;
        mListener = listener;
        mNeedSort = needSort;
    }

    public void setNeedScanDouyin(boolean needScanDouyin) {
        mNeedScanDouyin = needScanDouyin;
    }

    public void setFilterDuration(long filterDuration) {
        mFilterDuration = filterDuration;
    }

    @Override
    public void run() {
        ArrayList<LocalVideo> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        // try-with-resources closes the cursor even if a row throws. A failed query is logged and
        // the scan keeps whatever rows were read, so the folder pass still runs.
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns come back in projection order: path, display name, then duration.
                add(list, cursor.getString(0), cursor.getString(1), cursor.getLong(2));
            }
        } catch (Exception e) {
            Logger.log().e("LocalVideoScanRunnable", "scan failed: " + e);
        }
        // listFiles returns null for a missing or unreadable folder, and the loop's null check
        // turns that into no files.
        File[] files = mNeedScanDouyin ? new File(Environment.getExternalStorageDirectory(), DOUYIN_DIR).listFiles() : null;
        for (int i = 0; files != null && i < files.length; i++) {
            // Skips files that MediaStore already reported, by exact path; contains is a linear
            // scan of the list so far.
            if (files[i].getName().endsWith(".mp4") && !contains(list, files[i].getPath())) {
                // Folder files have no stored duration, so it is read from the file's metadata. A
                // read failure gives 0, which always passes the filter.
                add(list, files[i].getPath(), files[i].getName(), readDuration(files[i].getPath()));
            }
        }
        if (mNeedSort) {
            // Newest first by file modification time; for example, files modified at 200 and 100
            // sort as 200, 100.
            Collections.sort(list, (a, b) -> Long.compare(new File(b.path).lastModified(), new File(a.path).lastModified()));
        }
        if (mListener != null) {
            mListener.onLocalVideoScanCompleted(list);
        }
    }

    private void add(ArrayList<LocalVideo> list, String path, String name, long duration) {
        // A filter of 0 or less turns length filtering off. For example, with a filter of 15000, a
        // 15000 ms video stays and a 15001 ms one is dropped.
        if (path == null || !new File(path).exists() || (mFilterDuration > 0 && duration > mFilterDuration)) {
            return;
        }
        LocalVideo video = new LocalVideo();
        video.path = path;
        video.displayName = name;
        video.duration = duration;
        list.add(video);
    }

    private static boolean contains(ArrayList<LocalVideo> list, String path) {
        for (LocalVideo video : list) {
            if (path.equals(video.path)) {
                return true;
            }
        }
        return false;
    }

    /** The media file's length in ms from its metadata, 0 when it can't be read. */
    public static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return NumberUtil.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0);
        } catch (Exception e) {
            return 0;
        } finally {
            // A failure in release is ignored, so the duration already read is still returned.
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
    }

    public interface OnLocalVideoScanCompleteListener {
        void onLocalVideoScanCompleted(ArrayList<LocalVideo> list);
    }
}
