/*
 * Singleton that loads an H5 page into a WebView and asks the page's kyhy.getRingTag function
 * which tags and actions apply to each ring. The answer is written back onto the caller's
 * RingResItem objects. getInstance and then init(context) must run before getRingTag, because init
 * sets the context and creates the WebView. mWebViewState gates the calls: getRingTag runs
 * JavaScript only once the page has finished loading, queues the call otherwise, and starts a
 * reload from INIT or FAILED. initH5 also downloads the page into a private file, and after a
 * download error it loads that cached copy or the packaged asset instead.
 */
package com.iflytek.kuyin.bizringbase.colorring;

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
import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.http.log.KuyinJsonLogFormatter;
import com.iflytek.corebusiness.inter.IRingBase;
import com.iflytek.corebusiness.model.ring.RingResItem;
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
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: GetRingTagMgr
 * @Package com.iflytek.kuyin.bizringbase.colorring
 * @Description: 获取是否可以彩铃
 */
public class GetRingTagMgr implements WebViewHelper.OnWebChromeListener, WebViewHelper.OnWebViewListener
{
    private static final String TAG = "colorring_GetRingTagMgr";
    private static final String PATH_RINGTAG_H5 = "ringtag.html";
    private static GetRingTagMgr mInstance;

    /**
     * Values held in mWebViewState: getRingTag runs JS only in COMPLETE, queues in every other
     * state, and reloads only from INIT or FAILED.
     */
    private static int STATE_LOAD_H5_INIT = 0;
    private static int STATE_LOAD_H5_COMPLETE = 1;
    private static int STATE_LOAD_H5_FAILED = 2;
    private static int STATE_LOAD_H5_LOADING = 3;

    StableWebView mWebView;
    /**
     * Set inside each evaluateJavascript callback just before handleRingTag runs. handleRingTag
     * edits this list in place, and notifyComplete clears mListener after its single call.
     */
    private List<RingResItem> mRingResItems;
    private IRingBase.OnGetRingTagCompleteListener mListener;
    /** Calls that came before the page was ready, replayed in order once it is. */
    private final List<Runnable> mPendingRequests = new ArrayList<>();
    private int mWebViewState = STATE_LOAD_H5_INIT;

    Context mContext;
    /**
     * Bound to the main looper so that the download error callback touches the WebView on the UI
     * thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    private GetRingTagMgr() { }

    /**
     * Returns null when AppConfig.WEBVIEW_VALID is false, so every caller has to check the result.
     * Otherwise the one instance is created lazily under the class lock.
     */
    public static synchronized GetRingTagMgr getInstance()
    {
        if (!AppConfig.WEBVIEW_VALID)
        {
            return null;
        }

        if (mInstance == null)
        {
            mInstance = new GetRingTagMgr();
        }
        return mInstance;
    }

    /**
     * Resets the state to INIT, so the first getRingTag call after init triggers initH5.
     */
    public void init(Context context)
    {
        this.mContext = context;
        mWebViewState = STATE_LOAD_H5_INIT;
        initWebView();
    }

