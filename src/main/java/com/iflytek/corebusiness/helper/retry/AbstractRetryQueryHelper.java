/*
 * Base class for queries that repeat the same request while the subclass's needRetry says a
 * response is not final. start resets the failure count and sends the request. Each response is
 * then either delivered to the listener or, through a main-looper Handler, triggers another
 * attempt after mRetryInterval. getRequestParams is called again for every attempt, and transport
 * failures skip retrying entirely.
 */
package com.iflytek.corebusiness.helper.retry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 带重试机制的查询抽象类
 */
public abstract class AbstractRetryQueryHelper {

    private static final int MSG_QUERY_NEXT = 0;

    /**
     * Worked example with 3: the first and second responses that need a retry raise mFailedTimes
     * to 1 and then 2, and each schedules another attempt. The third raises it to 3, and that
     * third response is delivered as is, so at most three requests are sent.
     */
    private int mRetryCount = 3; // 默认重试3次
    private long mRetryInterval = 2 * 1000; // 默认重试间隔2s

    private int mFailedTimes;

    /**
     * 查询回调
     */
    private OnRequestListener<BaseResult> mListener;
    private BaseRequest mRequest;

    /**
     * It runs on the main looper, so every retried request() starts on the main thread; destroy
     * sets it to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_QUERY_NEXT) {
                request();
            }
        }
    };

    /**
     * 设置重试次数
     */
    public void setRetryCount(int retryCount) {
        mRetryCount = retryCount;
    }

    /**
     * 设置重试间隔
     */
    public void setRetryInterval(long retryInterval) {
        mRetryInterval = retryInterval;
    }

    public void start(OnRequestListener<BaseResult> listener) {
        mListener = listener;
        mFailedTimes = 0;
        request();
    }

    private void request() {
        // The handle is overwritten on each attempt, so destroy cancels only the latest one.
        mRequest = KuYinRequestAPI.getInstance().request(getRequestParams()).enqueue(new
                OnRequestListener<BaseResult>() {

                    @Override
                    public void onResponse(BaseResult baseResult) {
                        if (needRetry(baseResult)) {
                            retryQuery(baseResult);
                        } else {
                            if (mListener != null) {
                                mListener.onResponse(baseResult);
                            }
                        }
                    }

                    // Transport-level failures go straight to the listener without being counted
                    // or retried.
                    @Override
                    public void onRequestFailed(int requestID, String
                            errorMessage) {
                        if (mListener != null) {
                            mListener.onRequestFailed(requestID, errorMessage);
                        }
                    }
                }, null);
    }

    private void retryQuery(BaseResult baseResult) {
        mFailedTimes++;
        // With a count of 0 or less, the first response that needs a retry is delivered
        // immediately, so at least one request is always made.
        if (mFailedTimes >= mRetryCount) {
            if (mListener != null) {
                mListener.onResponse(baseResult);
            }
        } else {
            // After destroy the handler is null, so a late response cannot schedule a further
            // attempt.
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_QUERY_NEXT, mRetryInterval);
            }
        }
    }

    /**
     * A later start still sends one request, but because the handler is gone it can never schedule
     * a retry.
     */
    public void destroy() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mListener = null;
    }

    /**
     * 获取请求参数
     *
     * @return 请求参数
     */
    protected abstract AbsPBRequestParams getRequestParams();

    /**
     * 是否需要重试查询
     *
     * @param baseResult 查询结果
     * @return true，需要重新查询，否则不需要
     */
    protected abstract boolean needRetry(BaseResult baseResult);
}
