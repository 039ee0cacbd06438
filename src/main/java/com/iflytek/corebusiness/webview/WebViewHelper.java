/*
 * A caller creates the helper with a Context, sets the page and chrome listeners, then calls
 * initWebView. The anonymous WebViewClient and WebChromeClient read the listener fields at the
 * moment of each callback, so a listener set or replaced after initWebView still gets later
 * events, and a null listener just drops them. Url routing and the back key go through the public
 * shouldOverrideUrlLoading and onKeyBack, which callers may also use directly.
 */
package com.iflytek.corebusiness.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.custom.StableWebView;

/**
 * Makes the app's WebViews: JavaScript and DOM storage on, page and chrome events handed to the
 * listeners. http(s) urls load in the view; other schemes are handed to the app that opens them.
 */
public class WebViewHelper {
    /**
     * Used both to build each StableWebView and to start activities for urls that are not http(s).
     */
    protected Context mContext;
    private OnWebViewListener mWebViewListener;
    private OnWebChromeListener mWebChromeListener;

    public WebViewHelper(Context context) {
        mContext = context;
    }

    public void setWebViewListener(OnWebViewListener listener) {
        mWebViewListener = listener;
    }

    public void setWebChromListener(OnWebChromeListener listener) {
        mWebChromeListener = listener;
    }

    /**
     * A new WebView; useCache lets it load from the HTTP cache, otherwise it always asks the
     * network.
     */
    public StableWebView initWebView(boolean useCache) {
        StableWebView webView = new StableWebView(mContext);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Going through the helper's public method means a subclass overriding it changes
                // routing for every view this helper made.
                return WebViewHelper.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mWebViewListener != null) {
                    mWebViewListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebViewListener != null) {
                    mWebViewListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (mWebViewListener != null) {
                    mWebViewListener.onReceivedError(view, request, error);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mWebChromeListener != null) {
                    mWebChromeListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mWebChromeListener != null) {
                    mWebChromeListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // && binds before ||, so a listener returning true handles the alert alone;
                // otherwise super.onJsAlert returns false and the WebView shows its own dialog.
                return mWebChromeListener != null && mWebChromeListener.onJsAlert(view, url, message, result)
                        || super.onJsAlert(view, url, message, result);
            }
        });
        return webView;
    }

    /** True when the url was handled here and must not load in the view. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // Any failure, such as no app handling the scheme, is only logged; true is still
            // returned, so the view does not try to load the url.
            Logger.log().e("WebViewHelper", "no app for " + url);
        }
        return true;
    }

    /**
     * The back key: the listener may take it, otherwise the view goes back in its history. False
     * when neither happened.
     */
    public boolean onKeyBack(WebView view) {
        // The listener is asked first; WebViewFragment answers false, so for it the history step
        // decides.
        if (mWebViewListener != null && mWebViewListener.onKeyBack()) {
            return true;
        }
        // A null view, as after WebViewFragment destroys its own, counts as having no history.
        if (view != null && view.canGoBack()) {
            view.goBack();
            return true;
        }
        return false;
    }

    /**
     * Page events come from the WebViewClient; onKeyBack is asked only by the helper's own
     * onKeyBack.
     */
    public interface OnWebViewListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        boolean onKeyBack();
    }

    /**
     * Chrome events; onJsAlert returning true means the listener answered the alert itself.
     */
    public interface OnWebChromeListener {
        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);
    }
}
