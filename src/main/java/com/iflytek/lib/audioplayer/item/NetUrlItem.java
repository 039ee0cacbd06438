/*
 * A network audio URL item that PlayerManager can route to its cache player, because it reports
 * support for the audio cache. It infers a format code from the URL's extension and matches items
 * by id plus URL. It chooses segmented download from the device's APN when a context is available.
 */
package com.iflytek.lib.audioplayer.item;

import android.content.Context;

import com.iflytek.lib.audioplayer.PlayerType;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.system.ApnUtil;

public class NetUrlItem extends UrlMusicItem {
	private String mUrl;
	private int mId = -1;
	private int mFormat = 0;
	private Context mContext;

	public NetUrlItem(Context context) {
		mContext = context;
	}

	public NetUrlItem(String url, int id, Context context) {
		mUrl = url;
		mId = id;
		mContext = context;
		// The suffix check is case-sensitive, so ".AAC" keeps format 0.
		if (url.endsWith(".aac") || url.endsWith(".m4a")) {
			setFormat(4);
		}
	}

	public NetUrlItem(String url, Context context) {
		mUrl = url;
		Logger.log().e("kuyin", "play audio url:" + mUrl);
		mContext = context;
		if (url.endsWith(".aac") || url.endsWith(".m4a")) {
			setFormat(4);
		}
	}

	public void setFormat(int format) {
		mFormat = format;
	}

	@Override
	public int getFormat() {
		return mFormat;
	}

	public void setItemId(int id) {
		mId = id;
	}

    public int getItemId() {
        return mId;
    }

	public void setUrl(String url) {
		mUrl = url;
	}

	@Override
	public PlayerType getPlayerID() {
		return PlayerType.TypeNetMusic;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public PlayableItemType getItemType() {
		return PlayableItemType.Type_Url;
	}

	@Override
	protected boolean isTheSame(PlayableItem content) {
		// Two items match only when both ids are equal and the URLs are equal ignoring case. A
		// null URL on this item never matches.
		if (content == null || !(content instanceof NetUrlItem)) {
			return false;
		}
		NetUrlItem itemEntity = (NetUrlItem) content;
		if (mId != itemEntity.mId) {
			return false;
		}
		if (mUrl == null || !mUrl.equalsIgnoreCase(itemEntity.mUrl)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean useSegmentedDownload() {
		// Without a context the APN cannot be read, so segmented download is assumed.
		if (mContext == null) {
			return true;
		}
		String apn = ApnUtil.getApn(mContext);
		if (apn == null) {
			// A missing APN counts as Wi-Fi, which does not contain "wap", so the result is false.
			apn = "Wifi";
		}
		if (apn.trim().toLowerCase().contains("wap")) { // APN类型是wap
			return true;
		}
		return false;
	}

	@Override
	public boolean isDependonNetwork() {
		return true;
	}

	@Override
	public boolean isSupportAudioCache() {
		return true;
	}
}
