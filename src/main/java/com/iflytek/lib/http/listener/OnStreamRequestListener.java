/*
 * Stream callbacks: opening with length and type, each chunk with running and total byte counts,
 * then completion or an error.
 */
package com.iflytek.lib.http.listener;

/**
 * 流式请求回调，数据按块回调
 */
public interface OnStreamRequestListener {
    void onStartOpenStream(long contentLength, String contentType);

    void onStreamData(byte[] data, int length, long downloaded, long total);

    void onRequestComplete(int code);

    void onRequestError(int error, String message);
}
