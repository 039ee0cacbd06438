package com.iflytek.lib.basefunction.localaudio;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's audio files from MediaStore on a background thread. Each result is a new
 * instance of the ILocalAudioInfo class named in start; files no longer on disk are left out.
 * The listener is called on that thread unless the scan was cancelled.
 */
public class LocalAudioScanHelper {
    private volatile boolean mCanceled;

    public void start(final Context context, final OnScanLocalAudioListener listener, final String infoClassName) {
        mCanceled = false;
        new Thread(() -> {
            ArrayList<ILocalAudioInfo> items = scan(context, infoClassName);
            if (!mCanceled && listener != null) {
                listener.onLoadLocalAudioComplete(items);
            }
        }, "LocalAudioScan").start();
    }

    public void cancel() {
        mCanceled = true;
    }

    protected ArrayList<ILocalAudioInfo> scan(Context context, String infoClassName) {
        ArrayList<ILocalAudioInfo> items = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext() && !mCanceled) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ILocalAudioInfo info = (ILocalAudioInfo) Class.forName(infoClassName).newInstance();
                info.setPath(path);
                info.setName(cursor.getString(1));
                info.setSinger(cursor.getString(2));
                info.setDuration(cursor.getLong(3));
                items.add(info);
            }
        } catch (Exception e) {
            Logger.log().e("LocalAudioScanHelper", "scan failed: " + e);
        }
        return items;
    }

    public interface OnScanLocalAudioListener {
        void onLoadLocalAudioComplete(ArrayList<ILocalAudioInfo> items);
    }
}
