/*
 * Dispatches share requests for QQ friends (type 3) and QQ Zone (type 4) to the Tencent SDK, and
 * turns the SDK's callbacks into numeric results for the caller's OnSocialPlatShareListener. Each
 * public share method checks the ShareItem, then picks a private helper by type. The helper trims
 * the text, builds a Bundle of SDK parameters, creates a Tencent instance and launches the share
 * from mContext, which must be an Activity. Results come back only through an ActivityResultEvent
 * on the default EventBus. That event goes to one of two BaseUiListener instances, which report to
 * the caller through the single shared mShareToQQListener field.
 */
package com.iflytek.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.lib.share.bean.ShareItem;
import com.iflytek.lib.share.event.ActivityResultEvent;
import com.iflytek.lib.share.event.DestroyEvent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareToQQInvoker implements IShareInvoker {

    private Context mContext;
    /**
     * These two listeners are built once per invoker and reused for every share; their tag string
     * alone decides whether results are reported as type 3 or type 4.
     */
    private IUiListener mQQShareListener = new BaseUiListener("share_to_qq");
    private IUiListener mQZoneShareListener = new BaseUiListener("share_to_qzone");
    private Tencent mTencent;

    /**
     * Holds the listener of the most recent share call, which both BaseUiListeners read. A newer
     * share overwrites it, so an earlier caller gets no result once another share has started.
     */
    private OnSocialPlatShareListener mShareToQQListener;
    /**
     * Each text is cut to the limit and then gets "..." appended. For example, a 30-character QQ
     * title becomes 27 characters plus "...", which is 30 characters again.
     */
    private static final int TITLE_LENGTH_LIMIT_QQ = 27;
    private static final int SUMMARY_LENGTH_LIMIT_QQ = 37;
    private static final int TITLE_LENGTH_LIMIT_QQZONE = 197;
    private static final int SUMMARY_LENGTH_LIMIT_QQZONE = 597;


    /**
     * The context must be an Activity, because every share helper casts mContext to Activity
     * before calling the SDK.
     */
    public ShareToQQInvoker(Context context) {
        mContext = context;
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void destroy() {
        // Sets the field to null after releasing it, so a second destroy call skips the release.
        if (mTencent != null) {
            mTencent.releaseResource();
            mTencent = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets a host tear this invoker down by posting one DestroyEvent instead of holding a
     * reference to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyEvent(DestroyEvent event) {
        destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activityResultEvent(ActivityResultEvent event) {
        if (event == null) {
            return;
        }
        onActivityResult(event.getRequestCode(), event.getResultCode(), event.getIntent());
    }

    /**
     * 将QQ/QQ空间分享的返回结果交给对应的监听处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103: 分享至QQ, 10104: 分享至QQ空间
        if (requestCode == 10103) {
            // Only these two request codes are passed to the SDK; activity results with any other
            // code are ignored.
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQShareListener);
        } else if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQZoneShareListener);
        }
    }

    /**
     * 空间分享(该展示空间的标签)
     *
     * @param title
     * @param imageUrl
     * @param targetUrl
     * @param summary
     */
    private void shareToQZone(String title, String imageUrl, String targetUrl,
                              String summary, OnSocialPlatShareListener listener) {
        // A null title returns without calling the listener, so the caller never receives a result
        // for this request.
        if (title == null) {
            Log.e("", "shareToQQ ERROR : no title");
            return;
        }
        if (title.length() > TITLE_LENGTH_LIMIT_QQZONE) {
            title = title.substring(0, TITLE_LENGTH_LIMIT_QQZONE) + "...";
        }

        // A null summary is sent as an empty string. Over 597 characters, it becomes 597
        // characters plus "...".
        if (summary == null) {
            summary = "";
        } else if (summary.length() > SUMMARY_LENGTH_LIMIT_QQZONE) {
            summary = summary.substring(0, SUMMARY_LENGTH_LIMIT_QQZONE) + "...";
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl",
                targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        // The list always has exactly one element, even when imageUrl is null.
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl",
                imageUrls);

        // A new Tencent instance is created for every share and kept in mTencent so that destroy
        // can release it.
        mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
        mTencent.shareToQzone((Activity) mContext, params, mQZoneShareListener);
        // The caller's listener is stored only after the share has been launched.
        mShareToQQListener = listener;
    }

    /**
     * Publishes every path in the list to QQ Zone with request type 3. An empty or null list is
     * logged and returns without notifying the listener.
     */
    private void shareImageToQZone(List<String> imgs, OnSocialPlatShareListener listener) {
        if (null == imgs || 0 == imgs.size()) {
            Log.e("", "shareToQQ ERROR : no image");
            return;
        }
        mShareToQQListener = listener;
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putStringArrayList("imageUrl", new ArrayList<String>(imgs));
        mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
        mTencent.publishToQzone((Activity) mContext, params, mQZoneShareListener);
    }

    /**
     * 类 说明： 分享至qq的监听
     *
     */
    private class BaseUiListener implements IUiListener {

        /**
         * Only the two tags "share_to_qq" and "share_to_qzone" are ever passed in, so shareType is
         * always resolved to 3 or 4.
         */
        String mType;//是分享至qq还是qq空间

        public BaseUiListener(String type) {
            mType = type;
        }

        @Override
        public void onCancel() {
            if ("share_to_qq".equalsIgnoreCase(mType) || "share_to_qzone".equalsIgnoreCase(mType)) {
                // 3: QQ, 4: QQ空间
                int shareType = -1;
                if ("share_to_qq".equalsIgnoreCase(mType)) {
                    shareType = 3;
                } else if ("share_to_qzone".equalsIgnoreCase(mType)) {
                    shareType = 4;
                }
                if (mShareToQQListener != null) {
                    // A cancel is reported with result code -1.
                    mShareToQQListener.onShareResult(shareType, -1);
                }
            }
        }

        /**
         * Maps the SDK response to a result code: 0 when the JSON "ret" field is 0, and -2 for any
         * other value, a missing "ret" field or a null response.
         */
        private void doComplete(JSONObject values) {
            if ("share_to_qq".equalsIgnoreCase(mType) || "share_to_qzone".equalsIgnoreCase(mType)) {
                //是分享至qq还是qq空间
                int shareType = -1;
                if ("share_to_qq".equalsIgnoreCase(mType)) {
                    shareType = 3;
                } else if ("share_to_qzone".equalsIgnoreCase(mType)) {
                    shareType = 4;
                }
                if (values == null) {
                    if (mShareToQQListener != null) {
                        mShareToQQListener.onShareResult(shareType, -2);
                    }
                    return;
                } else {
                    try {
                        // If "ret" is missing or not an int, getInt throws JSONException, and
                        // control falls through to the -2 report below.
                        int retcode = values.getInt("ret");
                        if (retcode == 0) {
                            if (mShareToQQListener != null) {
                                mShareToQQListener.onShareResult(shareType, 0);
                            }
                        } else {
                            if (mShareToQQListener != null) {
                                mShareToQQListener.onShareResult(shareType, -2);
                            }
                        }
                        // Returns so the fallback report below runs only after a JSONException.
                        return;
                    } catch (JSONException e) {
                    }
                    if (mShareToQQListener != null) {
                        mShareToQQListener.onShareResult(shareType, -2);
                    }
                }
            }
        }

        @Override
        public void onError(UiError e) {
            if ("share_to_qq".equalsIgnoreCase(mType) || "share_to_qzone".equalsIgnoreCase(mType)) {
                int shareType = -1;
                if ("share_to_qq".equalsIgnoreCase(mType)) {
                    shareType = 3;
                } else if ("share_to_qzone".equalsIgnoreCase(mType)) {
                    shareType = 4;
                }

                // Any error is reported as -2 unless it matches the low-version case below, which
                // is reported as -4.
                int code = -2;
                //qq客户端版本过低错误码为-15
                if (e != null) {
                    if (e.errorCode == -15 || TextUtils.equals(e.errorMessage, "低版本手Q不支持该项功能!")) {
                        code = -4;
                    }
                }

                if (mShareToQQListener != null) {
                    mShareToQQListener.onShareResult(shareType, code);
                }
            }
        }

        @Override
        public void onComplete(Object response) {
            // The response is cast to JSONObject, so any other response type throws
            // ClassCastException.
            doComplete((JSONObject) response);
        }
    }

    /**
     * 分享至qq（标签）
     *
     * @param title
     * @param imageUrl
     * @param targetUrl
     * @param summary
     * @param site
     * @param appName
     */
    private void shareToQQ(String title, String imageUrl, String targetUrl,
                           String summary, String site, String appName, OnSocialPlatShareListener listener) {
        // Here the listener is stored before the title check, so it stays set even when the method
        // returns early on a null title.
        mShareToQQListener = listener;
        if (title == null) {
            Log.e("", "shareToQQ ERROR : no title");
            return;
        }
        // The QQ limits are tighter than the QQ Zone ones. For example, a 50-character summary
        // becomes 37 characters plus "...", which is 40 characters.
        if (title.length() > TITLE_LENGTH_LIMIT_QQ) {
            title = title.substring(0, TITLE_LENGTH_LIMIT_QQ) + "...";
        }

        if (summary == null) {
            summary = "";
        } else if (summary.length() > SUMMARY_LENGTH_LIMIT_QQ) {
            summary = summary.substring(0, SUMMARY_LENGTH_LIMIT_QQ) + "...";
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("imageUrl", imageUrl);
        params.putString("targetUrl",
                targetUrl);
        params.putString("summary", summary);
        // shareWeb fills site with the app name directly followed by the QQ app id.
        params.putString("site", site);
        params.putString("appName", appName);
        mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
        mTencent.shareToQQ((Activity) mContext, params, mQQShareListener);
    }

    /**
     * 分享本地图片
     *
     * @param imgs
     * @param appName
     */
    private void shareImageToQQ(List<String> imgs, String appName, OnSocialPlatShareListener listener) {
        // A null or empty list is logged and returns without notifying the listener.
        if (null == imgs || 0 == imgs.size()) {
            Log.e("", "shareToQQ ERROR : no image");
            return;
        }
        mShareToQQListener = listener;
        //只能分享一张本地图片
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // Only the first path is used; any further images in the list are dropped.
        params.putString("imageLocalUrl", imgs.get(0));
        params.putString("appName", appName);
        mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
        mTencent.shareToQQ((Activity) mContext, params, mQQShareListener);
    }

    /**
     * 音频分享,只能分享至QQ好友
     *
     * @param title
     * @param imageUrl
     * @param targetUrl
     * @param summary
     * @param audio     语音分享播放的音乐url
     * @param appName
     */
    private void shareAudioToQQ(String title, String imageUrl,
                                String targetUrl, String summary, String audio, String appName, OnSocialPlatShareListener listener) {
        // Trims the title and summary exactly as shareToQQ does, but sends request type 2 and adds
        // the audio URL.
        if (title == null) {
            Log.e("", "shareToQQ ERROR : no title");
            return;
        }
        if (title.length() > TITLE_LENGTH_LIMIT_QQ) {
            title = title.substring(0, TITLE_LENGTH_LIMIT_QQ) + "...";
        }

        if (summary == null) {
            summary = "";
        } else if (summary.length() > SUMMARY_LENGTH_LIMIT_QQ) {
            summary = summary.substring(0, SUMMARY_LENGTH_LIMIT_QQ) + "...";
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 2);
        params.putString("title", title);
        params.putString("imageUrl", imageUrl);
        params.putString("targetUrl",
                targetUrl);
        params.putString("summary", summary);
        params.putString("audio_url",
                audio);
        params.putString("appName", appName);
        mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
        mTencent.shareToQQ((Activity) mContext, params, mQQShareListener);
        mShareToQQListener = listener;
    }

    @Override
    public void shareImage(ShareItem item, int type, OnSocialPlatShareListener listener) {
        if (item == null) {
            Log.e("", "shareToQQ ERROR : no item");
            return;
        }
        // Type 3 goes to QQ, type 4 goes to QQ Zone, and any other type does nothing and gives no
        // callback.
        if (type == 3) {
            shareImageToQQ(item.imgs, item.appName, listener);
        } else if (type == 4) {
            shareImageToQZone(item.imgs, listener);
        }
    }

    @Override
    public void shareWeb(ShareItem item, int type, OnSocialPlatShareListener listener) {
        if (item == null) {
            Log.e("", "shareToQQ ERROR : no item");
            return;
        }
        if (type == 3) {
            // site is the app name concatenated with ShareConstants.QQ_APP_ID, with no separator
            // between them.
            shareToQQ(item.title, item.imgUrl, item.targetUrl, item.summary, item.appName + ShareConstants.QQ_APP_ID, item.appName, listener);
        } else if (type == 4) {
            shareToQZone(item.title, item.imgUrl, item.targetUrl, item.summary, listener);
        }
    }

    @Override
    public void shareAudio(ShareItem item, int type, OnSocialPlatShareListener listener) {
        if (item == null) {
            Log.e("", "shareToQQ ERROR : no item");
            return;
        }
        // QQ Zone (type 4) has no audio support, so it falls back to a web share; QQ (type 3)
        // sends a real audio share.
        if (!supportAudio(type)) {
            shareWeb(item, type, listener);
        } else {
            if (type == 3) {
                shareAudioToQQ(item.title, item.imgUrl, item.targetUrl, item.summary, item.audioUrl, item.appName, listener);
            }
        }
    }

    @Override
    public void shareVideo(ShareItem item, int type, OnSocialPlatShareListener listener) {
        if (item == null) {
            Log.e("", "shareToQQ ERROR : no item");
            return;
        }
        // supportVideo always returns false, so every video share is sent as a web share.
        if (!supportVideo(type)) {
            shareWeb(item, type, listener);
            return;
        }
    }

    @Override
    public boolean supportAudio(int type) {
        // Audio is supported only for QQ friends (type 3).
        return type == 3;
    }

    @Override
    public boolean supportVideo(int type) {
        return false;
    }
}
