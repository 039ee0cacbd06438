package com.iflytek.lib.utility;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast提示框
 *
 */
public class ToastUtil {

	/**
	 * One shared instance, so a new message replaces the showing text instead of queuing another
	 * toast. It keeps the application context from the first call.
	 */
	private static Toast mSingleToast;

	// 复用同一个Toast，避免重复弹出
	public static void singleToast(Context context, String text) {
		if (mSingleToast == null) {
			mSingleToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			mSingleToast.setText(text);
			mSingleToast.setDuration(Toast.LENGTH_SHORT);
		}
		mSingleToast.show();
	}

	private static Toast mHigherToast;

	// 位置较高的toast
	public static void higherToast(Context context, String text) {
		if (mHigherToast == null) {
			mHigherToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			mHigherToast.setText(text);
			mHigherToast.setDuration(Toast.LENGTH_SHORT);
		}
		int height = DeviceInformation.getDeviceHeight(context);
		// The y offset from the top is 70% of the device height, so 1920 gives 1344.
		mHigherToast.setGravity(Gravity.TOP, 0, height * 7 / 10);
		mHigherToast.show();
	}

	/** 避免崩溃的toast */
	public static void toast(Context context, String text) {
		// A null context shows nothing.
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	public static void toast(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
		}
	}
}
