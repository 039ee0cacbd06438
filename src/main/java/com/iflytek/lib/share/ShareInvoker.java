/*
 * Connects an Android activity to the Sina Weibo, Tencent QQ and WeChat SDKs to authorize users,
 * fetch the signed-in profile and share text, web pages, music and video. QQ and Weibo results
 * return through the host activity, which must forward onActivityResult and onNewIntent here; they
 * are then passed to the listener interfaces declared at the end of the class. Each profile fetch
 * posts a delayed timeout message on a weakly referenced Handler, and the success and failure
 * paths both remove pending timeout messages before notifying the listener. The Context given to
 * the constructor is cast to Activity by the authorize, share and title-cutting paths, so it must
 * be an Activity for those. onDestroy releases the QQ instance and drops pending messages.
 */
package com.iflytek.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.lib.share.qq.QQConfigCache;
import com.iflytek.lib.share.sina.User;
import com.iflytek.lib.share.sina.UsersAPI;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInvoker {
    /**
     * Edge in pixels of the square thumbnail used for WeChat shares; createScaledBitmap ignores
     * aspect ratio, so a 600x400 bitmap becomes 150x150.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Threshold compared with getWXAppSupportAPI: below it, timeline sharing is refused in
     * initIWXAPI and titles are shortened by cutTitle; isWxAppApiabove4 uses the same comparison.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private static final int FRIENDS_SUPPORTED_VERSION = 0x21010001;
    private Context mContext;
    /**
     * Recreated with Tencent.createInstance by authorizeQQ, logoutQQ, shareToQQ and shareToQZone,
     * but only created when null in getQQUserInfo; onActivityResult routes QQ results only while
     * it is non-null, and onDestroy clears it.
     */
    private Tencent mTencent;
    private ShareToWeixinListener mShareToWeixinListener;
    private ShareToQQListener mShareToQQListener;
    private OnAuthorizeResultListener mOnAuthorizeResultListener;

    /**
     * The what code of the timeout message; its obj carries the platform string, "sina_weibo" or
     * "qq", which is passed on to getUserNameFailed.
     */
    private static final int GETUSERNAME_TIMEOUT_ID = 1;
    /**
     * 20 * 1000 = 20000 ms by default; it is read when a fetch posts its timeout, so
     * setGetUserNameTimeOutTime only affects fetches started afterwards.
     */
    private long mGetUserNameTimeout = 20 * 1000;
    private MyHandler mMyHandler;
    /**
     * Holds the invoker weakly so a pending delayed message does not keep it reachable. The
     * no-argument Handler constructor binds to the constructing thread's Looper, so ShareInvoker
     * has to be created on a thread that has one, such as the main thread.
     */
    private static class MyHandler extends Handler{
        private WeakReference<ShareInvoker> weakRef;
        MyHandler(ShareInvoker shareInvoker){
            weakRef = new WeakReference<>(shareInvoker);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message is dropped when the invoker has already been collected.
            if(weakRef == null || weakRef.get() == null){
                return;
            }
            switch (msg.what){
                case GETUSERNAME_TIMEOUT_ID:
                    String platform = (String) msg.obj;
                    weakRef.get().getUserNameFailed(platform);
                    break;
            }
        }
    }

    public ShareInvoker(Context context) {
        this.mContext = context;
        mMyHandler = new MyHandler(this);
    }

    /**
     * 设置 授权回调Listener
     * @param onAuthorizeResultListener
     */
    public void setAuthorizeResultListener(OnAuthorizeResultListener onAuthorizeResultListener){
        this.mOnAuthorizeResultListener = onAuthorizeResultListener;
    }

    /**
     * Every notification checks this for null, so after cancelBind clears it, late results are
     * silently discarded.
     */
    private OnGetUserNameListener mGetUserNameListener;
    /**
     * 设置获取UserName的监听器
     * @param listener
     */
    public void setGetUserNameListener(OnGetUserNameListener listener){
        this.mGetUserNameListener = listener;
    }

    //微博
    private Oauth2AccessToken mAccessToken;
    /**
     * Set only by authorizeSinaWeiboWithSso; onActivityResult forwards every result to it while it
     * is non-null, whatever the request code.
     */
    private SsoHandler mSsoHandler;
    /**
     * Replaced on every Weibo share by initWbShareHandler; onNewIntent hands the share result to
     * it together with mWbShareCallback, so only the most recent share's callback is notified.
     */
    private WbShareHandler mWbShareHandler;
    private WbShareCallback mWbShareCallback;

    //微博
    /**
     * @see {@link Activity#onActivityResult(int, int, Intent)}
     */
    public void authorizeSinaWeiboWithSso() {
        // Starts Weibo single sign-on. AuthListener runs only after the host activity forwards its
        // result to onActivityResult, which calls authorizeCallBack.
        mSsoHandler = new SsoHandler((Activity) mContext);
        mSsoHandler.authorize(new AuthListener());
    }

    public void clearSinaWeiboBindInfo() {

    }


    //微博
    public void getSinaUserName() {
        if (null != mGetUserNameListener) {
            mGetUserNameListener.onGetUserNameStart("sina_weibo");
        }
        // The timeout is posted before the worker starts, so a quick failure inside the thread
        // removes it instead of leaving a later second failure callback.
        mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, GETUSERNAME_TIMEOUT_ID, "sina_weibo"), mGetUserNameTimeout);
        // The saved token is read and the request issued off the calling thread; when the uid
        // cannot be parsed, the failure listener is called on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
                UsersAPI userAPI = new UsersAPI(mContext, ShareConstants.SINA_APP_KEY, mAccessToken);
                // The uid stored with the saved token is parsed as a long. A missing or
                // non-numeric uid is reported as a failure.
                long uid;
                try {
                    uid = Long.parseLong(mAccessToken.getUid());
                } catch (NumberFormatException e) {
                    getUserNameFailed("sina_weibo");
                    return;
                }
                // The response arrives in mListener, which turns it into the success or failure
                // notification.
                userAPI.show(uid, mListener);
            }
        }).start();
    }

    //微博 获取用户名 监听回调
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (null != response) {
                User user = User.parse(response);
                if (null != user) {
                    ShareAccountInfo info = new ShareAccountInfo();
                    info.setUid(user.idstr);
                    info.setName(user.name);
                    info.setNickName(user.screen_name);
                    info.setHeadImageUrl(user.profile_image_url);
                    info.setHeadLargeImageUrl(user.avatar_large);
                    info.setAccessToken(mAccessToken.getToken());
                    getUserNameSuccess("sina_weibo", info);
                } else {
                    getUserNameFailed("sina_weibo");
                }
            } else {
                getUserNameFailed("sina_weibo");
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            getUserNameFailed("sina_weibo");
        }
    };

    //QQ
    private IUiListener qqLoginListener = new BaseUiListener("login");
    private IUiListener qqShareListener = new BaseUiListener("share_to_qq");
    private IUiListener qZoneShareListener = new BaseUiListener("share_to_qzone");

    /**
     * 授权QQ
     * @see {@link Activity#onActivityResult(int, int, Intent)}
     */
    public void authorizeQQ() {
        mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
        // Requests the "all" scope; the login result comes back through onActivityResult to
        // qqLoginListener, which stores and persists the token.
        mTencent.login((Activity) mContext, "all", qqLoginListener);
    }

    /**
     * Logs out only when a valid session exists, but always clears the persisted QQ credentials;
     * BaseUiListener also calls it after user-info results and failed logins.
     */
    public void logoutQQ() {
        mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
        if (mTencent != null && mTencent.isSessionValid()) {//如果还需要授权，先退出
            mTencent.logout(mContext);
        }
        QQConfigCache.clearStorage(mContext);
    }

    public Tencent getTencent() {
        return mTencent;
    }

    /**
     * 获取QQ用户名，授权回调——{@link OnAuthorizeResultListener#onAuthorizeComplete(String)}中调用
     * @see {@link Activity#onActivityResult(int, int, Intent)}
     */
    public void getQQUserInfo() {
        // With no QQ instance yet, one is created and QQConfigCache.loadStorage is asked to
        // restore saved credentials into it; when that call returns true the fetch is reported as
        // failed at once, without a start notification or timeout.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
            if (QQConfigCache.loadStorage(mContext, mTencent)) {
                getUserNameFailed("qq");
                return;
            }
        }

        // Both a valid session and a token are required; otherwise failure is reported without
        // onGetUserNameStart ever being called.
        if (mTencent.isSessionValid() && mTencent.getQQToken() != null) {
            UserInfo info = new UserInfo(mContext, mTencent.getQQToken());
            // The reply goes to a new BaseUiListener of type "get_simple_userinfo", which builds
            // the account info or reports failure.
            info.getUserInfo(new BaseUiListener("get_simple_userinfo"));
            if (null != mGetUserNameListener) {
                mGetUserNameListener.onGetUserNameStart("qq");
            }
            mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, GETUSERNAME_TIMEOUT_ID, "qq"), mGetUserNameTimeout);
        } else {
            getUserNameFailed("qq");
        }

    }

    /**
     * 分享页面到微博
     * @param title
     * @param description
     * @param text
     * @param actionUrl
     * @param bmp
     * @param wbShareCallback
     */
    public void shareWebToWb(String title, String description, String text, String actionUrl, Bitmap bmp, ShareToWbCallback wbShareCallback) {
        // Text longer than 137 characters is cut to 137 and given "..." for 140 in all; a
        // 200-character text keeps its first 137 characters. The result of the share arrives later
        // through onNewIntent.
        initWbShareHandler(wbShareCallback);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        if (text == null) {
            text = "";
        } else if (text.length() > 137) {
            text = text.substring(0, 137) + "...";
        }
        textObject.text = text == null ? "" : text;
        weiboMessage.textObject = textObject;

        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID per message gives each shared object its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title == null ? "" : title;
        mediaObject.description = description == null ? "" : description;

        if (bmp != null) {
            mediaObject.setThumbImage(bmp);
        }
        mediaObject.actionUrl = actionUrl;
        weiboMessage.mediaObject = mediaObject;
        shareToWb(weiboMessage);
    }

    /**
     * 分享视频到微博
     * @param title 标题
     * @param description 描述
     * @param text  文案
     * @param videoPath 视频地址
     * @param actionUrl 跳转地址
     * @param bmp
     * @param wbShareCallback
     */
    public void shareVideoToWb(String title, String description, String text, String videoPath, String actionUrl, Bitmap bmp, ShareToWbCallback wbShareCallback) {
        // Unlike shareWebToWb, the text is passed through without length truncation.
        initWbShareHandler(wbShareCallback);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text == null ? "" : text;
        weiboMessage.textObject = textObject;

        VideoSourceObject videoObject = new VideoSourceObject();
        videoObject.identify = Utility.generateGUID();
        videoObject.title = title == null ? "" : title;
        videoObject.description = description == null ? "" : description;

        if (bmp != null) {
            videoObject.setThumbImage(bmp);
        }
        videoObject.actionUrl = actionUrl;
        videoObject.videoPath = Uri.parse(videoPath);
        videoObject.during = 10;
        weiboMessage.videoSourceObject = videoObject;
        shareToWb(weiboMessage);
    }


    public void shareAudioToWb(String title, String doc, String shareUrl, String videoPath, String site, Bitmap bmp, ShareToWbCallback wbShareCallback) {
    }

    /**
     * Creates and registers a new share handler on each call and stores the callback onNewIntent
     * will use; it must run before shareToWb, which does nothing while the handler is null.
     */
    private void initWbShareHandler(ShareToWbCallback wbShareCallback) {
        // 1. 初始化微博的分享SDK
        mWbShareHandler = new WbShareHandler((Activity) mContext);
        mWbShareHandler.registerApp();

        // 2. 设置进度条颜色
        mWbShareHandler.setProgressColor(0xff33b5e5);
        this.mWbShareCallback = wbShareCallback;
    }

    private void shareToWb(WeiboMultiMessage weiboMessage){
        // 3. 发送请求消息到微博，唤起微博分享界面
        if(null != mWbShareHandler){
            mWbShareHandler.shareMessage(weiboMessage, false);
        }
    }

    /**
     * Adds nothing to WbShareCallback; it is the callback type this class's Weibo share methods
     * accept.
     */
    public interface ShareToWbCallback extends WbShareCallback {

    }

    /**
     * 分享页面到QQ
     * @param title
     * @param imageUrl
     * @param targetUrl
     * @param summary
     * @param site  分享来源
     * @param appName
     * @param listener
     */
    public void shareToQQ(String title, String imageUrl, String targetUrl, String summary, String site, String appName, ShareToQQListener listener) {
        // A null title is only logged and the listener is never called; a null summary is sent as
        // an empty string.
        if (title == null) {
            Log.e("", "shareToQQ ERROR : no title");
            return;
        }
        summary = summary == null ? "" : summary;

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("imageUrl", imageUrl);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        params.putString("site", site);
        params.putString("appName", appName);

        // The listener is stored in the shared field that BaseUiListener reads when the result
        // later arrives through onActivityResult.
        mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
        if (mTencent != null) {
            // 分享QQ
            mTencent.shareToQQ((Activity) mContext, params, qqShareListener);
        }
        mShareToQQListener = listener;
    }

    /**
     * 分享页面到QQ空间
     * @param title
     * @param imageUrl
     * @param targetUrl
     * @param summary
     * @param listener
     */
    public void shareToQZone(String title, String imageUrl, String targetUrl, String summary, ShareToQQListener listener) {
        // Unlike shareToQQ there is no null check on title or summary. The single image URL is
        // wrapped in a one-element list, so a null imageUrl becomes a list holding null.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);

        mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
        if (mTencent != null) {
            mTencent.shareToQzone((Activity) mContext, params, qZoneShareListener);
        }
        mShareToQQListener = listener;
    }

    /**
     * 分享文本到微信
     *
     * @param text 文本
     * @param listener 返回分享结果的监听器
     * @param scene 2为朋友圈，其他为朋友
     */
    public void shareToWeixinText(String text, int scene, ShareToWeixinListener listener) {
        // initIWXAPI has already reported -4 or -5 when it returns null. Blank text such as "   "
        // trims to length zero and is reported as -6.
        IWXAPI api = initIWXAPI(scene, listener);
        if (api == null) {
            return;
        }

        if (text == null || text.trim().length() == 0) {
            listener.onShareToWeixinResult(-6);// 分享内容不正确
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text serves as both the shared object and the message description.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // scene 2 posts to the timeline. Any other value sends to a single chat.
        req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享网页到微信（支持链接分享）
     *
     * @param title
     * @param description
     * @param webpageUrl
     * @param thumbBmp
     * @param listener
     * @param scene 2为朋友圈，其他为朋友
     */
    public void shareToWeixinWebPage(String title, String description, String webpageUrl, Bitmap thumbBmp, int scene, ShareToWeixinListener listener) {
        IWXAPI api = initIWXAPI(scene, listener);
        if (api == null) {
            return;
        }
        if (webpageUrl == null || webpageUrl.trim().length() == 0) {
            listener.onShareToWeixinResult(-6);// 分享内容不正确
            return;
        }
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Older clients get a title shortened by cutTitle according to screen height; newer ones
        // receive it unchanged apart from null becoming "".
        if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {// 旧版本微信需截断标题
            msg.title = this.cutTitle(title);
        } else {
            msg.title = title == null ? "" : title;
        }

        msg.description = description == null ? "" : description;

        if (thumbBmp != null) {
            // The scaled bitmap is PNG-encoded and then recycled by bmpToByteArray, since
            // needRecycle is true.
            Bitmap scaledThumb = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = bmpToByteArray(scaledThumb, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 将音乐分享到微信（支持链接分享）
     *
     * @param listener 返回分享结果的监听器
     */
    public void shareToWeixinMusic(String musicTitle, String musicDescribe, String musicDataUrl, String musicUrl, Bitmap thumbBmp, int scene, ShareToWeixinListener listener) {
        IWXAPI api = initIWXAPI(scene, listener);
        if (api == null) {
            return;
        }
        // Only musicUrl is checked; musicDataUrl may be null.
        if (musicUrl == null || musicUrl.trim().length() == 0) {
            listener.onShareToWeixinResult(-6);// 分享内容不正确
            return;
        }
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;
        music.musicDataUrl = musicDataUrl;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {// 旧版本微信需截断标题
            msg.title = this.cutTitle(musicTitle);
        } else {
            msg.title = musicTitle == null ? "" : musicTitle;
        }
        msg.description = musicDescribe == null ? "" : musicDescribe;


        if (thumbBmp != null) {
            Bitmap scaledThumb = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = bmpToByteArray(scaledThumb, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 将视频分享到微信（支持链接分享）
     *
     * @param listener 返回分享结果的监听器
     */
    public void shareToWxVideo(String videoTitle, String videoDescribe, String videoUrl, Bitmap thumbBmp, int scene, ShareToWeixinListener listener) {
        IWXAPI api = initIWXAPI(scene, listener);
        if (api == null) {
            return;
        }
        // A blank or null videoUrl is reported as -6 before any message is built.
        if (videoUrl == null || videoUrl.trim().length() == 0) {
            listener.onShareToWeixinResult(-6);// 分享内容不正确
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;

        WXMediaMessage msg = new WXMediaMessage(video);
        if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {// 旧版本微信需截断标题
            msg.title = this.cutTitle(videoTitle);
        } else {
            msg.title = videoTitle == null ? "" : videoTitle;
        }
        msg.description = videoDescribe == null ? "" : videoDescribe;


        if (thumbBmp != null) {
            Bitmap scaledThumb = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = bmpToByteArray(scaledThumb, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Stores the listener first, because it reports -4 (not installed) and -5 (no timeline
     * support) before returning null. The listener must therefore be non-null. scene 2 means
     * timeline and is the only value checked against TIMELINE_SUPPORTED_VERSION.
     */
    private IWXAPI initIWXAPI(int scene, ShareToWeixinListener listener) {
        mShareToWeixinListener = listener;
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            mShareToWeixinListener.onShareToWeixinResult(-4);// 未安装微信
            return null;
        } else if (scene == 2 && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) { // 判断微信版本是否支持分享到朋友圈
            mShareToWeixinListener.onShareToWeixinResult(-5);// 不支持朋友圈
            return null;
        }
        return api;
    }

    /**
     * 获取微信应用支持的API版本
     * @return
     */
    public int getWxAppSupportAPI(){
        // Registers the app before reading the version; unlike initIWXAPI it does not check
        // whether the client is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID, true);
        api.registerApp(ShareConstants.WEIXIN_APP_ID);
        return api.getWXAppSupportAPI();
    }

    /**
     * 微信版本是否支持分享到朋友圈
     * @return
     */
    public boolean isWxAppApiabove4(){
        int api = getWxAppSupportAPI();
        return api >= TIMELINE_SUPPORTED_VERSION;
    }

    /**
     * The limit depends on screen height in pixels: up to 320 gives 50, 321 to 480 gives 70, 481
     * to 1183 gives 80, and 1184 or more gives 140. On an 800-pixel-high screen a 100-character
     * title becomes its first 80 characters plus "...". Null or whitespace-only titles return "",
     * while other titles are never trimmed.
     */
    private String cutTitle(String title) {//限制title
        if (title == null || "".equals(title.trim())) {
            return "";
        }
        // Display.getHeight reports the pixel height in the current orientation, so the same title
        // may be cut differently in portrait and landscape.
        int maxLen = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        if (maxLen <= 320) {
            maxLen = 50;
        } else if (maxLen > 320 && maxLen <= 480) {
            maxLen = 70;
        } else if (maxLen > 480 && maxLen < 1184) {
            maxLen = 80;
        } else if (maxLen >= 1184) {
            maxLen = 140;
        }
        if (title.length() > maxLen) {
            return title.substring(0, maxLen) + "...";
        }
        return title;
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, for example "webpage" followed by that
        // number; two calls of the same type within one millisecond yield the same transaction
        // string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect on the output. The bitmap is
     * recycled only after compress has finished reading it. Closing a ByteArrayOutputStream has no
     * effect, so the bytes are taken before the close.
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 用户名获取成功
     *
     * @param platform
     * @param info
     */
    private void getUserNameSuccess(String platform, ShareAccountInfo info) {
        // removeMessages by what code clears every pending timeout, so a result for one platform
        // also cancels a timeout still running for the other.
        if (null != mMyHandler) {
            mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
        }
        if (null != mGetUserNameListener) {
            mGetUserNameListener.onGetUserNameSuccess(info, platform);
        }
    }

    /**
     * 用户名获取失败
     *
     * @param platform
     */
    private void getUserNameFailed(String platform) {
        // Reached from the explicit failure paths and from MyHandler when the timeout fires, in
        // which case the message has already been delivered.
        if (null != mMyHandler) {
            mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
        }
        if (null != mGetUserNameListener) {
            mGetUserNameListener.onGetUserNameFailed(platform);
        }
    }

    /**
     * 取消绑定，不再回调结果
     */
    public void cancelBind() {
        // Later successes and failures reach no listener once it is nulled; the start notification
        // is not affected, since it is sent when a fetch begins.
        if (null != mMyHandler) {
            mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
        }
        mGetUserNameListener = null;
    }

    /**
     * 设置获取用户名的超时时间
     *
     * @param timeout 超时时间，单位毫秒
     */
    public void setGetUserNameTimeOutTime(long timeout) {
        this.mGetUserNameTimeout = timeout;
    }

    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Weibo single sign-on sees every activity result; QQ results are routed below by request
        // code only.
        if (null != mSsoHandler) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        if (null != mTencent) {
            // Request codes other than these three are ignored for QQ.
            if (requestCode == 11101) {// QQ登录
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
            } else if (requestCode == 10103) {// 分享到QQ
                Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
            } else if (requestCode == 10104) {// 分享到QQ空间
                Tencent.onActivityResultData(requestCode, resultCode, data, qZoneShareListener);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        // Delivers the Weibo share result to the callback saved by the most recent
        // initWbShareHandler.
        if (null != mWbShareHandler) {
            mWbShareHandler.doResultIntent(intent, mWbShareCallback);
        }
    }

    /**
     * After this, mMyHandler is null; getUserNameSuccess, getUserNameFailed and cancelBind check
     * for that, and removeCallbacksAndMessages(null) drops any pending timeout.
     */
    public void onDestroy() {
        if (null != mTencent) {
            mTencent.releaseResource();
            mTencent = null;
        }

        if (null != mSsoHandler) {
            mSsoHandler = null;
        }
        if (null != mMyHandler) {
            mMyHandler.removeCallbacksAndMessages(null);
            mMyHandler = null;
        }
    }

    /**
     * This class reports -4 when WeChat is not installed, -5 when the timeline is unsupported, and
     * -6 for blank content; all of these are sent before any request reaches WeChat.
     */
    public interface ShareToWeixinListener {
        /**
         * 分享请求结果
         *
         * @param result 参考返回值常量
         */
        void onShareToWeixinResult(int result);
    }

    /**
     * Shared by QQ and QZone shares through one field, so only the listener of the latest share is
     * notified.
     */
    public interface ShareToQQListener {
        void onShareToQQSuccess();

        void onShareToQQError();
    }

    /**
     * 授权结果监听器
     */
    public interface OnAuthorizeResultListener {
        /**
         * 授权成功
         *
         * @param platform
         */
        void onAuthorizeComplete(String platform);

        /**
         * 授权过程中出现错误
         *
         * @param platform
         */
        void onAuthorizeError(String platform);

    }

    public interface OnShareToWbListener {
        void onShareToWbSuccess();

        void onShareToWbCancel();

        void onShareToWbError();
    }

    /**
     * For Weibo, onGetUserNameStart always comes first; for QQ, failures caused by missing
     * credentials or an invalid session are reported without a start call.
     */
    public interface OnGetUserNameListener {
        /**
         * 获取用户名开始
         * @param platform
         */
        void onGetUserNameStart(String platform);
        /**
         * 获取用户名
         *
         * @param info 账户信息
         */
        void onGetUserNameSuccess(ShareAccountInfo info, String platform);

        /**
         * 获取用户名出错
         *
         * @param platform
         */
        void onGetUserNameFailed(String platform);
    }


    /**
     * 微博 认证授权回调类。
     * SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack}
     * 后，该回调才会被执行。
     * 当授权成功后，保存 access_token 等信息。
     */
    private class AuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The token is stored even when invalid, but only a valid one is written to
            // AccessTokenKeeper, which getSinaUserName reads later. This listener calls
            // mOnAuthorizeResultListener without a null check, so setAuthorizeResultListener must
            // be called before Weibo authorization.
            mAccessToken = token;
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                mOnAuthorizeResultListener.onAuthorizeComplete("sina_weibo");
            } else {
                mOnAuthorizeResultListener.onAuthorizeError("sina_weibo");
            }

        }

        @Override
        public void cancel() {
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            mOnAuthorizeResultListener.onAuthorizeError("sina_weibo");
        }
    }

    /**
     * One class serves four flows chosen by mType: login, user info, and QQ or QZone share.
     * onCancel does nothing, so a cancelled flow notifies no listener; for a user-info fetch, only
     * the timeout then reports failure.
     */
    private class BaseUiListener implements IUiListener {
        String mType;

        public BaseUiListener(String type) {
            this.mType = type;
        }

        public void doComplete(JSONObject cp) {
            if ("login".equalsIgnoreCase(mType)) {
                if (null != cp) {
                    try {
                        // getString throws JSONException when a key is missing, which the catch
                        // below turns into an authorize error followed by logoutQQ.
                        String access_token = cp.getString("access_token");
                        String expires_in = cp.getString("expires_in");
                        String openid = cp.getString("openid");
                        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in)
                                && !TextUtils.isEmpty(openid)) {
                            // The values are set on the live instance and also persisted, so
                            // getQQUserInfo can restore them through loadStorage after the
                            // instance has been recreated.
                            mTencent.setAccessToken(access_token, expires_in);
                            mTencent.setOpenId(openid);
                            //持久化QQ授权信息
                            QQConfigCache.saveStorage(mContext, openid, access_token, expires_in);
                            if (mOnAuthorizeResultListener != null) {
                                mOnAuthorizeResultListener.onAuthorizeComplete("qq");
                            }
                        } else {
                            if (mOnAuthorizeResultListener != null) {
                                mOnAuthorizeResultListener.onAuthorizeError("qq");
                            }
                        }
                    } catch (JSONException e) {
                        if (mOnAuthorizeResultListener != null) {
                            mOnAuthorizeResultListener.onAuthorizeError("qq");
                        }
                        logoutQQ();
                    }

                } else {
                    if (mOnAuthorizeResultListener != null) {
                        mOnAuthorizeResultListener.onAuthorizeError("qq");
                    }
                    logoutQQ();
                }
            } else if ("get_simple_userinfo".equalsIgnoreCase(mType)) {
                // A null reply returns early; every other outcome of this branch ends with
                // logoutQQ, which clears the session and the persisted credentials.
                if (cp == null) {
                    getUserNameFailed("qq");
                    return;
                }
                try {
                    int retCode = cp.getInt("ret");
                    if (retCode == 0) {
                        // The openid and token come from the live instance rather than the reply,
                        // so both must still be set there.
                        if (null == mTencent.getOpenId() || null == mTencent.getAccessToken()) {
                            getUserNameFailed("qq");
                        } else {
                            ShareAccountInfo info = new ShareAccountInfo();
                            try {
                                String nickName = cp.getString("nickname");
                                info.setName(nickName);
                                info.setNickName(nickName);
                                // figureurl_1 becomes the head image and figureurl_2 the large
                                // one; a missing key fails the whole fetch.
                                info.setHeadImageUrl(cp.getString("figureurl_1"));
                                info.setHeadLargeImageUrl(cp.getString("figureurl_2"));
                                info.setUid(mTencent.getOpenId());
                                info.setAccessToken(mTencent.getAccessToken());
                                getUserNameSuccess("qq", info);
                            } catch (JSONException e) {
                                getUserNameFailed("qq");
                                e.printStackTrace();
                            }
                        }
                    } else {
                        getUserNameFailed("qq");
                    }
                } catch (JSONException e) {
                    getUserNameFailed("qq");
                }
                //如果还需要授权，先退出
                logoutQQ();
            } else if ("share_to_qq".equalsIgnoreCase(mType) || "share_to_qzone".equalsIgnoreCase(mType)) {
                // Handles both QQ and QZone shares: a null reply, a missing "ret" or any nonzero
                // value is an error, and only ret 0 counts as success.
                if (cp == null) {
                    if (mShareToQQListener != null) {
                        mShareToQQListener.onShareToQQError();
                    }
                } else {
                    try {
                        int retCode = cp.getInt("ret");
                        if (retCode == 0) {
                            if (mShareToQQListener != null) {
                                mShareToQQListener.onShareToQQSuccess();
                            }
                        } else {
                            if (mShareToQQListener != null) {
                                mShareToQQListener.onShareToQQError();
                            }
                        }
                    } catch (JSONException e) {
                        if (mShareToQQListener != null) {
                            mShareToQQListener.onShareToQQError();
                        }

                    }
                }
            }
        }

        @Override
        public void onComplete(Object response) {
            // The SDK response is cast to JSONObject; a null response passes the cast and is
            // handled by each branch in doComplete.
            doComplete((JSONObject) response);
        }

        @Override
        public void onError(UiError e) {
            // A login error only notifies the listener, while a user-info error also calls
            // logoutQQ.
            if ("login".equalsIgnoreCase(mType)) {
                if (mOnAuthorizeResultListener != null) {
                    mOnAuthorizeResultListener.onAuthorizeError("qq");
                }
            } else if ("get_simple_userinfo".equalsIgnoreCase(mType)) {
                getUserNameFailed("qq");
                logoutQQ();
            } else if ("share_to_qq".equalsIgnoreCase(mType) || "share_to_qzone".equalsIgnoreCase(mType)) {
                if (mShareToQQListener != null) {
                    mShareToQQListener.onShareToQQError();
                }
            }
        }

        @Override
        public void onCancel() {
        }
    }

}
