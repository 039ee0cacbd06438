/*
 * Holds the logged-in user and the access/refresh token, read once from JSON in SharedPreferences
 * and kept in memory afterwards. "Logged in" means a stored user with a non-empty usid, and the
 * profile getters check that first. Saving a user with a different usid, and logging out, both
 * clear the per-user business state through UserBizInfo and the ring order status. Logging out
 * always broadcasts the change, while saving a user broadcasts only on request.
 */
package com.iflytek.corebusiness;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.request.biz.RftokenResult;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.utility.BroadcastHelper;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.view.CustomAlertDialog;

/**
 * 登录用户及其令牌，保存在 SharedPreferences "user_info" 中。未登录时 usid 为 ""。
 * 用户变化时(登录、退出)清空业务状态并可发送 "userinfo_change" 广播
 */
public class UserMgr {

    public static final String ACTION_USERINFO_CHANGE = "userinfo_change";
    private static final String SP_NAME = "user_info";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_NEW_UI_TOKEN = "new_ui_token";

    private static UserMgr sInstance;
    private boolean mLoaded;
    private User mUser;
    private RftokenResult mToken;
    /**
     * Whether the stored token was obtained by the new UI; it is persisted next to the token and
     * defaults to false.
     */
    private boolean mNewUiToken;

    private UserMgr() {
    }

    public static synchronized UserMgr getInstance() {
        if (sInstance == null) {
            sInstance = new UserMgr();
        }
        return sInstance;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 首次使用时从保存的数据中读出 */
    private synchronized void load(Context context) {
        if (mLoaded || context == null) {
            return;
        }
        // Marked loaded before reading, so a null context leaves it unset and the next call with a
        // context reads storage.
        mLoaded = true;
        SharedPreferences sp = sp(context);
        mUser = JSONHelper.parseObject(sp.getString(KEY_USER, null), User.class);
        mToken = JSONHelper.parseObject(sp.getString(KEY_TOKEN, null), RftokenResult.class);
        mNewUiToken = sp.getBoolean(KEY_NEW_UI_TOKEN, false);
    }

    private void load() {
        load(AppConfig.mApplictaionContext);
    }

    public boolean isLogin() {
        load();
        // A stored user whose usid is null or "" counts as logged out, so every getter below
        // returns its empty value for it.
        return mUser != null && !TextUtils.isEmpty(mUser.usid);
    }

    public User getUser() {
        load();
        return mUser;
    }

    /** 当前用户id，未登录时为 "" */
    public String getUsId() {
        // Never null: "" when logged out, whereas getQQ, getSina and getWX return null in that
        // case.
        return isLogin() ? mUser.usid : "";
    }

    public String getUserName() {
        return isLogin() && mUser.usrName != null ? mUser.usrName : "";
    }

    public boolean hasPhoneNumber() {
        return !TextUtils.isEmpty(getPhoneNumber());
    }

    /** 绑定的手机号，无时为 "" */
    public String getPhoneNumber() {
        return isLogin() && mUser.phone != null ? mUser.phone : "";
    }

    public boolean hasQQ() {
        return !TextUtils.isEmpty(getQQ());
    }

    public String getQQ() {
        return isLogin() ? mUser.qq : null;
    }

    public boolean hasSina() {
        return !TextUtils.isEmpty(getSina());
    }

    public String getSina() {
        return isLogin() ? mUser.sina : null;
    }

    public boolean hasWX() {
        // Reads mUser.wx directly instead of going through getWX, with the same result: true only
        // when logged in with a non-empty wx.
        return isLogin() && !TextUtils.isEmpty(mUser.wx);
    }

    public String getWX() {
        return isLogin() ? mUser.wx : null;
    }

    public long getGoldCount() {
        // Returns 0 when logged out, so a zero here does not tell "no coins" apart from "no user".
        return isLogin() ? mUser.goldCoin : 0;
    }

    /**
     * 保存用户；换了用户时清空业务状态和铃声订购状态。notify 时发送用户变化广播
     */
    public void saveUserInfo(Context context, User user, boolean notify) {
        load(context);
        // A null user is ignored, so the stored user, the business state and the broadcast are all
        // left alone.
        if (user == null) {
            return;
        }
        // Example: a stored usid "a" with a new usid "a" keeps the business state; "b", or no
        // stored user at all, clears it. TextUtils.equals treats two null usids as equal.
        if (mUser == null || !TextUtils.equals(mUser.usid, user.usid)) {
            clearBizInfo(context);
        }
        mUser = user;
        sp(context).edit().putString(KEY_USER, JSONHelper.toJSONString(user)).apply();
        if (notify) {
            BroadcastHelper.sendBroadcast(context, ACTION_USERINFO_CHANGE);
        }
    }

    /** 保存令牌，isNewUi 表示令牌由新版界面取得 */
    public void saveTokenResult(Context context, RftokenResult token, boolean isNewUi) {
        load(context);
        // A null token is ignored and the previous token and flag stay in place.
        if (token == null) {
            return;
        }
        mToken = token;
        mNewUiToken = isNewUi;
        sp(context).edit().putString(KEY_TOKEN, JSONHelper.toJSONString(token))
                .putBoolean(KEY_NEW_UI_TOKEN, isNewUi).apply();
    }

    public String getAccessToken(Context context) {
        load(context);
        return mToken == null ? null : mToken.actk;
    }

    public String getRefreshToken(Context context) {
        load(context);
        return mToken == null ? null : mToken.rftk;
    }

    /** 有访问令牌且未到期 */
    public boolean isTokenValid() {
        load();
        // Requires a non-empty actk and a validTime strictly after now; a token whose validTime
        // equals the current millisecond is already invalid, and the refresh token is not
        // consulted.
        return mToken != null && !TextUtils.isEmpty(mToken.actk)
                && mToken.validTime > System.currentTimeMillis();
    }

    public boolean isNewUiToken() {
        load();
        return mNewUiToken;
    }

    /** 退出登录：清除用户、令牌和业务状态，发送用户变化广播 */
    public void exitLogin(Context context) {
        load(context);
        mUser = null;
        mToken = null;
        mNewUiToken = false;
        // Clears every key in "user_info": the user, the token and the new-UI flag.
        sp(context).edit().clear().apply();
        clearBizInfo(context);
        // Sent on every logout, even when nobody was logged in.
        BroadcastHelper.sendBroadcast(context, ACTION_USERINFO_CHANGE);
    }

    private static void clearBizInfo(Context context) {
        UserBizInfo.getInstance().clear(context);
        // The ring order cache goes with the user.
        Router.getInstance().getIRingBaseInterface().clearRingOrderStatus();
    }

    /** 提示账号已被封禁(非界面的context时用Toast) */
    public static void showUserBlackListDialog(Context context) {
        String msg = context.getString(R.string.core_biz_user_blacklist_tip);
        // Uses a dialog when the context resolves to an Activity; otherwise, e.g. for an
        // application context, it falls back to a long Toast.
        if (ContextHelper.converseActivity(context) != null) {
            new CustomAlertDialog(ContextHelper.converseActivity(context), msg).show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
