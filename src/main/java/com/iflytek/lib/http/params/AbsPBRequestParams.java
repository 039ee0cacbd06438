/*
 * Base for requests whose parameters are a single protobuf message. The message bytes are used
 * both for the URL and the body, the content type is octet-stream, and the cache key comes from
 * the service name and those bytes. Subclasses supply the method, name, domain key and parsing.
 * Defaults are cache mode 0, no expiry and no retries.
 */
package com.iflytek.lib.http.params;

import com.google.protobuf.MessageLite;

import java.util.Map;

import okhttp3.MediaType;
import okio.ByteString;

/**
 * protobuf请求参数基类。请求为null时只用于解析数据。
 * 缓存模式：0 不缓存；1、2 先回调缓存再请求网络，成功结果写入缓存；4 只请求网络，成功结果写入缓存
 */
public abstract class AbsPBRequestParams<T extends MessageLite> implements IRequestParams {
    protected T mRequest;
    private int mCacheMode = 0;

    public AbsPBRequestParams(T request) {
        mRequest = request;
    }

    public void setCacheMode(int cacheMode) {
        mCacheMode = cacheMode;
    }

    /**
     * 服务名的最后一段，如 "a.b.QueryColsApiService" 为 "QueryColsApiService"
     */
    @Override
    public String getModule() {
        String name = getRequestName();
        // A name with no dot gives lastIndexOf -1, so the whole name is returned.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * URL与请求体使用相同的protobuf字节
     */
    @Override
    public byte[] getParamsContent(boolean forBody) {
        // forBody is ignored; a null message gives null content.
        return mRequest == null ? null : mRequest.toByteArray();
    }

    @Override
    public Map<String, String> getRequestHeader() {
        return null;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public int getCacheMode() {
        return mCacheMode;
    }

    /**
     * 服务名加请求内容的MD5，同样的请求得到同样的key
     */
    @Override
    public String getCacheKey() {
        byte[] content = getParamsContent(true);
        // Example: name "a.b.S" with content gives "a.b.S_" plus 32 hex digits, and with no
        // content gives just "a.b.S".
        return getRequestName() + (content == null ? "" : "_" + ByteString.of(content).md5().hex());
    }

    @Override
    public long getCacheExpireTime() {
        // 0 means getCacheResult never expires the entry, since it only checks values above 0.
        return 0;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }
}
