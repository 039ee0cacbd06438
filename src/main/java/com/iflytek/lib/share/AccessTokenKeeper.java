/*
 * Writes and reads the Weibo token's uid, token string and expiry time under three keys of one
 * private preferences file. A read rebuilds a new Oauth2AccessToken from whatever is stored.
 */
package com.iflytek.lib.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences.
 */
public class AccessTokenKeeper {
	/**
	 * File name shared by writes and reads; both must use it.
	 */
	private static final String PREFS_NAME = "lib_share_sina_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// apply writes in the background, so a read in the same process right after still sees the
		// new values.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime())
				.apply();
	}

	/**
	 * Never null: with nothing saved the token is empty and not session-valid.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		// Missing keys give an empty uid, an empty token and expiry 0.
		token.setUid(sp.getString("uid", ""));
		token.setToken(sp.getString("access_token", ""));
		token.setExpiresTime(sp.getLong("expires_time", 0));
		return token;
	}
}
