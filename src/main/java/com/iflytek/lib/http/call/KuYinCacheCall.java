/*
 * Runs one generated OkHttp request for a BaseRequest, either blocking or on the KuYinRequestAPI
 * thread pool. In enqueue, modes 1 and 2 with caching on first read the stored result and post it;
 * load then fetches from the network. load retries only transport errors, and whenever the cache
 * mode is non-zero it writes cacheable results back through saveCache. Cache and network callbacks
 * both go through the main-thread handler and are dropped if cancel has run by then. cancel also
 * aborts the OkHttp call in flight.
 */
package com.iflytek.lib.http.call;

import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 按缓存模式执行请求：1、2 先读缓存再请求网络，1、2、4 把可缓存的结果写入缓存（见AbsPBRequestParams）。
 * 网络错误最多重试getRetryCount()次；回调在主线程，取消后不再回调。
 */
public class KuYinCacheCall<T extends BaseResult> implements IKuYinRequestCall<T> {
    private final BaseRequest mRequest;
    private final boolean mIfCache;
    private final Request mHttpRequest;
    private volatile Call mCall;
    private volatile boolean mCanceled;

    /**
     * @throws IllegalStateException 无法生成请求时
     */
    public KuYinCacheCall(BaseRequest request, boolean ifCache) {
        mRequest = request;
        mIfCache = ifCache;
        // Built once and reused for every retry, so a request that can't be generated fails at
        // construction rather than inside enqueue.
        mHttpRequest = request.generateRequest();
        if (mHttpRequest == null) {
            throw new IllegalStateException("can not generate request: " + request.getRequestName());
        }
    }

    @Override
    public T execute() {
        try {
            return load();
        } catch (IOException e) {
            Logger.log().e("KuYinRequestAPI", mRequest.getRequestName() + " failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void enqueue(final OnRequestListener<T> requestListener, final OnCacheListener<T> cacheListener) {
        final KuYinRequestAPI api = KuYinRequestAPI.getInstance();
        api.execute(() -> {
            int mode = mRequest.getCacheMode();
            // The cache is read on the worker thread before the network call, so its post is
            // queued on the same main handler first and the cache callback always comes before the
            // network one.
            if (mIfCache && cacheListener != null && (mode == 1 || mode == 2)) {
                // With the default expire time of 0, getCacheResult treats the entry as never
                // expiring.
                final T cache = (T) api.getCacheResult(mRequest.getCacheKey(), mRequest.getCacheExpireTime());
                if (cache != null) {
                    api.post(() -> {
                        if (!mCanceled) {
                            cacheListener.onCacheResult(cache);
                        }
                    });
                }
            }
            Runnable callback;
            try {
                final T result = load();
                // requestListener is checked for null only when the result is delivered.
                callback = () -> requestListener.onResponse(result);
            } catch (final IOException e) {
                // Example: a 404 reply gives 404, a socket timeout gives -1, and any other
                // IOException, cancellation included, gives -2.
                final int code = e instanceof HttpException ? ((HttpException) e).code
                        : e instanceof SocketTimeoutException ? -1 : -2;
                callback = () -> requestListener.onRequestFailed(code, e.getMessage());
            }
            final Runnable deliver = callback;
            api.post(() -> {
                if (!mCanceled && requestListener != null) {
                    deliver.run();
                }
            });
        });
    }

    private T load() throws IOException {
        for (int i = 0; ; i++) {
            // A new Call is made for every attempt because an OkHttp Call can run only once. It is
            // stored so cancel can reach the current attempt.
            mCall = KuYinRequestAPI.getInstance().getClient().newCall(mHttpRequest);
            // Checked after mCall is stored, so a cancel that came before this point stops here
            // and a later one reaches mCall.cancel.
            if (mCanceled) {
                throw new IOException("Canceled");
            }
            try (Response response = mCall.execute()) {
                if (!response.isSuccessful()) {
                    throw new HttpException(response.code(), response.message());
                }
                T result = (T) mRequest.parseResult(response);
                // Mode 4 writes results here without ever reading them in enqueue.
                if (mRequest.getCacheMode() != 0 && result != null && result.canCache()) {
                    KuYinRequestAPI.getInstance().saveCache(mRequest.getCacheKey(), result);
                }
                return result;
            } catch (IOException e) {
                // Example: with a retry count of 2, attempts i = 0, 1 and 2 run, and the third
                // transport failure is thrown; HTTP errors and cancellation are thrown at once.
                if (e instanceof HttpException || mCanceled || i >= mRequest.getRetryCount()) {
                    throw e;
                }
            }
        }
    }

    @Override
    public void cancel() {
        // The flag is set before the call is cancelled, so the retry loop and any pending posts
        // see it.
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    private static class HttpException extends IOException {
        /**
         * HTTP status, passed on to onRequestFailed as the error code.
         */
        final int code;

        HttpException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
