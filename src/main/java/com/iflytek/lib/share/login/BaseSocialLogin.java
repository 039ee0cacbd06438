/*
 * Base of the QQ and Weibo sign-ins. startLogin stores the listener and runs the subclass's
 * authorize; the subclass later calls getUserInfo and startTimeout. This object registers itself
 * as its own user-info listener and forwards success or failure to the login listener, tagged with
 * its platform number.
 */
package com.iflytek.lib.share.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.lib.share.AuthorizeBaseInvoker;
import com.iflytek.lib.share.ShareAccountInfo;

/**
 * Sign-in in two steps: authorize, then fetch the user info within mGetUserInfoTimeout. The
 * outcome goes once to the OnSocialPlatLoginListener.
 */
abstract class BaseSocialLogin extends AuthorizeBaseInvoker implements AuthorizeBaseInvoker.GetUserInfoListener {
	private final int mPlatform;
	private OnSocialPlatLoginListener mLoginListener;

	BaseSocialLogin(Context context, int platform) {
		super(context);
		mPlatform = platform;
		// Registering itself routes the parent's user-info success and failure back into the
		// overrides below.
		setGetUserInfoListener(this);
	}

	public void startLogin(OnSocialPlatLoginListener listener) {
		// Stored before authorize, since the SDK may answer at once.
		mLoginListener = listener;
		authorize();
	}

	/** Starts the user-info timeout for openId. */
	void startTimeout(String openId) {
		Handler handler = mMyHandler;
		if (handler != null) {
			// The delayed message carries openId as obj. With no handler no timeout is set.
			handler.sendMessageDelayed(Message.obtain(handler, GETUSERINFO_TIMEOUT_ID, openId), mGetUserInfoTimeout);
		}
	}

	@Override
	public void onGetUserInfoStart(String openId) {
	}

	@Override
	public void onGetUserInfoSuccess(ShareAccountInfo userInfo, String openId) {
		if (mLoginListener != null) {
			// A null listener (startLogin not called) drops the result.
			mLoginListener.onSocialPlatLoginSuccess(userInfo, mPlatform);
		}
	}

	@Override
	public void onGetUserInfoFailed(String openId) {
		if (mLoginListener != null) {
			// scope is always false from here.
			mLoginListener.onSocialPlatLoginFail(mPlatform, false);
		}
	}
}
