/*
 * Keeps one hidden WebView page and asks a script function on it, kyhy.getMVTag, for display flags
 * on lists of MV items, then writes the flags back onto those items. init must run first because
 * it creates the WebView and stores the Context that later calls use. initH5 loads the configured
 * page and also downloads a copy into private storage; if the download fails, it loads that copy
 * or a bundled asset instead. onPageFinished and onReceivedError move the shared page state, and a
 * getMVTag call made before the page is ready is stored and sent again once it is. The script's
 * reply is parsed into MVTag entries and matched to items by position and id, and the listener is
 * called when that is done.
 */
package com.iflytek.kuyin.bizmvbase.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.http.log.KuyinJsonLogFormatter;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.webview.WebViewHelper;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.listener.OnStreamRequestListener;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NetWorkUtil;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.custom.StableWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Desc: mv标签管理器
 */

public class GetMVTagMgr implements WebViewHelper.OnWebViewListener, WebViewHelper.OnWebChromeListener {
    private static final String TAG = "GetMVTagMgr";
    /**
     * Null until init runs, so init must come before initH5, getMVTag or getMVDetailTag.
     */
    StableWebView mWebView;
    Context mContext;
    /**
     * Bound to the main looper, so the fallback page loads in onRequestError reach the WebView on
     * the main thread, whichever thread runs the download callback.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    private static GetMVTagMgr mInstance;
    private static final String PATH_RINGTAG_H5 = "mvtag.html";

    /**
     * Page state. getMVTag calls into the page only in COMPLETE; in LOADING it keeps the request
     * for onPageFinished, and INIT and FAILED make it start initH5 again.
     */
    private static int STATE_LOAD_H5_INIT = 0;

    private static int STATE_LOAD_H5_COMPLETE = 1;

    private static int STATE_LOAD_H5_FAILED = 2;

    private static int STATE_LOAD_H5_LOADING = 3;

    /**
     * Starts at INIT, so the first getMVTag call starts initH5 by itself.
     */
    private int mWebViewState = STATE_LOAD_H5_INIT;

    /**
     * Same list object the caller passed in, not a copy: handleMVTag clears it or removes items
     * from it, so the caller sees the change. It is kept so onPageFinished can resend a pending
     * request.
     */
    private List<MVSimple> mMVSimpleList;

    /**
     * Set to null after one callback, so each stored listener is called at most once.
     */
    private OnGetMVTagCompleteListener mListener;

    private int mScene;

    private GetMVTagMgr() {

    }

