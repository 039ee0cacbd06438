/*
 * Wraps the WeChat open SDK so the app can share images, web pages, music and video to a WeChat
 * chat or to the timeline, and reports each outcome as an integer code through
 * OnSocialPlatShareListener. Every share method first calls initIWXAPI, which remembers the
 * listener and platform type in fields and returns null after reporting an error when WeChat
 * cannot take the request. It then builds a WXMediaMessage and sends a SendMessageToWX.Req. The
 * final result comes back later as a local broadcast, handled by ShareBroadcastReceiver using
 * those remembered fields. The constructor registers the receiver and the EventBus subscription;
 * destroy, called directly or through a DestroyEvent, removes them.
 */
package com.iflytek.lib.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Display;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.lib.share.bean.ShareItem;
import com.iflytek.lib.share.event.DestroyEvent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信分享-功能封装
 */
public class ShareToWechatInvoker implements IShareInvoker {
    /**
     * Width and height in pixels that every thumbnail is scaled to before being PNG-encoded into
     * thumbData.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * The shown code only declares this constant; version checks in this class compare against
     * TIMELINE_SUPPORTED_VERSION.
     */
    private static final int FRIENDS_SUPPORTED_VERSION = 0x21010001;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001; //朋友圈
    /**
     * Set by each initIWXAPI call, so only the listener of the most recent share receives the
     * broadcast result.
     */
    private OnSocialPlatShareListener listener;
    /**
     * Platform type of the most recent share; the receiver echoes it back with the result code.
     */
    private int sharePlatType;
    private Context mContext;
    /**
     * Nulled once it has been unregistered, either after its first broadcast or in destroy, so
     * neither path unregisters it twice.
     */
    private ShareBroadcastReceiver mShareReceiver;

    /**
     * A null item is logged and dropped without calling the listener; otherwise the item's image
     * paths and bitmap go to shareToWxImage.
     */
    @Override
    public void shareImage(ShareItem item, int sharePlatformType, OnSocialPlatShareListener listener) {
        if (item == null) {
            Log.e("", "shareToQQ ERROR : no item");
            return;
        }

        shareToWxImage(item.imgs, item.bitmap, sharePlatformType, listener);
    }

    /**
     * Returns true for every platform type, as supportAudio does.
     */
    @Override
    public boolean supportVideo(int sharePlatformType) {
        return true;
    }

    @Override
    public void shareWeb(ShareItem item, int sharePlatformType, OnSocialPlatShareListener listener) {
        if (item == null) {
            Log.e("", "shareToQQ ERROR : no item");
            return;
        }
        shareToWeixinWebPage(item.title, item.summary, item.targetUrl, item.bitmap, sharePlatformType, listener);
    }

    @Override
    public boolean supportAudio(int sharePlatformType) {
        return true;
    }

    @Override
    public void shareAudio(ShareItem item, int sharePlatformType, OnSocialPlatShareListener listener) {
        if (item == null) {
            Log.e("", "shareToQQ ERROR : no item");
            return;
        }
        // supportAudio returns true for every type, so this class always takes the music branch
        // and never falls back to shareWeb.
        if (!supportAudio(sharePlatformType)) {
            shareWeb(item, sharePlatformType, listener);
        } else {
            shareToWeixinMusic(item.title, item.summary, item.audioUrl, item.targetUrl, item.bitmap, sharePlatformType, listener);
        }
    }

    @Override
    public void shareVideo(ShareItem item, int sharePlatformType, OnSocialPlatShareListener listener) {
        if (item == null) {
            Log.e("", "shareToQQ ERROR : no item");
            return;
        }
        // The gate is supportAudio, which is always true here, so the video message is always sent
        // instead of the web-page fallback.
        if (!supportAudio(sharePlatformType)) {
            shareWeb(item, sharePlatformType, listener);
        } else {
            shareToWxVideo(item.title, item.summary, item.targetUrl, item.bitmap, sharePlatformType, listener);
        }
    }

    /**
     * Registering in the constructor means results can only arrive after construction; destroy
     * must be called to undo both registrations.
     */
    public ShareToWechatInvoker(Context context) {
        this.mContext = context;
        mShareReceiver = new ShareBroadcastReceiver();
        // One filter covers the three actions that ShareBroadcastReceiver maps to codes 0, -2 and
        // -1.
        IntentFilter intentFilter = new IntentFilter("sharesuccess");
        intentFilter.addAction("shareerror");
        intentFilter.addAction("sharecancel");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mShareReceiver, intentFilter);

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sends plain text and uses the text as the description as well, since the title is not shown
     * for text messages.
     */
    private void shareToWeixinText(String text, int sharePlatformType, OnSocialPlatShareListener listener) {

        IWXAPI wxApi = initIWXAPI(sharePlatformType, listener);
        if (wxApi == null) {
            return;
        }

        if (text != null && text.trim().length() != 0) {
            // 初始化一个WXTextObject对象
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            // 用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            // 发送文本类型的消息时，title字段不起作用
            msg.description = text;

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
            req.message = msg;
            // Type 1 selects the timeline; any other value, including 0, sends to a single chat.
            req.scene = sharePlatformType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            // 调用api接口发送数据到微信
            wxApi.sendReq(req);
        } else {
            // An empty or whitespace-only text is reported as -5 and nothing is sent.
            listener.onShareResult(sharePlatformType, -5);
        }
    }

