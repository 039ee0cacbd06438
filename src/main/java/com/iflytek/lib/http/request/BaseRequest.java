/*
 * Common base for protocol-driven requests. The constructor stores the params and protocol and
 * builds the header set once, combining protocol headers, per-request headers and a signature over
 * the method, the module path and the protocol headers. execute and enqueue wrap this object in a
 * cache-aware call and keep that call so cancel and isCanceled can reach it. parseResult turns the
 * response bytes, gunzipped when the server marks them so, into a BaseResult through the params.
 * Subclasses supply generateRequest.
 */
package com.iflytek.lib.http.request;

import android.text.TextUtils;
import android.util.Base64;

import com.iflytek.lib.http.call.IKuYinRequestCall;
import com.iflytek.lib.http.call.KuYinCacheCall;
import com.iflytek.lib.http.debug.RequestDebugManager;
import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.IRequestParams;
import com.iflytek.lib.http.protocol.IRequestProtocol;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.GZipManager;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 统一对Request进行处理，并包含通用{@link BaseResult}结果解析
 */
public abstract class BaseRequest implements IKuYinRequest<BaseResult> {
    private static final String TAG = "KuYinRequestAPI";
    /**
     * Package-visible so subclasses in this package, such as the body request base, can read the
     * params directly.
     */
    IRequestParams mRequestParams;//请求参数
    IRequestProtocol mProtocol;//协议
    private IKuYinRequestCall<BaseResult> mCall;//封装请求
    private Headers mHeader;
    private int mCacheMode = 0;

    BaseRequest(IRequestParams requestParams, IRequestProtocol protocol) {
        // Both arguments are required: with either one null, nothing is stored and no headers are
        // built, and the getters that read mRequestParams directly cannot be used.
        if (requestParams == null || protocol == null) {
            return;
        }
        mRequestParams = requestParams;
        mProtocol = protocol;
        mCacheMode = requestParams.getCacheMode();
        generateHeaders();
    }

    @Override
    public String getRequestName() {
        if (mRequestParams != null) {
            return mRequestParams.getRequestName();
        }
        return null;
    }

    /**
     * 获取请求Header
     */
    @Override
    public Headers getRequestHeader() {
        // Headers are normally built in the constructor. This rebuild happens only when they are
        // still null, which means the params were missing, and generateHeaders then returns early
        // again.
        if (mHeader == null) {
            generateHeaders();
        }
        return mHeader;
    }

    private void generateHeaders() {
        if (mRequestParams == null) {
            return;
        }
        Headers.Builder builder = new Headers.Builder();

        //生成协议Header
        Map<String, String> headerMap = null;
        if (mProtocol != null) {
            //添加基本协议Header
            headerMap = mProtocol.generateProtocolHeader(mRequestParams);
            if (headerMap != null && !headerMap.isEmpty()) {
                for (Map.Entry<String, String> item : headerMap.entrySet()) {
                    String key = item.getKey();
                    String value = item.getValue();
                    // Entries with an empty key or value are logged and left out instead of being
                    // added.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        builder.add(key, value);
                    } else {
                        Logger.log().d(TAG, "skip header: key is empty:" + TextUtils.isEmpty(key) + " value is empty:" + TextUtils.isEmpty(value));
                    }
                }
            }
        }

