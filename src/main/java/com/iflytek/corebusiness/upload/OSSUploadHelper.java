package com.iflytek.corebusiness.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.lib.utility.logprinter.Logger;

/**
 * Uploads a work's audio file to the cloud object storage and hands back its url. That storage
 * service (and its SDK) can't be had here, so every upload reports start and then failure, on the
 * main thread; no url is ever made up.
 */
public class OSSUploadHelper {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void initAndStart(Context context, String filePath, final OnOSSUploadListener listener) {
        mHandler.post(() -> {
            listener.onUploadStart();
            Logger.log().e("OSSUploadHelper", "no object storage service for " + filePath);
            listener.onUploadFailed();
        });
    }

    public void cancelUpload(Context context) {
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface OnOSSUploadListener {
        void onUploadStart();

        void onUploadProgress(int progress, long uploadedSize, long totalSize);

        void onUploadFailed();

        void onUploadSuccess(String url);
    }
}
