package com.iflytek.lib.share.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Weibo users API. Calls run on the calling thread, so call them from a worker thread.
 */
public class UsersAPI {
	private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";
	private String mAppKey;
	private Oauth2AccessToken mAccessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		mAppKey = appKey;
		mAccessToken = accessToken;
	}

	/**
	 * Reads the user by uid; the JSON text goes to onComplete. Without a valid token, or on any
	 * network or HTTP error, onWeiboException.
	 */
	public void show(long uid, RequestListener listener) {
		if (mAccessToken == null || !mAccessToken.isSessionValid()) {
			listener.onWeiboException(new WeiboException("access token invalid"));
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(URL_USERS_SHOW + "?source=" + mAppKey + "&access_token="
					+ mAccessToken.getToken() + "&uid=" + uid).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + conn.getResponseCode());
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			listener.onComplete(out.toString("UTF-8"));
		} catch (IOException e) {
			listener.onWeiboException(new WeiboException(String.valueOf(e.getMessage())));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
