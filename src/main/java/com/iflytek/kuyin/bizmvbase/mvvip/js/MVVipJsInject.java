/*
 * Exposes three methods to the purchase page's JavaScript through @JavascriptInterface. Each one
 * logs the call and forwards it to the OnMVVipJsInjectListener, which is also passed to the base
 * class. Android runs these methods on a WebView background thread, not on the UI thread.
 */
package com.iflytek.kuyin.bizmvbase.mvvip.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.iflytek.corebusiness.webview.WebViewJsInject;
import com.iflytek.lib.utility.logprinter.Logger;

public class MVVipJsInject extends WebViewJsInject {

    private static final String TAG = "MVVipJsInject";
    private OnMVVipJsInjectListener mListener;

    public MVVipJsInject(Context context, OnMVVipJsInjectListener listener) {
        super(context, listener);
        mListener = listener;
    }

    @JavascriptInterface
    public String getMVChargeInfo() {
        Logger.log().i(TAG, "getMVChargeInfo");
        if (mListener != null) {
            return mListener.getMVChargeInfo();
        }
        // Without a listener the page receives an empty string instead of charge info.
        return "";
    }


    @JavascriptInterface
    public void syncMVChargeResult(String chargeResult, String ex) {
        // The result and ex values are logged as received from the page.
        Logger.log().i(TAG, "syncMVChargeResult=" + chargeResult + " ex=" + ex);
        if (mListener != null) {
            mListener.syncMVChargeResult(chargeResult, ex);
        }
    }

    @JavascriptInterface
    public void openMVByContract() {
        Logger.log().i(TAG, "openMVByContract");
        if (mListener != null) {
            mListener.openMVByContract();
        }
    }
}
