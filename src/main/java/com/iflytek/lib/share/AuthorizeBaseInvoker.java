/*
 * Base class for signing in through a third-party platform: it holds a Context, an authorization
 * listener, a user-info listener and a Handler that is bound to the invoker only by a weak
 * reference. The lifecycle hooks authorize, getUserInfo, onNewIntent and onActivityResult do
 * nothing here. The handler turns a GETUSERINFO_TIMEOUT_ID message into getUserInfoFailed.
 * getUserInfoSuccess and getUserInfoFailed each remove any pending timeout message before they
 * notify the user-info listener. cancelBind drops the pending timeout and the listener. onDestroy
 * clears every message and nulls the handler.
 */
package com.iflytek.lib.share;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 授权基类
 * 
 */
public abstract class AuthorizeBaseInvoker {
	protected Context mContext;
	protected AuthorizeResultListener mAuthorizeResultListener;// 授权回调
	protected GetUserInfoListener mGetUserInfoListener;// 拉取用户信息回调
	/**
	 * This is null after onDestroy, so every later use checks for null first.
	 */
	protected MyHandler mMyHandler;// 为拉取用户信息设置超时时间
	protected static final int GETUSERINFO_TIMEOUT_ID = 1;
	protected long mGetUserInfoTimeout = 20 * 1000;// 拉取用户信息超时时间为20秒，可自己设定
	/**
	 * 授权回调
	 * 
	 */
	public interface AuthorizeResultListener {
		/**
		 * 授权成功
		 * 
		 * @param openId
		 *            openId
		 */
		abstract public void onAuthorizeComplete(String openId);

		/**
		 * 失败
		 * 
		 * @param errorMsg
		 *            错误信息
		 * @param isCancel
		 *            是否为用户取消
		 */
		abstract public void onAuthorizeError(String errorMsg, boolean isCancel);
	}

	/**
	 * 拉取用户信息回调
	 * 
	 * 
	 */
	public interface GetUserInfoListener {
		/**
		 * 拉取用户信息前回调
		 * 
		 * @param openId
		 *            openId
		 */
		abstract public void onGetUserInfoStart(String openId);

		/**
		 * 拉取成功回调
		 * 
		 * @param userInfo
		 *            用户信息
		 * @param openId
		 *            openId
		 */
		abstract public void onGetUserInfoSuccess(ShareAccountInfo userInfo,
				String openId);

		/**
		 * 拉取失败回调
		 * 
		 * @param openId
		 *            openId
		 */
		abstract public void onGetUserInfoFailed(String openId);
	}

	/**
	 * handler防止泄露
	 * 
	 * 
	 */
	static class MyHandler extends Handler {

		/**
		 * A pending delayed message keeps the handler reachable, and the weak reference stops it
		 * from also keeping the invoker and its Context alive.
		 */
		private WeakReference<AuthorizeBaseInvoker> weakRef;

		MyHandler(AuthorizeBaseInvoker authorizeBaseInvoker) {
			weakRef = new WeakReference<AuthorizeBaseInvoker>(
					authorizeBaseInvoker);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the invoker has already been collected, the message is dropped without any
			// callback.
			if (weakRef == null || weakRef.get() == null) {
				return;
			}
			if (msg.what == GETUSERINFO_TIMEOUT_ID) {
				// The message's obj must be the openId String; any other type would throw
				// ClassCastException here.
				String openId = (String) msg.obj;
				// 拉取用户信息超时
				weakRef.get().getUserInfoFailed(openId);
			}
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public AuthorizeBaseInvoker(Context context) {
		mContext = context;
		// Handler's no-argument constructor binds to the current thread's Looper, so the invoker
		// must be built on a thread that has one, such as the main thread.
		mMyHandler = new MyHandler(this);
	}

	/**
	 * 开始授权
	 */
	public void authorize() {

	}

	/**
	 * 取消授权
	 */
	public void cancelBind() {
		if (mMyHandler != null) {
			mMyHandler.removeMessages(GETUSERINFO_TIMEOUT_ID);
		}
		// After this, results still clear the timeout but reach no listener until a new one is
		// set.
		mGetUserInfoListener = null;

	}

	/**
	 * 拉取用户信息
	 */
	public void getUserInfo() {

	}

	/**
	 * 授权失败，拉取用户信息失败回调
	 */
	public void getUserInfoFailed(String openId) {
		// The pending timeout is removed first so that it cannot fire later and report a second
		// failure for the same request.
		if (mMyHandler != null) {
			mMyHandler.removeMessages(GETUSERINFO_TIMEOUT_ID);
		}
		if (mGetUserInfoListener != null) {
			mGetUserInfoListener.onGetUserInfoFailed(openId);
		}
	}

	/**
	 * 拉取用户信息成功回调
	 * 
	 * @param userInfo
	 *            用户信息
	 * @param openId
	 *            openid
	 */
	public void getUserInfoSuccess(String openId, ShareAccountInfo userInfo) {
		if (mMyHandler != null) {
			mMyHandler.removeMessages(GETUSERINFO_TIMEOUT_ID);
		}
		if (mGetUserInfoListener != null) {
			mGetUserInfoListener.onGetUserInfoSuccess(userInfo, openId);
		}
	}

	/**
	 * 处理onNewIntent里返回的授权信息
	 * 
	 * @param intent
	 *            包含授权回调信息
	 */
	protected void onNewIntent(Intent intent) {

	}

	/**
	 * 处理onActivityResult返回的授权信息
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            返回信息
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 设置授权回调
	 * 
	 * @param authorizeResultListener
	 *            授权回调
	 */
	public void setAuthorizeResultListener(
			AuthorizeResultListener authorizeResultListener) {
		mAuthorizeResultListener = authorizeResultListener;
	}

	/**
	 * 设置获取用户信息回调
	 * 
	 * @param getUserInfoListener
	 *            用户信息回调
	 */
	public void setGetUserInfoListener(GetUserInfoListener getUserInfoListener) {
		mGetUserInfoListener = getUserInfoListener;
	}

	/**
	 * 设置拉取用户信息超时时间
	 * 
	 * @param timeout
	 *            超时时间
	 */
	public void setGetUserInfoTimeOutTime(long timeout) {
		// The value is stored unchecked, so zero or a negative value is kept as given.
		mGetUserInfoTimeout = timeout;
	}

	/**
	 * 清除handler避免泄露
	 */
	public void onDestroy() {
		if (mMyHandler != null) {
			mMyHandler.removeCallbacksAndMessages(null);
			// Once this is null, cancelBind and the result methods skip timeout removal through
			// their null checks.
			mMyHandler = null;
		}
	}
}
