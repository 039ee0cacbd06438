/*
 * Shows a web page in a full-screen WebView with JavaScript on. It loads the url extra unless the
 * REQUEST_FOR_MAINURL extra is true, and routes the page's duiba_app script calls to
 * creditsListener. Each bridge method moves to the main thread and drops the call when no listener
 * is set, so creditsListener must be assigned before the page calls in. Back steps through the web
 * history before leaving the activity.
 */
package com.iflytek.kuyin.bizmine.goldmarket;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.lib.view.BaseActivity;

/**
 * Hosts the credit mall web page (extra "url"). The page's script object "duiba_app" (share,
 * login, copyCode, goldUsage, localRefresh) reaches creditsListener on the main thread.
 */
public class CreditActivity extends BaseActivity {
    protected LinearLayout mLinearLayout;
    protected WebView mWebView;
    protected String url;
    protected boolean mLogin;
    protected CreditsListener creditsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // Script calls arrive on a WebView background thread, which is why Bridge posts each one
        // to the UI thread.
        mWebView.addJavascriptInterface(new Bridge(), "duiba_app");
        mLinearLayout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(mLinearLayout);
        // When REQUEST_FOR_MAINURL is true, onCreate loads nothing even if url is present.
        if (url != null && !getIntent().getBooleanExtra(GoldMarketActivity.REQUEST_FOR_MAINURL, false)) {
            mWebView.loadUrl(url);
        }
    }

    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back first pops web history, so leaving takes one press per visited page plus one.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class Bridge {
        private void post(Runnable task) {
            // The listener is checked when the task runs on the UI thread, not when the script
            // calls, so a listener cleared in between drops the call.
            runOnUiThread(() -> {
                if (creditsListener != null) {
                    task.run();
                }
            });
        }

        @JavascriptInterface
        public void share(String title, String shareUrl, String image, String desc) {
            post(() -> creditsListener.onShareClick(mWebView, title, shareUrl, image, desc));
        }

        @JavascriptInterface
        public void login(String redirectUrl) {
            post(() -> creditsListener.onLoginClick(mWebView, redirectUrl));
        }

        @JavascriptInterface
        public void copyCode(String code) {
            post(() -> creditsListener.onCopyCode(mWebView, code));
        }

        @JavascriptInterface
        public void goldUsage() {
            post(() -> creditsListener.onGoldUsageClicked());
        }

        @JavascriptInterface
        public void localRefresh(String pageUrl) {
            post(() -> creditsListener.onLocalRefresh(mWebView, pageUrl));
        }
    }
}