        //添加请求数据Header
        Map<String, String> paramsMap = mRequestParams.getRequestHeader();
        // Request-specific headers are appended after the protocol headers. add keeps duplicates,
        // so a name present in both maps is sent twice.
        if (paramsMap != null && !paramsMap.isEmpty()) {
            for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                String key = item.getKey();
                String value = item.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.add(key, value);
                } else {
                    Logger.log().d(TAG, "skip header: key is empty:" + TextUtils.isEmpty(key) + " value is empty:" + TextUtils.isEmpty(value));
                }
            }
        }

        //请求签名
        String module = mRequestParams.getModule();
        // The signature is produced only when the params yield non-null content, read with the
        // same argument the body request uses.
        byte[] body = mRequestParams.getParamsContent(true);
        if (body != null) {
            //GET请求时将Base64编码后的请求体拼接到签名路径中
            String bodyBase64 = Base64.encodeToString(body, Base64.URL_SAFE)
                    .replaceAll("\n", "")
                    .replaceAll("\r", "");
            // The signed path is "/" plus the module; for GET, the body's URL-safe Base64 is
            // appended, with the encoder's line breaks stripped above. For example, module user
            // and body bytes "ab" give /user/YWI=.
            String urlPath = "/" + module;
            if (!TextUtils.isEmpty(bodyBase64) && mRequestParams.getRequestMethod().equalsIgnoreCase("GET")) {
                urlPath = urlPath + "/" + bodyBase64;
            }
            // For POST, the content type goes into the protocol map only. It therefore enters the
            // signature input but is not added to the outgoing headers, which were already copied
            // into the builder.
            if (mRequestParams.getRequestMethod().equalsIgnoreCase("POST") && headerMap != null) {
                headerMap.put("Content-Type", "application/octet-stream");
            }
            String sign = SignUtils.sign(mRequestParams.getRequestMethod(), "YOUR_APP_SECRET", headerMap, urlPath, null, null);
            // headerMap can be null here when there is no protocol or the protocol returned no
            // map; it is passed to the signer as is.
            builder.add("X-Ca-Signature", sign);
            if(headerMap!=null) {
                // The protocol map must hold X-Ca-Signature-Headers by this point, because
                // Headers.Builder.add throws on a null value.
                String header = headerMap.get("X-Ca-Signature-Headers");
                builder.add("X-Ca-Signature-Headers", header);
            }
        }

        mHeader = builder.build();
    }

    public int getRetryCount() {
        return mRequestParams.getRetryCount();
    }

    public int getCacheMode() {
        return mCacheMode;
    }

    public String getCacheKey() {
        return mRequestParams.getCacheKey();
    }

    public long getCacheExpireTime() {
        long cacheTime = mRequestParams.getCacheExpireTime();
        // A zero or negative expiry is normalised to -1: 0 gives -1, while 3600 is returned
        // unchanged.
        if (cacheTime <= 0) {
            return -1;
        } else {
            return cacheTime;
        }
    }

    public String generateTc() {
        return mProtocol != null ? mProtocol.getRequestTc() : "";
    }

    /**
     * 同步执行请求
     *
     * @return 返回解析好的结果
     */
    public BaseResult execute() {
        try {
            // A new call is created on every execute or enqueue and replaces the previous one in
            // mCall, so cancel only reaches the latest call. The synchronous path always allows
            // the cache.
            mCall = new KuYinCacheCall<>(this, true);
            return mCall.execute();
        } catch (IllegalStateException e) {
            Logger.log().e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 发起异步请求
     *
     * @param requestListener 请求信息回调
     * @param cacheListener   缓存读取回调
     * @return 返回当前请求，可用于取消；失败时返回null
     */
    public BaseRequest enqueue(OnRequestListener<BaseResult> requestListener, OnCacheListener<BaseResult> cacheListener) {
        return enqueue(requestListener, cacheListener, true);
    }

    /**
     * 发起异步请求
     *
     * @param requestListener 请求信息回调
     * @param cacheListener   缓存读取回调
     * @param ifCache         是否使用缓存
     * @return 返回当前请求，可用于取消；失败时返回null
     */
    public BaseRequest enqueue(OnRequestListener<BaseResult> requestListener, OnCacheListener<BaseResult> cacheListener, boolean ifCache) {
        try {
            mCall = new KuYinCacheCall<>(this, ifCache);
            mCall.enqueue(requestListener, cacheListener);
            return this;
        } catch (IllegalStateException e) {
            Logger.log().e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 取消当前请求
     */
    @Override
    public void cancel() {
        // Does nothing before any call exists or when the call is already cancelled.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    /**
     * 获取当前请求是否被取消
     */
    @Override
    public boolean isCanceled() {
        if (mCall != null) {
            return mCall.isCanceled();
        }
        // With no call yet, the request counts as cancelled, so a request that was never started
        // never reports as live.
        return true;
    }

    @Override
    public BaseResult parseResult(Response response) {
        try {
            ResponseBody body = response.body();
            if (body != null) {
                // bytes() reads the whole body into memory and consumes it, so the body cannot be
                // read a second time.
                byte[] bodyData = body.bytes();
                String api = response.request().header("X-Ca-Api");
                if (bodyData.length <= 0) {
                    Logger.log().e(TAG, "接口：" + api + " 返回的二进制数据为空");
                    return null;
                }
                //Response Header中存在Content-Encoding，解压
                if (response.headers() != null && "gzip".equals(response.header("Content-Encoding"))) {
                    // The bytes are wrapped in a stream because the gunzip helper takes and
                    // returns streams. If gunzip fails, the compressed bytes are kept and parsed
                    // anyway.
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    outputStream.write(bodyData);
                    try {
                        outputStream = GZipManager.unCompressData(outputStream);
                        bodyData = outputStream.toByteArray();
                    } catch (IOException e) {
                        Logger.log().e(TAG, "接口：" + api + " gzip解压失败");
                    }
                }
                //调试功能，本地保存返回信息
                if (RequestDebugManager.getInstance().isSaveResponseBody()) {
                    // The debug saver gets its own copy, so nothing it does can alter the bytes
                    // parsed below.
                    byte[] bytes = new byte[bodyData.length];
                    System.arraycopy(bodyData, 0, bytes, 0, bodyData.length);
                    //保存返回值日志
                    if (!TextUtils.isEmpty(api) && api.contains(".") && api.length() > 1) {
                        api = api.substring(api.lastIndexOf(".") + 1);
                    }
                    RequestDebugManager.getInstance().saveResponseFile(bytes, api);
                }
                //解析结果
                BaseResult baseResult = mRequestParams.parseResult(bodyData);
                if (baseResult != null) {
                    KuYinRequestAPI.getInstance().printJsonLog("KuYinRequestAPI", "接口：" + api + " 的result: ", baseResult);
                }
                return baseResult;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * 通过协议生成Request
     */
    public abstract Request generateRequest();
}