    /**
     * The second null check inside the lock keeps a thread that waited on the lock from creating a
     * second instance.
     */
    public static GetMVTagMgr getInstance() {
        if (mInstance == null) {
            synchronized (GetMVTagMgr.class) {
                if (mInstance == null) {
                    mInstance = new GetMVTagMgr();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        this.mContext = context;
        // Registering this object as both listeners sends page-finished and error events back to
        // this manager, where they drive mWebViewState.
        WebViewHelper helper = new WebViewHelper(mContext);
        helper.setWebChromListener(this);
        helper.setWebViewListener(this);
        mWebView = helper.initWebView(false);

    }

    /**
     * 初始化H5
     */
    public void initH5() {
        // Set before loading, so a getMVTag call made meanwhile is kept and sent once, from
        // onPageFinished.
        mWebViewState = STATE_LOAD_H5_LOADING;
        String mvTagH5Url = GlobalConfigCenter.getInstance().getMVTagH5Url(mContext);
        Logger.log().e(TAG, "MV标签url：" + mvTagH5Url);
        if (NetWorkUtil.checkNetwork(mContext)) {
            mWebView.loadUrl(mvTagH5Url);
        }

        // 下载标签页面缓存到本地，失败时加载缓存或打包的页面
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The download runs even when the page was loaded above; all received bytes are held in
        // memory until the request completes.
        FileLoadAPI.getInstance().stream(mvTagH5Url, null, new OnStreamRequestListener() {
            @Override
            public void onStartOpenStream(long totalLen, String contentType) {
                File tempFile = new File(mContext.getFilesDir(), PATH_RINGTAG_H5);
                if (!tempFile.exists()) {
                    try {
                        tempFile.createNewFile();
                    } catch (IOException e) {
                    }
                }
            }

            @Override
            public void onStreamData(byte[] data, int writeByte, long writeTotalLength, long totalLen) {
                // Only the first writeByte bytes of the chunk are valid, so only those are
                // appended.
                stream.write(data, 0, writeByte);
            }

            @Override
            public void onRequestComplete(int statusCode) {
                try {
                    // Without MODE_APPEND this replaces any earlier copy with the bytes just
                    // received.
                    FileOutputStream out = mContext.openFileOutput(PATH_RINGTAG_H5, Context.MODE_PRIVATE);
                    FileHelper.writeSilent(out, stream.toByteArray());
                    FileHelper.closeObjectSilent(out);
                    Logger.log().e(TAG, "下载完成: ");
                } catch (FileNotFoundException e) {
                    Logger.log().e(TAG, "文件未找到: ");
                }

            }

            @Override
            public void onRequestError(int statusCode, String message) {
                mHandler.post(() -> {
                    String absolutePath = mContext.getFileStreamPath(PATH_RINGTAG_H5).getAbsolutePath();
                    if (FileHelper.fileExist(absolutePath)) {
                        Logger.log().e(TAG, "加载缓存标签html");
                        mWebView.loadUrl("file://" + absolutePath);
                    } else {
                        Logger.log().e(TAG, "加载打包标签html");
                        mWebView.loadUrl("file:///android_asset/mv.html");
                    }
                });
            }
        });
    }


    @Override
    public void onPageFinished(WebView webView, String url) {
        Logger.log().e(TAG, "onPageFinished: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("file://") || (mWebViewState == STATE_LOAD_H5_LOADING)) {
            mWebViewState = STATE_LOAD_H5_COMPLETE;
            // The stored list is not emptied after a reply, so any later page finish that
            // qualifies sends the last list again. The listener will be null by then if that
            // request already completed.
            if (ListUtils.isNotEmpty(mMVSimpleList)) {
                getMVTag(mMVSimpleList, mScene, mListener);
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                                WebResourceError webResourceError) {
        // WebResourceError.getDescription exists only from API 23, so older devices just skip the
        // log line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.log().e(TAG, "onReceivedError: " + webResourceError.getDescription());
        }
        // Errors on subresources such as images or scripts do not mark the page failed. A null
        // request is treated as a main-frame error.
        if (webResourceRequest == null || webResourceRequest.isForMainFrame()) {
            mWebViewState = STATE_LOAD_H5_FAILED;
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {

    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onKeyBack() {
        return false;
    }

    /**
     * 获取MVTag
     */
    public boolean getMVTag(List<MVSimple> mvSimpleList, int scene, final OnGetMVTagCompleteListener listener) {
        if (ListUtils.isEmpty(mvSimpleList)) {
            return false;
        }
        // Stored before the state check so a pending request survives until the page is ready. A
        // second call before then replaces the first one, and the first listener is never called.
        mMVSimpleList = mvSimpleList;
        mScene = scene;
        mListener = listener;
        if (mWebViewState == STATE_LOAD_H5_COMPLETE) {
            // MVJsonFilter limits each item to the whitelisted identity fields.
            String entityJsonStr = JSONHelper.toJSONString(mMVSimpleList, new MVJsonFilter());
            String clientInfoStr = JSONHelper.toJSONString(AppConfig.getClientBaseInfo());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rpv", ApiBaseRequestParams.getRpv());
            jsonObject.put("scene", scene);
            // Each argument is placed inside single quotes, so escapeJsString has to escape
            // quotes, backslashes and line breaks. For example, an id a'b is sent as 'a\'b'.
            String vale = "javascript:kyhy.getMVTag('" + escapeJsString(entityJsonStr) + "','"
                    + escapeJsString(clientInfoStr) + "','" + escapeJsString(jsonObject.toJSONString()) + "')";
            String[] logContentArray = new KuyinJsonLogFormatter().getLogContentArray(vale);
            if (ListUtils.isNotEmpty(logContentArray)) {
                for (String logStr : logContentArray) {
                    if (StringUtil.isNotEmpty(logStr)) {
                        Logger.log().e(TAG, logStr);
                    }
                }
            }
            // evaluateJavascript hands back the result as JSON text. If the script returns a
            // string, the reply arrives quoted and escaped, and handleMVTag unwraps it.
            mWebView.evaluateJavascript(vale, value -> {
                //转换数据
                Logger.log().e(TAG, "onReceiveValue: " + value);
                handleMVTag(value);
            });
        } else {
            if (mWebViewState != STATE_LOAD_H5_LOADING) {
                initH5();
            }
            return false;
        }
        return true;
    }

    private void handleMVTag(String value) {
        // "null" is the reply for a null or undefined script result. The list is then cleared, so
        // every item is dropped before the listener is called.
        if ("null".equals(value) || StringUtil.isEmptyOrWhiteBlack(value)) {
            mMVSimpleList.clear();
            notifyComplete();
            return;
        }
        value = value.trim();
        // Anything that is not a bare array is taken as a quoted JSON string, and its first and
        // last characters are cut off. Example: "[{\"id\":\"7\"}]" becomes [{\"id\":\"7\"}], and
        // removing the backslashes then gives [{"id":"7"}].
        if (StringUtil.isNotEmpty(value) && value.length() > 2 && !value.startsWith("[")) {
            value = value.substring(1, value.length() - 1);
        }
        // The regex matches a single backslash and removes every one in the text, including any
        // inside values.
        String jsonValue = value.replaceAll("\\\\", "");
        List<MVTag> tagList = JSONHelper.parseArray(jsonValue, MVTag.class);
        int size = ListUtils.size(tagList);
        if (tagList != null && size > 0) {
            // Tag i is paired only with item i, and its flags are applied only when the ids match;
            // items at positions that don't match keep their old flags.
            for (int i = 0; i < size; i++) {
                if (ListUtils.isIndexValid(tagList, i)) {
                    MVTag tag = tagList.get(i);
                    if (ListUtils.isIndexValid(mMVSimpleList, i)) {
                        MVSimple mvSimple = mMVSimpleList.get(i);
                        if (StringUtil.isNotEmpty(mvSimple.id) && mvSimple.id.equals(tag.id)) {
                            mvSimple.isGray = TextUtils.equals("1", tag.gray);
                            mvSimple.showVip = TextUtils.equals("1", tag.vip);
                            // A missing show value means the item stays visible.
                            if (TextUtils.isEmpty(tag.show)) {
                                mvSimple.isShow = true;
                            } else {
                                mvSimple.isShow = TextUtils.equals("1", tag.show);
                            }
                            //删除需要隐藏的标签
                            if (!mvSimple.isShow) {
                                // Removing from both lists and stepping i back keeps them aligned.
                                // Example: items A,B,C with B hidden: at i=1 B is removed, the
                                // loop revisits index 1, which now holds C. At i=2, index 2 is no
                                // longer valid, so that pass is skipped.
                                tagList.remove(i);
                                mMVSimpleList.remove(i);
                                i--;
                            }
                        }
                    }
                }
            }
        }
        // Called even when parsing yields no tags, so the caller is always told once a reply
        // arrives.
        notifyComplete();
    }

    /**
     * Escapes every character that would end or break a single-quoted JavaScript literal. U+2028
     * and U+2029 count as line terminators in script source. Each character is handled once, so
     * a\b becomes a\\b. A null input returns null, which concatenation writes as the text null.
     */
    private static String escapeJsString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 回调
     */
    private void notifyComplete() {
        // Clearing the listener stops a later resend from onPageFinished from calling it a second
        // time.
        if (mListener != null) {
            mListener.onGetMVTagComplete();
            mListener = null;
        }
        mScene = 0;
    }

    /**
     * Not called when getMVTag returns false for an empty list, because nothing is stored in that
     * case.
     */
    public interface OnGetMVTagCompleteListener {
        /**
         * 获取标签完毕
         */
        void onGetMVTagComplete();
    }


    /**
     * 获取MVTag
     */
    public boolean getMVDetailTag(List<MvDetail> list, int scene, final OnGetMVTagCompleteListener listener) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        if (mWebViewState == STATE_LOAD_H5_COMPLETE) {
            String entityJsonStr = JSONHelper.toJSONString(list, new MVJsonFilter());
            String clientInfoStr = JSONHelper.toJSONString(AppConfig.getClientBaseInfo());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rpv", ApiBaseRequestParams.getRpv());
            jsonObject.put("scene", scene);
            String vale = "javascript:kyhy.getMVTag('" + escapeJsString(entityJsonStr) + "','"
                    + escapeJsString(clientInfoStr) + "','" + escapeJsString(jsonObject.toJSONString()) + "')";
            String[] logContentArray = new KuyinJsonLogFormatter().getLogContentArray(vale);
            if (ListUtils.isNotEmpty(logContentArray)) {
                for (String logStr : logContentArray) {
                    if (StringUtil.isNotEmpty(logStr)) {
                        Logger.log().e(TAG, logStr);
                    }
                }
            }
            mWebView.evaluateJavascript(vale, value -> {
                Logger.log().e(TAG, "onReceiveValue: " + value);
                // Unlike handleMVTag, a null reply leaves the list unchanged before the listener
                // is called.
                if ("null".equals(value) || StringUtil.isEmptyOrWhiteBlack(value)) {
                    if (listener != null) {
                        listener.onGetMVTagComplete();
                    }
                    return;
                }
                value = value.trim();
                if (StringUtil.isNotEmpty(value) && value.length() > 2 && !value.startsWith("[")) {
                    value = value.substring(1, value.length() - 1);
                }
                String jsonValue = value.replaceAll("\\\\", "");
                List<MVTag> tagList = JSONHelper.parseArray(jsonValue, MVTag.class);
                int size = ListUtils.size(tagList);
                if (tagList != null && size > 0) {
                    // Uses the same positional id match as handleMVTag, but hidden items only get
                    // isShow set and are never removed.
                    for (int i = 0; i < size; i++) {
                        if (ListUtils.isIndexValid(tagList, i)) {
                            MVTag tag = tagList.get(i);
                            if (ListUtils.isIndexValid(list, i)) {
                                MvDetail mvSimple = list.get(i);
                                if (StringUtil.isNotEmpty(mvSimple.id) && mvSimple.id.equals(tag.id)) {
                                    mvSimple.isGray = TextUtils.equals("1", tag.gray);
                                    mvSimple.showVip = TextUtils.equals("1", tag.vip);
                                    if (TextUtils.isEmpty(tag.show)) {
                                        mvSimple.isShow = true;
                                    } else {
                                        mvSimple.isShow = TextUtils.equals("1", tag.show);
                                    }
                                }
                            }
                        }
                    }
                }
                if (listener != null) {
                    listener.onGetMVTagComplete();
                }
            });
        } else {
            return false;
        }
        return true;
    }

}
