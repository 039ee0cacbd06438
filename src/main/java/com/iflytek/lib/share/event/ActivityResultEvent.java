/*
 * Carries the three arguments of onActivityResult unchanged, so an invoker can hand them to its
 * SDK.
 */
package com.iflytek.lib.share.event;

import android.content.Intent;

/**
 * An Activity's onActivityResult, handed on to the share invokers (QQ).
 */
public class ActivityResultEvent {
	private int mRequestCode;
	private int mResultCode;
	private Intent mIntent;

	/**
	 * intent may be null, as onActivityResult allows.
	 */
	public ActivityResultEvent(int requestCode, int resultCode, Intent intent) {
		mRequestCode = requestCode;
		mResultCode = resultCode;
		mIntent = intent;
	}

	public int getRequestCode() {
		return mRequestCode;
	}

	public int getResultCode() {
		return mResultCode;
	}

	public Intent getIntent() {
		return mIntent;
	}
}
