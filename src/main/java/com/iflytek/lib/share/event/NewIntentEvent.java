package com.iflytek.lib.share.event;

import android.content.Intent;

/**
 * An Activity's onNewIntent, handed on to the share invokers (Weibo).
 */
public class NewIntentEvent {
	private Intent mIntent;

	public NewIntentEvent(Intent intent) {
		mIntent = intent;
	}

	public Intent getIntent() {
		return mIntent;
	}
}
