package com.iflytek.kuyin.bizmine.goldmarket;

import android.webkit.WebView;

/**
 * What the credit mall page asks of the app through its script bridge.
 */
public interface CreditsListener {
    void onShareClick(WebView view, String shareTitle, String shareUrl, String shareImages, String shareDes);

    void onLoginClick(WebView view, String redirectUrl);

    void onCopyCode(WebView view, String code);

    void onGoldUsageClicked();

    void onLocalRefresh(WebView view, String url);
}
