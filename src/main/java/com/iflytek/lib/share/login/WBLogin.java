/*
 * Weibo sign-in as platform 2. authorize starts SSO with this object as its listener. onSuccess
 * checks and saves the token, then getUserInfo starts the timeout and calls users/show on a new
 * thread. onComplete or onWeiboException hands the parsed user to onUser, which builds the account
 * on the main thread.
 */
package com.iflytek.lib.share.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.lib.share.AccessTokenKeeper;
import com.iflytek.lib.share.ShareAccountInfo;
import com.iflytek.lib.share.ShareConstants;
import com.iflytek.lib.share.sina.User;
import com.iflytek.lib.share.sina.UsersAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Weibo sign-in (platform 2): SSO authorize, a session-valid token is saved, then users/show on a
 * worker thread gives the account (reported on the main thread).
 */
public class WBLogin extends BaseSocialLogin implements WbAuthListener, RequestListener {
	private SsoHandler mSsoHandler;
	/**
	 * Set in onSuccess and read by getUserInfo and onUser, so it must be set before those run.
	 */
	private Oauth2AccessToken mAccessToken;

	public WBLogin(Context context) {
		super(context, 2);
	}

	@Override
	public void authorize() {
		// mContext must be an Activity, or this cast throws.
		mSsoHandler = new SsoHandler((Activity) mContext);
		mSsoHandler.authorize(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			// Every activity result is passed on; the SDK decides which belong to it.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSuccess(Oauth2AccessToken token) {
		if (token == null || !token.isSessionValid()) {
			// A missing or expired token fails with no uid.
			getUserInfoFailed(null);
			return;
		}
		mAccessToken = token;
		// Saved before the user info is fetched, so a failed fetch still keeps it.
		AccessTokenKeeper.writeAccessToken(mContext, token);
		getUserInfo();
	}

	@Override
	public void cancel() {
		getUserInfoFailed(null);
	}

	@Override
	public void onFailure(WbConnectErrorMessage errorMessage) {
		getUserInfoFailed(null);
	}

	@Override
	public void getUserInfo() {
		// Timeout is keyed by the token's uid and started before the thread.
		startTimeout(mAccessToken.getUid());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The uid is parsed as a number for users/show, and the answer comes back through
				// onComplete or onWeiboException.
				new UsersAPI(mContext, ShareConstants.SINA_APP_KEY, mAccessToken)
						.show(Long.parseLong(mAccessToken.getUid()), WBLogin.this);
			}
		}).start();
	}

	@Override
	public void onComplete(String response) {
		// A null parse result is handled as a failure in onUser.
		onUser(User.parse(response));
	}

	@Override
	public void onWeiboException(WeiboException e) {
		onUser(null);
	}

	private void onUser(final User user) {
		// Posting to the main looper means the login listener is always called on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (user == null) {
					getUserInfoFailed(mAccessToken.getUid());
					return;
				}
				ShareAccountInfo info = new ShareAccountInfo();
				// The account uid comes from the user's idstr, while the openId passed on is the
				// token's uid.
				info.setUid(user.idstr);
				info.setName(user.name);
				info.setNickName(user.screen_name);
				info.setHeadImageUrl(user.profile_image_url);
				info.setHeadLargeImageUrl(user.avatar_large);
				info.setAccessToken(mAccessToken.getToken());
				getUserInfoSuccess(mAccessToken.getUid(), info);
			}
		});
	}
}
