/*
 * QQ sign-in as platform 1. authorize opens the SDK login with mLoginUiListener. The login step
 * checks the token, expiry and openid, sets them on mTencent and saves them. getUserInfo then
 * requests the user info and starts the timeout. Errors and cancels on either step end the sign-in
 * as failed through the inner Listener.
 */
package com.iflytek.lib.share.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.lib.share.ShareAccountInfo;
import com.iflytek.lib.share.ShareConstants;
import com.iflytek.lib.share.qq.QQConfigCache;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in (platform 1): login needs access_token, expires_in and openid; then the simple user
 * info with ret 0 gives the account.
 */
public class QQLogin extends BaseSocialLogin {
	/**
	 * Only results with this request code go to the SDK.
	 */
	private static final int REQUEST_LOGIN = 11101;
	private Tencent mTencent;

	public QQLogin(Context context) {
		super(context, 1);
	}

	@Override
	public void authorize() {
		// A new SDK instance for each authorize, which later steps read their token and openid
		// from.
		mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
		// mContext must be an Activity, or this cast throws.
		mTencent.login((Activity) mContext, "all", mLoginUiListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_LOGIN && mTencent != null) {
			// Ignored when authorize was never called.
			Tencent.onActivityResultData(requestCode, resultCode, data, mLoginUiListener);
		}
	}

	@Override
	public void getUserInfo() {
		// openId set by the login step below, also used as the timeout's id.
		final String openId = mTencent.getOpenId();
		new UserInfo(mContext, mTencent.getQQToken()).getUserInfo(new Listener() {
			@Override
			public void onComplete(Object response) {
				JSONObject json = (JSONObject) response;
				// A missing ret reads as -1, so only an explicit ret 0 counts as success.
				if (json == null || json.optInt("ret", -1) != 0) {
					getUserInfoFailed(openId);
					return;
				}
				ShareAccountInfo info = new ShareAccountInfo();
				info.setUid(openId);
				// The simple info has no separate real name, so both fields take the nickname.
				info.setName(json.optString("nickname"));
				info.setNickName(json.optString("nickname"));
				info.setHeadImageUrl(json.optString("figureurl_1"));
				info.setHeadLargeImageUrl(json.optString("figureurl_2"));
				info.setAccessToken(mTencent.getAccessToken());
				getUserInfoSuccess(openId, info);
			}
		});
		// The timeout starts after the request is sent.
		startTimeout(openId);
	}

	private IUiListener mLoginUiListener = new Listener() {
		@Override
		public void onComplete(Object response) {
			JSONObject json = (JSONObject) response;
			// optString gives "" for a missing key, so isEmpty catches a null reply and missing
			// fields alike.
			String token = json == null ? null : json.optString("access_token");
			String expires = json == null ? null : json.optString("expires_in");
			String openId = json == null ? null : json.optString("openid");
			if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId)) {
				// openId here may be null or empty.
				getUserInfoFailed(openId);
				return;
			}
			// Must precede getUserInfo, which reads the token and openid back from mTencent.
			mTencent.setAccessToken(token, expires);
			mTencent.setOpenId(openId);
			// The token is saved before the user-info fetch can fail.
			QQConfigCache.saveStorage(mContext, openId, token, expires);
			getUserInfo();
		}
	};

	/** Error and cancel end the sign-in as failed. */
	private abstract class Listener implements IUiListener {
		@Override
		public void onError(UiError e) {
			// Before login has finished this openid may be null.
			getUserInfoFailed(mTencent.getOpenId());
		}

		@Override
		public void onCancel() {
			getUserInfoFailed(mTencent.getOpenId());
		}
	}
}
