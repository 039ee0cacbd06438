/*
 * Single entry point for file transfers. It owns one OkHttp client with a 15 s connect and 30 s
 * read timeout, a three-thread pool handed to each MultiFileDownloader, and a main-thread Handler
 * exposed through getDelivery. downLoad builds a MultiFileDownloader, starts it at once and
 * returns it. stream starts a StreamRequest on the same client.
 */
package com.iflytek.lib.http.fileload;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.http.listener.OnStreamRequestListener;
import com.iflytek.lib.http.request.StreamRequest;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 文件下载及流式读取入口
 */
public class FileLoadAPI {
    private static FileLoadAPI sInstance;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * A fixed pool of three, so at most three tasks submitted here run at once and the rest wait
     * in its queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public static synchronized FileLoadAPI getInstance() {
        if (sInstance == null) {
            sInstance = new FileLoadAPI();
        }
        return sInstance;
    }

    /**
     * 断点续传下载，回调在主线程
     */
    public MultiFileDownloader downLoad(String id, OnDownloadListener listener, IDownloadItem... items) {
        // Defaults to resume and optUIThread both set to true.
        return downLoad(id, listener, true, true, items);
    }

    public MultiFileDownloader downLoad(String id, OnDownloadListener listener, boolean resume, boolean optUIThread, IDownloadItem... items) {
        // The downloader is already started when it is returned.
        MultiFileDownloader downloader = new MultiFileDownloader(mExecutor, id, listener, resume, optUIThread, items);
        downloader.startDownload();
        return downloader;
    }

    /**
     * 读取url的全部内容，params为附加的查询参数；回调在后台线程（url无效时立即回调onRequestError）
     */
    public StreamRequest stream(String url, Map<String, String> params, OnStreamRequestListener listener) {
        // HttpUrl.parse gives null for a malformed or non-http(s) url; the params are then dropped
        // and the raw url is passed on.
        HttpUrl base = HttpUrl.parse(url);
        if (params != null && base != null) {
            HttpUrl.Builder builder = base.newBuilder();
            for (Map.Entry<String, String> item : params.entrySet()) {
                builder.addQueryParameter(item.getKey(), item.getValue());
            }
            url = builder.toString();
        }
        // Reads from offset 0.
        return stream(url, 0L, 0, listener);
    }

    public StreamRequest stream(String url, long offset, int bufSize, OnStreamRequestListener listener) {
        return new StreamRequest(url, offset, bufSize, listener).start(mClient);
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * Package-private so DownloadTask runs its requests on this same client.
     */
    OkHttpClient getClient() {
        return mClient;
    }
}
