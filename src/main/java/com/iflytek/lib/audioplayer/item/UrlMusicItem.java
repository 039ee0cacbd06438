/*
 * Base class for URL-backed items that keeps a cache file path, a start position and a listener
 * for URL lookups. Subclasses report the result through notifyRequestUrlResult; requestUrl itself
 * only records the listener. getUrl and getFormat give defaults for subclasses to override.
 */
package com.iflytek.lib.audioplayer.item;

import android.content.Context;

import com.iflytek.lib.utility.logprinter.Logger;

public abstract class UrlMusicItem extends PlayableItem {
	private RequestUrlListener mListener;
	private String mCacheFilePath;
	private int mStartMills = 0;

	public UrlMusicItem() {
	}

	public UrlMusicItem(String cacheFile) {
		mCacheFilePath = cacheFile;
	}

	@Override
	public void setCacheFile(String filePath) {
		mCacheFilePath = filePath;
	}

	@Override
	public String getCacheFile() {
		return mCacheFilePath;
	}

	public void requestUrl(Context context, RequestUrlListener listener) {
		// The base version starts no request; it only keeps the listener for a later
		// notifyRequestUrlResult.
		mListener = listener;
	}

	public void cancelReqeust() {
		Logger.log().e("yychai", "停止请求播放url...");
	}

	protected void notifyRequestUrlResult(String dstUrl, int errCode, String erroInfo) {
		// Results that arrive before requestUrl has set a listener are dropped.
		if (mListener != null) {
			mListener.onRequestUrlComplete(dstUrl, errCode, erroInfo);
		}
	}

	public void setStartMills(int startMills) {
		mStartMills = startMills;
	}

	public int getStartMills() {
		return mStartMills;
	}

	public int getFormat() {
		return 0;
	}

	public String getUrl() {
		return null;
	}
	
}
