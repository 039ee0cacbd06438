package com.iflytek.lib.share;

public interface OnSocialPlatShareListener {
	/**
	 * @param resultCode 0 ok, -1 cancel, -2 failed, -3 not installed, -4 version too old, -5 empty content
	 */
	void onShareResult(int shareChannel, int resultCode);
}