    /**
     * Shares a link card; the URL is required, while title, description and thumbnail are optional
     * and default to empty or none.
     */
    private void shareToWeixinWebPage(String title, String description, String url, Bitmap thumb, int sharePlatformType, OnSocialPlatShareListener listener) {

        IWXAPI wxApi = initIWXAPI(sharePlatformType, listener);
        if (wxApi == null) {
            return;
        }

        if (url != null && url.trim().length() != 0) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);

            // Older WeChat versions get a display-dependent truncated title from cutTitle; newer
            // ones get the full title, with null mapped to "".
            if (wxApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
                msg.title = cutTitle(title);
            } else {
                msg.title = title == null ? "" : title;
            }

            msg.description = description == null ? "" : description;

            // The thumbnail is forced to 150 by 150 regardless of aspect ratio.
            if (thumb != null) {
                // 设置缩略图
                Bitmap finalThumb = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
                // createScaledBitmap can return the source itself when it is already 150 by 150;
                // recycling is limited to a new copy so the caller's bitmap stays usable.
                msg.thumbData = bmpToByteArray(finalThumb, finalThumb != thumb);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = sharePlatformType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            listener.onShareResult(sharePlatformType, -5);
        }

    }

    /**
     * @param title
     * @param description
     * @param musicDataUrl 音乐url
     * @param musicUrl     音乐分享网页地址
     * @param thumb
     * @param sharePlatformType
     * @param listener
     */
    private void shareToWeixinMusic(String title, String description, String musicDataUrl, String musicUrl, Bitmap thumb, int sharePlatformType
            , OnSocialPlatShareListener listener) {
        IWXAPI wxApi = initIWXAPI(sharePlatformType, listener);
        if (wxApi == null) {
            return;
        }

        // musicUrl is the share page address and is required; musicDataUrl, the stream, is copied
        // as given, even if null.
        if (musicUrl != null && musicUrl.trim().length() != 0) {
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = musicUrl;
            music.musicDataUrl = musicDataUrl;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = music;

            if (wxApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
                msg.title = cutTitle(title);
            } else {
                msg.title = title == null ? "" : title;
            }

            msg.description = description == null ? "" : description;

            if (thumb != null) {
                // 设置缩略图
                Bitmap finalThumb = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
                msg.thumbData = bmpToByteArray(finalThumb, finalThumb != thumb);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("music");
            req.message = msg;
            req.scene = sharePlatformType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            listener.onShareResult(sharePlatformType, -5);
        }
    }

    /**
     * Builds the same kind of card as the web-page share but wraps videoUrl in a WXVideoObject,
     * and reports -5 when videoUrl is blank.
     */
    private void shareToWxVideo(String title, String description, String videoUrl, Bitmap thumb, int sharePlatformType
            , OnSocialPlatShareListener listener) {
        IWXAPI wxApi = initIWXAPI(sharePlatformType, listener);
        if (wxApi == null) {
            return;
        }

        if (videoUrl != null && videoUrl.trim().length() != 0) {
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = videoUrl;
            WXMediaMessage msg = new WXMediaMessage(video);

            if (wxApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
                msg.title = cutTitle(title);
            } else {
                msg.title = title == null ? "" : title;
            }

            msg.description = description == null ? "" : description;

            if (thumb != null) {
                // 设置缩略图
                Bitmap finalThumb = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
                msg.thumbData = bmpToByteArray(finalThumb, finalThumb != thumb);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("video");
            req.message = msg;
            req.scene = sharePlatformType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            listener.onShareResult(sharePlatformType, -5);
        }

    }

    /**
     * 分享到微信平台
     * imgs.get(0)代表本地图片地址
     */
    public void shareToWxImage(List<String> imgs, Bitmap thumb, int sharePlatformType, OnSocialPlatShareListener listener) {
        // Only the first entry of imgs is read, so the list must hold at least one path.
        IWXAPI wxApi = initIWXAPI(sharePlatformType, listener);
        if (wxApi == null) {
            return;
        }

        boolean isGif = false;
        WXMediaMessage msg = new WXMediaMessage();
        // A .gif path is sent as an emoji only when the type is 0 (chat); on the timeline, or for
        // other extensions, it goes as an ordinary image file.
        if (sharePlatformType == 0 && imgs.get(0) != null && imgs.get(0).endsWith(".gif")) {
            WXEmojiObject obj = new WXEmojiObject();
            obj.setEmojiPath(imgs.get(0));

            msg.mediaObject = obj;
            // The thumbnail is attached only for the emoji case; the image branch relies on the
            // image path alone.
            if (thumb != null) {
                Bitmap finalThumb = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
                msg.thumbData = bmpToByteArray(finalThumb, finalThumb != thumb);
            }
            isGif = true;
        } else {
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(imgs.get(0));
            msg.mediaObject = imgObj;
        }


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(isGif ? "emotion" : "img");
        req.message = msg;
        req.scene = sharePlatformType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Stores the listener and platform type before any check so that the error callbacks and the
     * later broadcast both use them. It returns null after reporting -3 when WeChat is missing, or
     * -4 when the timeline is requested and the installed API level is below
     * TIMELINE_SUPPORTED_VERSION.
     */
    private IWXAPI initIWXAPI(int sharePlatformType, OnSocialPlatShareListener listener) {
        this.listener = listener;
        this.sharePlatType = sharePlatformType;

        // A fresh API object is created and registered with the app id on every share; no instance
        // is kept between calls.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID, true);
        wxApi.registerApp(ShareConstants.WEIXIN_APP_ID);

        // 微信未安装，则直接返回
        if (!wxApi.isWXAppInstalled()) {
            if (this.listener != null) {
                this.listener.onShareResult(sharePlatformType, -3);
            }
            return null;
        }

        // 发送朋友圈，但是版本不支持
        if (sharePlatformType == 1 && wxApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
            if (this.listener != null) {
                this.listener.onShareResult(sharePlatformType, -4);
            }
            return null;
        }
        return wxApi;
    }

    /**
     * Creates its own API object and reads the installed API level without checking whether WeChat
     * is installed first.
     */
    public int getWxAppSupportAPI() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID, true);
        wxApi.registerApp(ShareConstants.WEIXIN_APP_ID);
        return wxApi.getWXAppSupportAPI();
    }

    /**
     * True when the installed API level is at least TIMELINE_SUPPORTED_VERSION, the same threshold
     * used for timeline sharing and title cutting.
     */
    public boolean isWxAppApiabove4() {
        return getWxAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
    }

    /**
     * Limits the title length by screen height; null or blank titles become "".
     */
    private String cutTitle(String str) {
        if (str == null || "".equals(str.trim())) {
            return "";
        }

        // The branches below cover every integer height, so this starting value is always
        // replaced.
        int length = 50;

        // Reads the display through a cast of the construction context to Activity, so this path
        // needs the context to be an Activity.
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        // Boundaries: 320 gives 50, 321 to 480 give 70, 481 to 1183 give 80, and 1184 and above
        // give 140.
        if (height <= 320) {
            length = 50;
        } else if (height > 320 && height <= 480) {
            length = 70;
        } else if (height > 480 && height < 1184) {
            length = 80;
        } else if (height >= 1184) {
            length = 140;
        }

        // Example: with height 800 the limit is 80, so a 100-character title becomes its first 80
        // characters plus "..." (83 in all), while an 80-character title is kept unchanged.
        return (str.length() > length) ? str.substring(0, length) + "..." : str;
    }

    /**
     * Appends the current milliseconds to the type, so "video" at 123456 ms gives "video123456"; a
     * null type yields only the number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes as PNG; Android ignores the quality value 100 for this lossless format.
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress because the pixels are no longer needed once they are
        // encoded.
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before close; closing a ByteArrayOutputStream does not affect
        // data already produced.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes the local receiver if it is still registered and drops the EventBus subscription.
     */
    @Override
    public void destroy() {
        if (mShareReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mShareReceiver);
            mShareReceiver = null;
        }

        // Called without an isRegistered check.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理destory的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyEvent(DestroyEvent event) {
        // Runs on the main thread; a single posted DestroyEvent tears down every live invoker
        // subscribed to the default bus.
        destroy();
    }

    /**
     * Maps the three share actions to result codes: success 0, error -2, cancel -1.
     */
    private class ShareBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts tagged "weixin" produce a callback; other share ids are ignored.
            String shareId = intent.getStringExtra("KEY_SHARE_ID");
            // The callback uses the listener and type stored by the latest initIWXAPI call, not
            // values carried in the intent.
            if ("weixin".equals(shareId)) {
                if ("sharesuccess".equals(intent.getAction())) {
                    if (listener != null) {
                        listener.onShareResult(sharePlatType, 0);
                    }
                } else if ("shareerror".equals(intent.getAction())) {
                    if (listener != null) {
                        listener.onShareResult(sharePlatType, -2);
                    }
                } else if ("sharecancel".equals(intent.getAction())) {
                    if (listener != null) {
                        listener.onShareResult(sharePlatType, -1);
                    }
                }
            }
            // 无论分享来源如何，收到一次广播后即注销接收器
            if (mShareReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mShareReceiver);
                mShareReceiver = null;
            }
        }
    }
}
