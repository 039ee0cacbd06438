package com.iflytek.kuyin.bizmvbase.mvvip.js;

import com.iflytek.corebusiness.webview.WebViewJsInject;

/**
 * What the membership page's script asks of its host page.
 */
public interface OnMVVipJsInjectListener extends WebViewJsInject.OnJsInjectListener {
    String getMVChargeInfo();

    void syncMVChargeResult(String chargeResult, String ex);

    void openMVByContract();
}
