/* Stand-in for the China Mobile one-tap login SDK's AuthnHelper (com.cmic.sso.sdk, not served here).
 * Plain: it can't ask the operator, so the network probe reports an unknown network and every
 * loginAuth request ends, on the main thread, with a failure carrying no token. Page and view
 * settings are accepted and dropped. */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper sInstance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthnHelper();
        }
        return sInstance;
    }

    public static void setDebugMode(boolean debug) {
    }

    public void SMSAuthOn(boolean on) {
    }

    public JSONObject getNetworkType(Context context) {
        return json("networkType", "0");
    }

    public void loginAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        JSONObject result = json("resultCode", "-1");
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetTokenComplete(requestCode, result));
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    public AuthnHelper addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        return this;
    }

    public void quitAuthActivity() {
    }

    public void delScrip() {
    }

    private static JSONObject json(String key, String value) {
        try {
            return new JSONObject().put(key, value).put("desc", "one-tap login not available");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
