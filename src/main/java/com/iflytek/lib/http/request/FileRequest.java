/*
 * Base for blocking file requests run on an OkHttp client passed in by the caller. execute builds
 * the request, runs it once and hands a successful response to the subclass's parseResult. It
 * returns null for a failed status, a missing request or cancellation. mListener holds an optional
 * progress listener for subclasses.
 */
package com.iflytek.lib.http.request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件请求基类：同步执行，HTTP出错时结果为null
 */
public abstract class FileRequest<T> implements IKuYinRequest<T> {
    protected String mUrl;
    protected String mFilePath;
    protected OnProgressListener mListener;
    private volatile Call mCall;
    private volatile boolean mCanceled;

    public interface OnProgressListener {
        void onProgress(String id, long current, long total, long speed);
    }

    protected FileRequest(String url, String filePath) {
        mUrl = url;
        mFilePath = filePath;
    }

    public void setListener(OnProgressListener listener) {
        mListener = listener;
    }

    @Override
    public Headers getRequestHeader() {
        return null;
    }

    public T execute(OkHttpClient client) throws IOException {
        Request request = generateRequest();
        // Cancel is checked before and after the call is created, so a cancel that lands before
        // mCall is stored still returns null.
        if (request == null || mCanceled) {
            return null;
        }
        mCall = client.newCall(request);
        if (mCanceled) {
            return null;
        }
        try (Response response = mCall.execute()) {
            // The response is closed once parseResult returns, so parseResult must finish reading
            // the body itself.
            return response.isSuccessful() ? parseResult(response) : null;
        }
    }

    @Override
    public void cancel() {
        mCanceled = true;
        if (mCall != null) {
            mCall.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }
}
