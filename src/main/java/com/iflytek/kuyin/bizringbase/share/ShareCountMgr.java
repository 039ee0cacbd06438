/*
 * A singleton that reads a ring's share count by calling a script function inside a hidden WebView
 * page. getShareCount runs getShareCount(time) in the page once it has loaded and hands the
 * unquoted string result to the listener; otherwise it starts initH5. initH5 loads the page URL
 * when a network is present, and also streams the same URL into memory to cache it in app-private
 * storage. On a stream error it loads the cached file, or the bundled asset if there is none. The
 * WebViewHelper callbacks move the load state, and init must run first because it sets mContext
 * and mWebView.
 */
package com.iflytek.kuyin.bizringbase.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.http.TimeSyncer;
import com.iflytek.corebusiness.webview.WebViewHelper;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.listener.OnStreamRequestListener;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.NetWorkUtil;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * @ClassName: ShareCountMgr
 * @Description: 获取铃声分享次数/时间类
 */
public class ShareCountMgr implements WebViewHelper.OnWebViewListener {

    /**
     * Load states of the H5 page. Only COMPLETE lets getShareCount run the script. INIT
     * and FAILED make it call initH5 instead. LOADING waits for onPageFinished.
     */
    private static final int STATE_LOAD_H5_INIT = 0;
    /**
     * The same name is used for the cached copy under getFilesDir and for the bundled copy under
     * android_asset.
     */
    private static final String RING_SHARE_COUNT_H5 = "ringShareCount.html";

    private static final int STATE_LOAD_H5_COMPLETE = 1;
    private static final int STATE_LOAD_H5_FAILED = 2;
    private static final int STATE_LOAD_H5_LOADING = 3;
    /**
     * Created lazily inside the class-locked getInstance.
     */
    private static ShareCountMgr mInstance;
    private WebView mWebView;
    private Context mContext;
    /**
     * Bound to the main looper so the fallback loadUrl in onRequestError runs on the UI thread,
     * which WebView calls require.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the latest listener is kept, because each getShareCount call replaces it;
     * onPageFinished passes it back in to deliver a deferred result.
     */
    private ShareCountMgr.OnShareCountGetListener mListener;
    private int mWebViewState = STATE_LOAD_H5_INIT;

    public static final String TAG = "share_count";

    private ShareCountMgr() {

    }

    /**
     * Returns null when AppConfig.WEBVIEW_VALID is false, so every caller must check the result
     * before using it.
     */
    public synchronized static ShareCountMgr getInstance() {
        if (!AppConfig.WEBVIEW_VALID) {
            return null;
        }
        if (mInstance == null) {
            mInstance = new ShareCountMgr();
        }

        return mInstance;
    }

    /**
     * Must be called before getShareCount or initH5, because both use mContext and mWebView.
     */
    public void init(Context context) {
        mContext = context;
        initWebView();
    }

    public void initWebView() {
        WebViewHelper webViewHelper = new WebViewHelper(mContext);
        webViewHelper.setWebViewListener(this);
        mWebView = webViewHelper.initWebView(false);
    }

    public void getShareCount(ShareCountMgr.OnShareCountGetListener onShareCountGetListener) {
        mListener = onShareCountGetListener;
        // The synced time is passed as the script argument; for example, 1500000000000 gives
        // "javascript:getShareCount(1500000000000)".
        long time = TimeSyncer.getInstance().getRealTimeMillis();
        if (mWebViewState == STATE_LOAD_H5_COMPLETE) {
            String code = "javascript:getShareCount(" + time + ")";
            mWebView.evaluateJavascript(code, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (mListener != null && s != null) {
                        // evaluateJavascript hands back a JSON-encoded value, so a string result
                        // arrives wrapped in quotes; "\"12\"" becomes 12, while an unquoted result
                        // such as a number is passed on unchanged.
                        int index = s.indexOf("\"");
                        if (index != -1) {
                            s = s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\""));
                        }
                        Logger.log().e(TAG, s + "");
                        mListener.onShareCountGetComplete(s);
                    }

                }
            });
        } else if (mWebViewState != STATE_LOAD_H5_LOADING) {
            initH5();
        }
    }

    public void initH5() {
        // Set before anything else so that further getShareCount calls wait instead of starting a
        // second load.
        mWebViewState = STATE_LOAD_H5_LOADING;
        String url = GlobalConfigCenter.getInstance().getRingShareCountH5(mContext);
        // Without a network the WebView load is skipped, but the stream request below still runs,
        // and its error path loads a local copy.
        if (NetWorkUtil.checkNetwork(mContext)) {
            mWebView.loadUrl(url);
        }
        // 如果没有网络，或者网络超时，使用本地资源
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileLoadAPI.getInstance().stream(url, null, new OnStreamRequestListener() {
            @Override
            public void onStartOpenStream(long contentLength, String contentType) {
                File file = new File(mContext.getFilesDir(), RING_SHARE_COUNT_H5);
                // 创建文件
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStreamData(byte[] buffer, int size, long responseCode, long totalSize) {
                // 使用缓冲流写入数据
                baos.write(buffer, 0, size);
            }

            @Override
            public void onRequestComplete(int responseCode) {
                Logger.log().d(TAG, "onRequestComplete,code = " + responseCode);
                // 一次性写文件
                FileOutputStream fos;
                try {
                    // MODE_PRIVATE replaces any earlier content, so the file holds only the newest
                    // download.
                    fos = mContext.openFileOutput(RING_SHARE_COUNT_H5, Context.MODE_PRIVATE);
                    FileHelper.writeSilent(fos, baos.toByteArray());
                    FileHelper.closeObjectSilent(fos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                Logger.log().d(TAG, "onRequestError,errorCode = " + errorCode + ",errorDesc = " + errorMsg);
                // Posted to the main-looper handler because the WebView may only be touched on the
                // UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // io异常等原因导致请求失败
                        String filePath = mContext.getFileStreamPath(RING_SHARE_COUNT_H5).getAbsolutePath();
                        // The last downloaded copy is preferred, and the bundled asset is used
                        // only when nothing has been cached yet.
                        if (FileHelper.fileExist(filePath)) {
                            mWebView.loadUrl("file://" + filePath);
                        } else {
                            // 加载本地资源
                            mWebView.loadUrl("file:///android_asset/" + RING_SHARE_COUNT_H5);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        Logger.log().d(TAG, "onPageStarted,url = " + url);
    }

    @Override
    public boolean onKeyBack() {
        // Always reports the back key as not handled.
        return false;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        Logger.log().d(TAG, "onPageFinished,url = " + url);
        // Only a load started by initH5 counts; if a main-frame error has already set FAILED, this
        // finish leaves that state in place.
        if (mWebViewState == STATE_LOAD_H5_LOADING) {
            mWebViewState = STATE_LOAD_H5_COMPLETE;
            // Replays the request that was deferred during loading, using the listener stored by
            // the most recent getShareCount call.
            getShareCount(mListener);
        }

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.log().d(TAG, "onReceivedError");
        // FAILED makes the next getShareCount call reload through initH5. A failed image or
        // script of the page does not count.
        if (request == null || request.isForMainFrame()) {
            mWebViewState = STATE_LOAD_H5_FAILED;
        }
    }

    /**
     * The callback is invoked on the main thread by evaluateJavascript and receives the unquoted
     * script result.
     */
    public interface OnShareCountGetListener {
        void onShareCountGetComplete(String shareCount);
    }
}
