/*
 * Central hub for API requests. It holds the OkHttp client, a cached thread pool for background
 * work, a main-thread Handler for callbacks, the protocol, and a disk cache of Java-serialized
 * results. init must run before requests are built: it sets the protocol used by every GetRequest
 * and PostRequest, sets the cache folder, and installs the protocol as the client's hostname
 * verifier. Cache files are named by the MD5 hex of their key, so any key string becomes a
 * fixed-length file name.
 */
package com.iflytek.lib.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.iflytek.lib.http.interceptors.LoggerInterceptor;
import com.iflytek.lib.http.params.IRequestParams;
import com.iflytek.lib.http.protocol.IRequestProtocol;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.ByteString;

/**
 * 接口请求入口：init时装入协议，request(params)生成GET或POST请求；结果按key序列化缓存在cache目录
 */
public class KuYinRequestAPI {
    private static final String TAG = "KuYinRequestAPI";
    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final KuYinRequestAPI sInstance = new KuYinRequestAPI();
    /**
     * A cached pool starts a new thread whenever all existing ones are busy, so enqueued calls
     * never wait for a free thread.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Not final because init replaces it with a copy that has the hostname verifier.
     */
    private OkHttpClient mClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS).addInterceptor(new LoggerInterceptor()).build();
    private IRequestProtocol mProtocol;
    private File mCacheDir;

    public static KuYinRequestAPI getInstance() {
        return sInstance;
    }

    public void init(Context context, IRequestProtocol protocol) {
        mProtocol = protocol;
        mCacheDir = new File(context.getCacheDir(), "kuyin_request");
        // newBuilder keeps the logging interceptor and timeouts, and the new client shares the old
        // one's connection pool.
        mClient = mClient.newBuilder().hostnameVerifier(protocol).build();
    }

    public BaseRequest request(IRequestParams params) {
        // Any other method, null included, becomes a POST.
        if ("GET".equalsIgnoreCase(params.getRequestMethod())) {
            return new GetRequest(params, mProtocol);
        }
        return new PostRequest(params, mProtocol);
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public BaseResult getCacheResult(String key) {
        // -1 means the entry never expires.
        return getCacheResult(key, -1);
    }

    /**
     * @param expireTime 毫秒，-1 为永不过期；过期或读取失败时返回null
     */
    public BaseResult getCacheResult(String key, long expireTime) {
        File file = getCacheFile(key);
        if (file == null || !file.exists()
                || (expireTime > 0 && System.currentTimeMillis() - file.lastModified() > expireTime)) {
            return null;
        }
        try (FileInputStream fileIn = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fileIn)) {
            // Any read failure, including a stored class that no longer matches, returns null and
            // leaves the file in place.
            return (BaseResult) in.readObject();
        } catch (Exception e) {
            Logger.log().e(TAG, "read cache failed: " + e);
            return null;
        }
    }

    public void saveCache(String key, BaseResult result) {
        File file = getCacheFile(key);
        if (file == null) {
            return;
        }
        // The folder is created on each save because it may not exist yet or may have been
        // cleared.
        mCacheDir.mkdirs();
        try (FileOutputStream fileOut = new FileOutputStream(file); ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeObject(result);
        } catch (Exception e) {
            Logger.log().e(TAG, "save cache failed: " + e);
            // A partly written file is removed so a later read won't find a broken object.
            file.delete();
        }
    }

    private File getCacheFile(String key) {
        // Before init, or with a null key, there is no file, so saves are skipped and reads return
        // null.
        return mCacheDir == null || key == null ? null : new File(mCacheDir, ByteString.encodeUtf8(key).md5().hex());
    }

    public void printInterfaceRequestLog(String tag, String msg) {
        Logger.log().d(tag, msg);
    }

    public void printJsonLog(String tag, String msg, Object obj) {
        try {
            // Serialization errors fall back to the object's toString, so logging never throws.
            Logger.log().d(tag, msg + JSON.toJSONString(obj));
        } catch (RuntimeException e) {
            Logger.log().d(tag, msg + obj);
        }
    }

    private static class GetRequest extends BaseRequest {
        GetRequest(IRequestParams params, IRequestProtocol protocol) {
            super(params, protocol);
        }

        @Override
        public Request generateRequest() {
            // The protocol builds the URL from the params; a GET sends no body.
            return new Request.Builder().url(mProtocol.generateUrl(mRequestParams)).headers(getRequestHeader()).get().build();
        }
    }

    private static class PostRequest extends BaseBodyRequest {
        PostRequest(IRequestParams params, IRequestProtocol protocol) {
            super(params, protocol);
        }

        @Override
        public Request generateRequest() {
            // Same URL as GET, plus the body built by BaseBodyRequest.
            return new Request.Builder().url(mProtocol.generateUrl(mRequestParams)).headers(getRequestHeader()).post(generateRequestBody()).build();
        }
    }
}
