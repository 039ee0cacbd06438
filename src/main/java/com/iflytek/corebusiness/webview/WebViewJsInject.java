package com.iflytek.corebusiness.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The object a page script reaches as window.kuyin. Script calls arrive on a WebView thread and
 * are handed to the listener on the main thread.
 */
public class WebViewJsInject {
    public static final String JS_NAME = "kuyin";
    protected final Context mContext;
    private final OnJsInjectListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public WebViewJsInject(Context context, OnJsInjectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** The page is done: the client closes it. */
    @JavascriptInterface
    public void backToClient() {
        if (mListener != null) {
            mHandler.post(mListener::backToClient);
        }
    }

    public interface OnJsInjectListener {
        void backToClient();
    }
}
