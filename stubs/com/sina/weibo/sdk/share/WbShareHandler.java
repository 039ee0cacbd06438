/* Stand-in for the Weibo SDK's WbShareHandler. There is no Weibo app here: shareMessage opens
 * nothing, and a result intent handed back always reads as a failed share. */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public void registerApp() {
    }

    public void setProgressColor(int color) {
    }

    public void setProgressId(int layoutId) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback != null) {
            callback.onWbShareFail();
        }
    }
}
