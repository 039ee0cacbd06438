/*
 * Runs one WeChat sign-in. startLogin registers the app with the WeChat SDK. If WeChat is missing,
 * it reports a null code right away. Otherwise it registers a local-broadcast receiver for
 * ACTION_WX_LOGIN and then sends the auth request. The receiver hands the code to the listener
 * once and then removes itself, and onDestroy drops a receiver that is still waiting.
 */
package com.iflytek.lib.share.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.lib.share.ShareConstants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: sends an auth request to WeChat; the WeChat callback Activity sends the local
 * broadcast ACTION_WX_LOGIN with the auth code in EXTRA_CODE. Without WeChat installed the result
 * is a null code at once.
 */
public class WXLogin {
	/**
	 * Serves both as the local broadcast action and as the state sent with the auth request.
	 */
	public static final String ACTION_WX_LOGIN = "wxlogin";
	public static final String EXTRA_CODE = "code";
	private Context mContext;
	private OnWxLoginListener mListener;
	private BroadcastReceiver mReceiver;

	public interface OnWxLoginListener {
		void onWxLoginResult(String code);
	}

	public WXLogin(Context context, OnWxLoginListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void startLogin() {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID, true);
		api.registerApp(ShareConstants.WEIXIN_APP_ID);
		if (!api.isWXAppInstalled()) {
			mListener.onWxLoginResult(null);
			return;
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Unregisters before notifying, so this receiver reports only once even if another
				// broadcast arrives.
				onDestroy();
				mListener.onWxLoginResult(intent.getStringExtra(EXTRA_CODE));
			}
		};
		// Registered before sendReq so the receiver is already listening when the reply broadcast
		// comes.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter(ACTION_WX_LOGIN));
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = ACTION_WX_LOGIN;
		api.sendReq(req);
	}

	public void onDestroy() {
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