    public void initH5()
    {
        // Set before anything loads, so getRingTag calls made meanwhile are queued without
        // starting a second load.
        mWebViewState = STATE_LOAD_H5_LOADING;
        String ringTagUrl = GlobalConfigCenter.getInstance().getRingTagH5Url(mContext);

        Logger.log().e(TAG, "铃声标签url：" + ringTagUrl);
        // The remote page is loaded only when a network is available. The download below is
        // started either way.
        if (NetWorkUtil.checkNetwork(mContext))
        {
            mWebView.loadUrl(ringTagUrl);
        }

        // Downloaded chunks build up in memory and reach the private file only in
        // onRequestComplete.
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        FileLoadAPI.getInstance().stream(ringTagUrl, null, new OnStreamRequestListener()
        {
            @Override
            public void onStartOpenStream(long l, String s)
            {
                File file = new File(mContext.getFilesDir(), PATH_RINGTAG_H5);
                if (!file.exists())
                {
                    try
                    {
                        // Creates an empty file if none exists yet; an IOException here is
                        // ignored.
                        file.createNewFile();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }

            @Override
            public void onStreamData(byte[] bytes, int length, long total, long current)
            {
                stream.write(bytes, 0, length);
            }

            @Override
            public void onRequestComplete(int code)
            {
                FileOutputStream out;
                try
                {
                    // MODE_PRIVATE replaces the file's contents with the buffered bytes. This is
                    // the same file that onRequestError later reads through getFileStreamPath.
                    out = mContext.openFileOutput(PATH_RINGTAG_H5, Context.MODE_PRIVATE);
                    FileHelper.writeSilent(out, stream.toByteArray());
                    FileHelper.closeObjectSilent(out);
                    Logger.log().e(TAG, "下载完成: ");
                }
                catch (FileNotFoundException e)
                {
                    Logger.log().e(TAG, "文件未找到: ");
                }
            }

            @Override
            public void onRequestError(int code, String message)
            {
                mHandler.post(() ->
                {
                    String localTagH5Path = mContext.getFileStreamPath(PATH_RINGTAG_H5).getAbsolutePath();
                    // 下载失败，优先加载本地缓存页面，否则加载打包页面
                    if (FileHelper.fileExist(localTagH5Path))
                    {
                        Logger.log().e(TAG, "加载缓存标签html");
                        mWebView.loadUrl("file://" + localTagH5Path);
                    }
                    else
                    {
                        Logger.log().e(TAG, "加载打包标签html");
                        mWebView.loadUrl("file:///android_asset/" + PATH_RINGTAG_H5);
                    }
                });
            }
        });
    }


    private void initWebView()
    {
        WebViewHelper webViewHelper = new WebViewHelper(mContext);
        webViewHelper.setWebChromListener(this);
        webViewHelper.setWebViewListener(this);
        mWebView = webViewHelper.initWebView(false);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        return false;
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        Logger.log().e(TAG, "onPageFinished: " + url);
        // A local file always completes the load. A remote page counts only while the state is
        // still LOADING, so a main-frame error that set FAILED is not overwritten. The queue is
        // copied and cleared before the calls run, so each queued call runs once, and any call
        // queued during the replay goes into the fresh list.
        if (url.startsWith("file://") || mWebViewState == STATE_LOAD_H5_LOADING)
        {
            mWebViewState = STATE_LOAD_H5_COMPLETE;
            List<Runnable> pending = new ArrayList<>(mPendingRequests);
            mPendingRequests.clear();
            for (Runnable request : pending)
            {
                request.run();
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Logger.log().e(TAG, "onReceivedError: " + error.getDescription());
        }
        // Only a main-frame error, or a null request, marks the load FAILED so that the next
        // getRingTag reloads. Errors in subresources leave the state unchanged.
        if (request == null || request.isForMainFrame())
        {
            mWebViewState = STATE_LOAD_H5_FAILED;
        }
    }

    @Override
    public boolean onKeyBack()
    {
        return false;
    }

    /**
     * Returns false for an empty list. Otherwise returns true: the JS call is issued now, or, when
     * the page is not ready, the request is kept and replayed from onPageFinished. Each call's
     * listener then fires asynchronously, at most once, for its own list.
     */
    public boolean getRingTag(List<RingResItem> ringResItems, int scene, IRingBase.OnGetRingTagCompleteListener listener)
    {
        if (ListUtils.isEmpty(ringResItems))
        {
            return false;
        }

        // Until the page is loaded the request is kept and replayed from onPageFinished (true: the
        // listener is called then); only INIT and FAILED trigger a reload.
        if (mWebViewState != STATE_LOAD_H5_COMPLETE)
        {
            // The lambda captures the original arguments, so the replay repeats the full call,
            // including the empty check and the state check.
            mPendingRequests.add(() -> getRingTag(ringResItems, scene, listener));
            // 页面未加载或加载失败，重新加载
            if (mWebViewState != STATE_LOAD_H5_LOADING)
            {
                initH5();
            }
            return true;
        }

        // The uid is empty when no user is logged in. escapeJs passes null through unchanged, and
        // concatenation turns it into text, so a missing opInfoResult reaches the JS as the string
        // 'null'.
        String uid = UserMgr.getInstance().isLogin() ? UserMgr.getInstance().getUsId() : "";
        String rings = JSONHelper.toJSONString(ringResItems, new H5JsonFilter());
        String ringDiyResult = JSONHelper.toJSONString(UserBizInfo.getInstance().getRingDiyResult());
        String opInfoResult = UserBizInfo.getInstance().getOpInfoResult() != null ?
                              JSONHelper.toJSONString(UserBizInfo.getInstance().getOpInfoResult().operateNode) : null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("scene", scene);
        jsonObject.put("switches", GlobalConfigCenter.getInstance().getHideUserDiyOn());
        jsonObject.put("v", AppConfig.VERSION_NAME); //安卓字段v传版本号
        jsonObject.put("cn", AppConfig.CHANNEL);
        jsonObject.put("ui", AppConfig.getUid());
        jsonObject.put("di", AppConfig.ANDROID_ID);
        jsonObject.put("an", AppConfig.AN);
        jsonObject.put("os", "0");
        jsonObject.put("pi", AppConfig.PI);
        jsonObject.put("rpv", ApiBaseRequestParams.getRpv());
        String jsonString = jsonObject.toJSONString();
        // Each argument is escaped and wrapped in single quotes. For example, a ring name It's
        // becomes It\'s inside the call.
        String webviewLog = "javascript:kyhy.getRingTag('" + escapeJs(rings) + "','" + escapeJs(uid) + "','"
                + escapeJs(ringDiyResult) + "','" + escapeJs(opInfoResult) + "','" + escapeJs(jsonString) + "')";
        // The call is logged in pieces taken from the formatter, and empty pieces are skipped.
        String[] logs = new KuyinJsonLogFormatter().getLogContentArray(webviewLog);
        if (ListUtils.isNotEmpty(logs))
        {
            for (String str : logs)
            {
                if (StringUtil.isNotEmpty(str))
                {
                    Logger.log().e(TAG, str);
                }
            }
        }

        // The callback runs later. Only at that point do mRingResItems and mListener switch to
        // this call's values, so the queued calls answer one after another.
        mWebView.evaluateJavascript(webviewLog, value ->
        {
            Logger.log().e(TAG, "onReceiveValue: " + value);
            // The result is for this call's list and listener, which handleRingTag reads. The
            // caller's list is kept by reference, so removals and clear() change that same list.
            mRingResItems = ringResItems;
            mListener = listener;
            handleRingTag(value);
        });

        return true;
    }

    // 转义后作为js单引号字符串参数传入
    private static String escapeJs(String value)
    {
        if (value == null)
        {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not doubled again. For example, a'b becomes a\'b, not a\\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void handleRingTag(String value)
    {
        // The literal text null, or a blank string, means the JS returned nothing. In that case
        // the caller's list is cleared and the listener is still notified.
        if (!"null".equals(value) && !StringUtil.isEmptyOrWhiteBlack(value))
        {
            value = value.trim();

            // evaluateJavascript hands back a JS string as a quoted JSON string. Here the outer
            // quotes are cut off, and replaceAll then deletes every backslash, so
            // "[{\"id\":\"1\"}]" becomes [{"id":"1"}].
            if (StringUtil.isNotEmpty(value) && value.length() > 2 && !value.startsWith("["))
            {
                // js执行返回的json是被双引号包裹的，处理下变成json array
                value = value.substring(1, value.length() - 1);
            }

            List<RingTag> ringTags = JSONHelper.parseArray(value.replaceAll("\\\\", ""), RingTag.class);
            final int size = ListUtils.size(ringTags);
            if (ringTags != null && size > 0)
            {
                for (int i = 0; i < size; i++)
                {
                    // size was fixed before any removals, so once removals shrink ringTags the
                    // index runs past its end and the loop stops here.
                    if (!ListUtils.isIndexValid(ringTags, i))
                        break;

                    RingTag ringTag = ringTags.get(i);
                    // Tags are matched to rings by position and applied only when the ids agree.
                    // On a mismatch the ring keeps its current values.
                    if (ListUtils.isIndexValid(mRingResItems, i))
                    {
                        RingResItem ringResItem = mRingResItems.get(i);
                        if (StringUtil.isNotEmpty(ringResItem.id) && ringResItem.id.equals(ringTag.id))
                        {
                            // Each flag is true only when the tag field is exactly "1". A missing
                            // field or any other value gives false.
                            ringResItem.showSetCrBtn = TextUtils.equals("1", ringTag.setcr);
                            ringResItem.showCrTag = TextUtils.equals("1", ringTag.cr);
                            ringResItem.showFreeTag = TextUtils.equals("1", ringTag.free);
                            ringResItem.showVipTag = TextUtils.equals("1", ringTag.vip);
                            ringResItem.canDownloadOrSetLocal = TextUtils.equals("1", ringTag.dl);
                            ringResItem.canMV = TextUtils.equals("1", ringTag.mv);
                            ringResItem.urls = ringTag.urls;
                            ringResItem.canCut = TextUtils.equals("1", ringTag.cut);
                            ringResItem.canCmt = TextUtils.equals("1", ringTag.cmt);
                            ringResItem.canShare = TextUtils.equals("1", ringTag.share);
                            ringResItem.canCollect = TextUtils.equals("1", ringTag.collect);
                            ringResItem.isGray = TextUtils.equals("1", ringTag.gray);
                            // canShow changes only when the page sends a show value. Without one,
                            // the ring keeps the value it already had.
                            if (StringUtil.isNotEmpty(ringTag.show))
                            {
                                // 可以控制是否显示
                                ringResItem.canShow = TextUtils.equals("1", ringTag.show);
                            }

                            // Both lists lose the same index and i is decremented, which keeps
                            // tags and rings aligned. For example, removing at 2 makes the old
                            // index 3 the new 2, and that one is checked next.
                            if (!ringResItem.canShow)
                            {
                                // 需要手动控制UI是否显示该铃声
                                ringTags.remove(i);
                                mRingResItems.remove(i);
                                i--;
                            }
                        }
                    }
                }
            }
            notifyComplete();
        }
        else
        {
            mRingResItems.clear();
            notifyComplete();
        }
    }

    /**
     * mListener is cleared after it fires, so each listener is called at most once.
     */
    private void notifyComplete()
    {
        if (mListener != null)
        {
            mListener.onGetRingTagComplete();
            mListener = null;
        }
    }

    /**
     * Removes, in place, every item whose showSetCrBtn is false. For example, with [A(false),
     * B(true)], A is removed at 0 and i goes back to -1, so B, which is now at 0, is checked next.
     */
    public static void filteUnSetCrItem(List<RingResItem> list)
    {
        if (ListUtils.isNotEmpty(list))
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (!list.get(i).showSetCrBtn)
                {
                    list.remove(i);
                    i--;
                }
            }
        }
    }
}
