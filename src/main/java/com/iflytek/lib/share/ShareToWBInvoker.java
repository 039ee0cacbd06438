/*
 * Shares images and web pages to Weibo through the Weibo SDK's WbShareHandler and reports the
 * outcome as platform type 2 to an OnSocialPlatShareListener. Each share rebuilds the handler from
 * mContext, which must be an Activity, registers the app and applies any progress color and layout
 * set earlier. It then sends a WeiboMultiMessage. Results only arrive when a NewIntentEvent is
 * posted on the default EventBus, and they go to the most recently stored listener. Audio and
 * video requests are sent as web shares.
 */
package com.iflytek.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.iflytek.lib.share.bean.ShareItem;
import com.iflytek.lib.share.event.DestroyEvent;
import com.iflytek.lib.share.event.NewIntentEvent;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareToWBInvoker implements IShareInvoker {
    private Context mContext;
    private WbShareHandler mWbShareHandler;
    /**
     * Holds the listener of the latest share; a new share replaces it before the handler exists.
     */
    private OnSocialPlatShareListener listener;

    /**
     * -1 means the value is unset and the SDK default is kept; see initWbShareHandler.
     */
    private int mProgressColor = -1;
    private int mProgressLayoutId = -1;

    public ShareToWBInvoker(Context context) {
        mContext = context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public ShareToWBInvoker(Context context, int progressColor, int progressLayoutId) {
        this(context);
        setWbShareProgress(progressColor, progressLayoutId);
    }

    @Override
    public void destroy() {
        // The handler is only dropped, so a later NewIntentEvent finds it null and does nothing.
        if (mWbShareHandler != null) {
            mWbShareHandler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyEvent(DestroyEvent event) {
        destroy();
    }

    /**
     * 处理新的Intent数据
     *
     * @param intent
     */
    private void onNewIntent(Intent intent) {
        // The handler is null until a share has started, and again after destroy.
        if (mWbShareHandler == null) {
            return;
        }
        // 平台类型2为微博
        mWbShareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                if (listener != null) {
                    listener.onShareResult(2, 0);
                }
            }

            @Override
            public void onWbShareCancel() {
                if (listener != null) {
                    listener.onShareResult(2, -1);
                }
            }

            @Override
            public void onWbShareFail() {
                if (listener != null) {
                    listener.onShareResult(2, -2);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newIntentEvent(NewIntentEvent event) {
        if (event == null) {
            return;
        }
        onNewIntent(event.getIntent());
    }

    /**
     * 微博分享图片
     *
     * @param imgs
     */
    private void shareImageToWb(List<String> imgs, OnSocialPlatShareListener l) {
        if (null == imgs || 0 == imgs.size()) {
            Log.e("", "shareToQQ ERROR : no image");
            return;
        }
        listener = l;
        // If registration fails, the method returns without calling the listener.
        if (!initWbShareHandler()) {
            return;
        }
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        // The listener gets -3 when Weibo is not installed and -4 when the installed client cannot
        // share multiple images.
        if (!WbSdk.isWbInstall(mContext)) {
            if (listener != null) {
                listener.onShareResult(2, -3);
            }
            return;
        }
        if (!WbSdk.supportMultiImage(mContext)) {
            if (listener != null) {
                listener.onShareResult(2, -4);
            }
            return;
        }
        TextObject textObject = new TextObject();
        textObject.text = "";
        multiMessage.textObject = textObject;
        MultiImageObject multiImageObject = new MultiImageObject();
        ArrayList<Uri> uris = new ArrayList<>(imgs.size());
        for (int i = 0; i < imgs.size(); i++) {
            // Every entry is treated as a local file path and turned into a file Uri.
            uris.add(Uri.fromFile(new File(imgs.get(i))));
        }
        multiImageObject.setImageList(uris);
        multiMessage.multiImageObject = multiImageObject;
        shareToWb(multiMessage);
    }

    private void shareWebToWb(String title, String summary, String content, String targetUrl, Bitmap bitmap, OnSocialPlatShareListener l) {
        listener = l;
        if (!initWbShareHandler()) {
            return;
        }
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // The text is capped at 140 characters: 137 kept characters plus "...". A null content is
        // sent as empty text.
        if (content == null) {
            content = "";
        } else if (content.length() > 137) {
            content = content.substring(0, 137) + "...";
        }
        textObject.text = content;
        multiMessage.textObject = textObject;
        WebpageObject webpageObject = new WebpageObject();
        // Each web page object gets a fresh GUID, so repeated shares of the same page are separate
        // objects.
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = title == null ? "" : title;
        webpageObject.description = summary == null ? "" : summary;
        if (bitmap != null) {
            webpageObject.setThumbImage(bitmap);
        }
        webpageObject.actionUrl = targetUrl;
        multiMessage.mediaObject = webpageObject;
        shareToWb(multiMessage);
    }

    private boolean initWbShareHandler() {
        // A new handler replaces the previous one on every share. The cast means mContext must be
        // an Activity.
        mWbShareHandler = new WbShareHandler((Activity) mContext);
        try {
            mWbShareHandler.registerApp();//注册失败时会抛出RuntimeException
        } catch (RuntimeException e) {
            Log.e("sina sdk registerApp", String.valueOf(e.getMessage()));
            return false;
        }
        // These values are applied only here, so progress settings changed after a share take
        // effect on the next share.
        if (mProgressColor != -1) {
            mWbShareHandler.setProgressColor(mProgressColor);
        }
        if (mProgressLayoutId != -1) {
            mWbShareHandler.setProgressId(mProgressLayoutId);
        }
        return true;
    }

    /**
     * 分享进度设置
     *
     * @param color
     * @param layoutId
     */
    public void setWbShareProgress(int color, int layoutId) {
        mProgressColor = color;
        mProgressLayoutId = layoutId;
    }

    private void shareToWb(WeiboMultiMessage multiMessage) {
        if (mWbShareHandler != null) {
            mWbShareHandler.shareMessage(multiMessage, false);
        }
    }

    @Override
    public void shareImage(ShareItem item, int type, OnSocialPlatShareListener listener) {
        if (item == null) {
            Log.e("", "shareToQQ ERROR : no item");
            return;
        }
        // type is ignored; every image share goes to Weibo.
        shareImageToWb(item.imgs, listener);
    }

    @Override
    public void shareWeb(ShareItem item, final int type, OnSocialPlatShareListener listener) {
        if (item == null) {
            Log.e("", "shareToQQ ERROR : no item");
            return;
        }
        // The ShareItem's desc becomes the post text, and its summary becomes the web page
        // description.
        shareWebToWb(item.title, item.summary, item.desc, item.targetUrl, item.bitmap, listener);
    }

    @Override
    public void shareAudio(ShareItem item, int type, OnSocialPlatShareListener listener) {
        // supportAudio always returns false, so every audio request becomes a web share; shareWeb
        // handles a null item.
        if (!supportAudio(type)) {
            shareWeb(item, type, listener);
        }
    }

    @Override
    public void shareVideo(ShareItem item, int type, OnSocialPlatShareListener listener) {
        if (!supportVideo(type)) {
            shareWeb(item, type, listener);
            return;
        }
    }

    @Override
    public boolean supportAudio(int type) {
        return false;
    }

    @Override
    public boolean supportVideo(int type) {
        return false;
    }
}
