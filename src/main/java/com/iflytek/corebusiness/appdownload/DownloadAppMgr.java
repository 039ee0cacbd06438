package com.iflytek.corebusiness.appdownload;

import android.content.Context;

import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.ToastUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads app installers through FileLoadAPI, one task per url at a time; a url already
 * downloading is not queued again.
 */
public class DownloadAppMgr {
    private static DownloadAppMgr sInstance;
    private final Context mContext;
    private final Set<String> mDownloading = Collections.synchronizedSet(new HashSet<>());

    private DownloadAppMgr(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DownloadAppMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadAppMgr(context);
        }
        return sInstance;
    }

    /** Resumable download with results on the main thread. */
    public void addKuYinTask(ApkDownloadItem item, OnTaskListener listener, String tip) {
        addDownloadTask(item, listener, true, true, tip);
    }

    /**
     * resume continues an earlier partial download; optUIThread delivers the results on the main
     * thread. A non-empty tip is shown as a toast when the task starts.
     */
    public void addDownloadTask(ApkDownloadItem item, final OnTaskListener listener, boolean resume,
                                boolean optUIThread, String tip) {
        final String url = item.getDownloadUrl();
        if (StringUtil.isEmpty(url) || !mDownloading.add(url)) {
            return;
        }
        if (StringUtil.isNotEmpty(tip)) {
            ToastUtil.toast(mContext, tip);
        }
        FileLoadAPI.getInstance().downLoad(url, new OnDownloadListener() {
            @Override
            public void onDownloadProgress(String id, long current, long total, long speed, IDownloadItem... items) {
            }

            @Override
            public void onDownloadError(String id, int errorCode, IDownloadItem... items) {
                mDownloading.remove(url);
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onDownloadComplete(String id, IDownloadItem... items) {
                mDownloading.remove(url);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, resume, optUIThread, item);
    }

    public boolean checkDownloading(String url) {
        return url != null && mDownloading.contains(url);
    }

    public interface OnTaskListener {
        void onComplete();

        void onError();
    }
}
