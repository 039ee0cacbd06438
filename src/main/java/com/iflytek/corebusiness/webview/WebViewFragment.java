/*
 * The fragment reads its arguments in onCreate, then builds the page in initView, where a
 * WebViewHelper makes the WebView and takes this fragment as both its page listener and chrome
 * listener, so load, progress, title and error events come straight back here. A script bridge may
 * be handed over before the view exists, in which case initView attaches it, or later through
 * setJsInject. The back arrow, the system back key and the retry tap all act on mWebView, which
 * lives from initView until onDestroyView destroys it.
 */
package com.iflytek.corebusiness.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.corebusiness.R;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.IBasePresenter;

/**
 * Shows a web page in the app: the url of argument "key_webview_url", the title of
 * "key_webview_title" (else the page's own) in a title bar that "key_webview_need_title_layout"
 * false hides. Subclasses may set mUrl, the flags and a script bridge in onCreate; the page loads
 * once the view is made. A main-page load error shows the failed layout, which reloads on a tap.
 */
public class WebViewFragment extends BaseFragment<IBasePresenter> implements View.OnClickListener,
        WebViewHelper.OnWebViewListener, WebViewHelper.OnWebChromeListener, WebViewJsInject.OnJsInjectListener {
    public static final String KEY_WEBVIEW_URL = "key_webview_url";
    public static final String KEY_WEBVIEW_TITLE = "key_webview_title";
    public static final String KEY_WEBVIEW_NEED_TITLE_LAYOUT = "key_webview_need_title_layout";
    public static final String KEY_WEBVIEW_RIGHTTV = "key_webview_righttv";

    protected String mUrl;
    protected String mTitle;
    protected String mRightText;
    /**
     * True unless the arguments say otherwise; initView reads it once, so changing it later does
     * not affect a view that is already built.
     */
    protected boolean mNeedTitlelLayout = true;
    /**
     * Read only in onPageStarted; a subclass that sets it false keeps the bar hidden, though
     * onProgressChanged still sets its value.
     */
    protected boolean mNeedShowProgress = true;
    protected WebView mWebView;
    protected TextView mRightTv;
    private TextView mTitleTv;
    private View mBackView;
    private ProgressBar mProgressBar;
    private View mFailedView;
    private WebViewHelper mWebViewHelper;
    private WebViewJsInject mJsInject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, every field keeps its default or whatever a subclass set before
        // calling super.onCreate.
        if (args != null) {
            mUrl = args.getString(KEY_WEBVIEW_URL);
            mTitle = args.getString(KEY_WEBVIEW_TITLE);
            // If the key is absent, the title bar is shown.
            mNeedTitlelLayout = args.getBoolean(KEY_WEBVIEW_NEED_TITLE_LAYOUT, true);
            mRightText = args.getString(KEY_WEBVIEW_RIGHTTV);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.core_biz_webview_fragment, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        // mTitle and mRightText may be null, which leaves their TextViews empty.
        view.findViewById(R.id.core_biz_webview_title_layout).setVisibility(mNeedTitlelLayout ? View.VISIBLE : View.GONE);
        mBackView = view.findViewById(R.id.core_biz_webview_back_iv);
        mTitleTv = view.findViewById(R.id.core_biz_webview_title_tv);
        mRightTv = view.findViewById(R.id.core_biz_webview_right_tv);
        mProgressBar = view.findViewById(R.id.core_biz_webview_pb);
        mFailedView = view.findViewById(R.id.core_biz_webview_failed_tv);
        mTitleTv.setText(mTitle);
        mRightTv.setText(mRightText);
        mBackView.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mFailedView.setOnClickListener(this);
        mWebViewHelper = new WebViewHelper(getContext());
        mWebViewHelper.setWebViewListener(this);
        mWebViewHelper.setWebChromListener(this);
        // Passing true lets pages come from the HTTP cache; the view is then inserted at index 0,
        // so the container's other children follow it and are drawn over it.
        mWebView = mWebViewHelper.initWebView(true);
        ((ViewGroup) view.findViewById(R.id.core_biz_webview_container)).addView(mWebView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A bridge handed over before the view existed is attached here, ahead of loadUrl, so the
        // first page can already reach it.
        if (mJsInject != null) {
            mWebView.addJavascriptInterface(mJsInject, WebViewJsInject.JS_NAME);
        }
        // An empty or null url leaves the view blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Before the view exists, the bridge is only stored and initView attaches it; on an existing
     * WebView, scripts see the object only after the next page load.
     */
    public void setJsInject(WebViewJsInject jsInject) {
        mJsInject = jsInject;
        if (mWebView != null) {
            mWebView.addJavascriptInterface(jsInject, WebViewJsInject.JS_NAME);
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Empty hook run when mRightTv is tapped; subclasses override it to act on that tap.
     */
    protected void onClickRightView() {
    }

    /**
     * Swaps the failed view and the WebView, so it may only be called while mWebView exists,
     * between initView and onDestroyView.
     */
    public void showFailedLayout(boolean isFailed, String errorCode, String errorMsg) {
        mFailedView.setVisibility(isFailed ? View.VISIBLE : View.GONE);
        mWebView.setVisibility(isFailed ? View.GONE : View.VISIBLE);
    }

    @Override
    public void backToClient() {
        // Reached from the page script through WebViewJsInject, which posts it to the main thread;
        // it closes the hosting activity.
        finishActivity();
    }

    @Override
    public boolean onBackPressed() {
        // True when the helper's listener or the WebView history used the key; false before
        // initView, so the caller handles back itself.
        return mWebViewHelper != null && mWebViewHelper.onKeyBack(mWebView);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            // The back arrow first steps back in the page history and closes the activity only
            // when there is none.
            if (!onBackPressed()) {
                finishActivity();
            }
        } else if (v == mRightTv) {
            onClickRightView();
        } else if (v == mFailedView) {
            // The failed view is hidden before reloading; if the reload fails again,
            // onReceivedError shows it again.
            showFailedLayout(false, null, null);
            mWebView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // Destroying frees the WebView; nulling it makes a later onBackPressed pass null,
            // which onKeyBack treats as having no history.
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mProgressBar.setVisibility(mNeedShowProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The bar is hidden when loading ends, however it was set in onPageStarted.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a failure of the page itself shows the failed layout; a failing image or script
        // inside a page is ignored.
        if (request.isForMainFrame()) {
            showFailedLayout(true, String.valueOf(error.getErrorCode()), String.valueOf(error.getDescription()));
        }
    }

    @Override
    public boolean onKeyBack() {
        // Never takes the key, so WebViewHelper.onKeyBack falls through to the page history.
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mProgressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title from the arguments wins; otherwise each title the page reports replaces the
        // text.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(title);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // False lets WebViewHelper fall back to the default WebChromeClient handling of alert().
        return false;
    }
}
