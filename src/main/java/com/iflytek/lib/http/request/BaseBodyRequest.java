/*
 * Base for requests that send a body. The body is built once from the request params' media type
 * and content and then reused, and its size can be queried afterwards.
 */
package com.iflytek.lib.http.request;

import com.iflytek.lib.http.params.IRequestParams;
import com.iflytek.lib.http.protocol.IRequestProtocol;

import java.io.IOException;

import okhttp3.RequestBody;

/**
 * 通过Protocol生成Request的基类
 */
public abstract class BaseBodyRequest extends BaseRequest {
    private RequestBody mRequestBody;//请求Body

    BaseBodyRequest(IRequestParams requestParams, IRequestProtocol protocol) {
        super(requestParams, protocol);
    }

    RequestBody generateRequestBody() {
        // Built lazily and cached, so getRequestBodySize reports 0 until this has been called
        // once.
        if (mRequestBody == null) {
            mRequestBody = RequestBody.create(mRequestParams.getMediaType(),
                    mRequestParams.getParamsContent(true));
        }
        return mRequestBody;
    }

    /**
     * 获取当前请求的body的大小
     *
     * @return 返回当前body的大小，如果请求未初始化或出现IO错误时，返回0
     */
    public long getRequestBodySize() {
        if (mRequestBody != null) {
            try {
                return mRequestBody.contentLength();
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }
}
