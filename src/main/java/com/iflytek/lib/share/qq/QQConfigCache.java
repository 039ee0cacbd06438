package com.iflytek.lib.share.qq;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

/**
 * Keeps the QQ login (openid, token and its expiry) in SharedPreferences.
 */
public class QQConfigCache {
	private static final String PREFS_NAME = "lib_share_qq_config";

	/**
	 * @param expiresIn seconds from now, as QQ gives it
	 */
	public static void saveStorage(Context context, String openId, String accessToken, String expiresIn) {
		prefs(context).edit().putString("openid", openId).putString("access_token", accessToken)
				.putLong("expires_at", System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000).apply();
	}

	/**
	 * Puts the saved login into tencent. Returns true when there is none to restore (nothing saved,
	 * or expired), so the caller has to authorize again; false when the session was restored.
	 */
	public static boolean loadStorage(Context context, Tencent tencent) {
		SharedPreferences sp = prefs(context);
		String openId = sp.getString("openid", null);
		String token = sp.getString("access_token", null);
		long left = (sp.getLong("expires_at", 0) - System.currentTimeMillis()) / 1000;
		if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || left <= 0) {
			return true;
		}
		tencent.setAccessToken(token, String.valueOf(left));
		tencent.setOpenId(openId);
		return false;
	}

	public static void clearStorage(Context context) {
		prefs(context).edit().clear().apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
