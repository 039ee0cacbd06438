/*
 * Downloads a URL through an OkHttp asynchronous call from a byte offset, handing the body to the
 * listener in chunks. start builds the request (a Range header when offset > 0) and enqueues it,
 * and OkHttp then calls onFailure or onResponse on its own thread. cancel may come from any other
 * thread: it sets the volatile flag, which stops the read loop and silences later error and
 * completion callbacks.
 */
package com.iflytek.lib.http.request;

import com.iflytek.lib.http.listener.OnStreamRequestListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 流式请求：从offset开始读取url，每读到bufSize以内的一块数据就回调一次
 * 错误码：-1 超时，-2 网络异常或地址无效，其余为HTTP状态码
 */
public class StreamRequest implements Callback {
    private final String mUrl;
    private final long mOffset;
    private final int mBufSize;
    private final OnStreamRequestListener mListener;
    private Call mCall;
    private volatile boolean mCanceled;

    public StreamRequest(String url, long offset, int bufSize, OnStreamRequestListener listener) {
        mUrl = url;
        mOffset = offset;
        // A size of zero or less falls back to 4096 bytes per read.
        mBufSize = bufSize > 0 ? bufSize : 4096;
        mListener = listener;
    }

    public StreamRequest start(OkHttpClient client) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(mUrl);
        } catch (IllegalArgumentException e) {
            // 无效地址与其它失败一样经onRequestError报告
            onError(-2, e.getMessage());
            // mCall stays null here, which cancel allows for.
            return this;
        }
        if (mOffset > 0) {
            // Example: offset 1000 sends "bytes=1000-". Offset 0 asks for the whole resource.
            builder.header("RANGE", "bytes=" + mOffset + "-");
        }
        mCall = client.newCall(builder.build());
        mCall.enqueue(this);
        return this;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A read timeout maps to -1 and any other I/O failure to -2, as listed in the class
        // comment.
        onError(e instanceof SocketTimeoutException ? -1 : -2, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        // try-with-resources closes the body on every path, including errors and cancel.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                // Any non-2xx status is reported with its HTTP code, for example 404 or 416.
                onError(response.code(), response.message());
                return;
            }
            // This is -1 when the length is unknown. For a Range request it counts only the bytes
            // after offset, and so does downloaded.
            long total = body.contentLength();
            mListener.onStartOpenStream(total, response.header("Content-Type"));
            InputStream is = body.byteStream();
            // The same buffer is refilled on every read, so a listener must copy the data out
            // before returning.
            byte[] buf = new byte[mBufSize];
            long downloaded = 0;
            int len;
            while (!mCanceled && (len = is.read(buf)) != -1) {
                downloaded += len;
                mListener.onStreamData(buf, len, downloaded, total);
            }
            if (!mCanceled) {
                // Completion is reported only when the stream ended without a cancel.
                mListener.onRequestComplete(response.code());
            }
        } catch (IOException e) {
            // A read error after onStartOpenStream is reported like a network failure. After
            // cancel, onError drops it.
            onFailure(call, e);
        }
    }

    private void onError(int code, String msg) {
        if (!mCanceled) {
            mListener.onRequestError(code, msg);
        }
    }

    public void cancel() {
        mCanceled = true;
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
