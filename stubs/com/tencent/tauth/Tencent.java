/* Stand-in for the Tencent QQ SDK's Tencent entry point. There is no QQ app here: login and every
 * share end in onError ("QQ not installed"), posted to the main looper as the real result would
 * come later. It keeps a session only as set through setAccessToken/setOpenId. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private String mOpenId;
    private String mAccessToken;
    private long mExpiresAt;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    static void notInstalled(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(-6, "QQ未安装"));
                }
            }
        });
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        notInstalled(listener);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
    }

    public void logout(Context context) {
        mOpenId = null;
        mAccessToken = null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void releaseResource() {
    }

    /** expiresIn: seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mOpenId) && System.currentTimeMillis() < mExpiresAt;
    }

    public QQToken getQQToken() {
        return isSessionValid() ? new QQToken() : null;
    }
}
