/*
 * Runs JpegExporter.exportByCrop for one PhotoProcessInfo and notifies the registered callbacks.
 * The work runs on an AsyncTask thread, or, when linear execution is chosen, on the caller's
 * thread. Success is judged by whether the destination file exists afterwards, not by
 * exportByCrop's return value. Callbacks are held as weak references, so a listener that is
 * collected is skipped silently.
 */
package com.iflytek.kuyin.bizmvdiy.album;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.kuyin.bizmvdiy.album.model.PhotoProcessInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class PhotoProcessTask extends AsyncTask<PhotoProcessInfo, Void, PhotoProcessInfo> {

    public static final String PRE_HEAD = "file://";

    private PhotoProcessInfo mProcessInfo;
    private LinkedList<WeakReference<IResultCallback>> mCallbacks;
    private boolean mIsFinished = false;
    private boolean mLinearExecute = false;
    private int mRate;

    /**
     * This constructor leaves mCallbacks null, so adding, removing and reporting do nothing, and
     * the task starts out finished.
     */
    public PhotoProcessTask() {
        mIsFinished = true;
    }

    /**
     * rate is passed to exportByCrop as-is: 0 gives 1:1, 1 gives 4:3, 2 gives 9:16.
     */
    public PhotoProcessTask(PhotoProcessInfo processInfo, IResultCallback callback, boolean linearExecute, int rate) {
        mProcessInfo = processInfo;
        mCallbacks = new LinkedList<WeakReference<PhotoProcessTask.IResultCallback>>();
        mCallbacks.add(new WeakReference<IResultCallback>(callback));
        mLinearExecute = linearExecute;
        this.mIsFinished = false;
        this.mRate = rate;
    }

    public void addCallback(IResultCallback callback) {
        if (mCallbacks != null) {
            mCallbacks.add(new WeakReference<IResultCallback>(callback));
        }
    }

    /**
     * Removes every entry that holds this exact callback, compared by identity. Entries whose
     * referent has been collected stay in the list.
     */
    public void removeCallback(IResultCallback callback) {
        if (mCallbacks != null) {
            Iterator<WeakReference<IResultCallback>> iterator = mCallbacks.iterator();
            while (iterator.hasNext()) {
                IResultCallback tmp = iterator.next().get();
                if (tmp != null && tmp == callback) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        setFinished(false);
    }

    @Override
    public PhotoProcessInfo doInBackground(PhotoProcessInfo... arg) {
        PhotoProcessInfo info = arg[0];
        // A cancelled task or an empty source path returns info untouched. In linear mode
        // onPostExecute then reports success or failure from whatever file already exists.
        if (isCancelled() || TextUtils.isEmpty(info.getOriginalPath())) {
            return info;
        }

        try {
            /**
             * 此方法会为info设置config
             */
            JpegExporter.exportByCrop(info, mRate);
        } catch (OutOfMemoryError oom) {
            // In async mode this callback runs on the worker thread, not the main thread.
            reportOOM();
        }

        return info;
    }

    @Override
    public void onPostExecute(PhotoProcessInfo info) {
        Log.i("load", "end:\n" + info.getOriginalPath());
        setFinished(true);
        // Callbacks get mProcessInfo, which is the same object that execute() passes in.
        if (!isCancelled()) {
            if (TextUtils.isEmpty(info.getDestinationPath())) {
                reportFail();
            } else {
                File file = new File(info.getDestinationPath());
                if (file.exists()) {
                    reportSuccess();
                } else {
                    reportFail();
                }
            }
        }
    }

    /**
     * Linear mode calls doInBackground and onPostExecute directly on the current thread and skips
     * onPreExecute, so mIsFinished is only set to true at the end.
     */
    public void execute() {
        if (mLinearExecute) {
            PhotoProcessInfo info = doInBackground(mProcessInfo);
            onPostExecute(info);
        } else {
            super.execute(mProcessInfo);
        }
    }

    private void reportFail() {
        if (mCallbacks != null) {
            for (WeakReference<IResultCallback> callback : mCallbacks) {
                IResultCallback tmp = callback.get();
                if (tmp != null) {
                    tmp.onFailed(mProcessInfo);
                }
            }
        }
    }

    private void reportSuccess() {
        if (mCallbacks != null) {
            for (WeakReference<IResultCallback> callback : mCallbacks) {
                IResultCallback tmp = callback.get();
                if (tmp != null) {
                    tmp.onSuccessed(mProcessInfo);
                }
            }
        }
    }

    private void reportOOM() {
        if (mCallbacks != null) {
            for (WeakReference<IResultCallback> callback : mCallbacks) {
                IResultCallback tmp = callback.get();
                if (tmp != null) {
                    tmp.onOOM();
                }
            }
        }
    }

    public PhotoProcessInfo getProcessInfo() {
        return mProcessInfo;
    }

    public void setProcessInfo(PhotoProcessInfo processInfo) {
        mProcessInfo = processInfo;
    }

    public boolean isFinished() {
        return mIsFinished;
    }

    public void setFinished(boolean mIsFinished) {
        this.mIsFinished = mIsFinished;
    }

    public interface IResultCallback {
        void onOOM();

        void onSuccessed(PhotoProcessInfo info);

        void onFailed(PhotoProcessInfo info);
    }
}
