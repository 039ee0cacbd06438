/*
 * Holds the account a sign-in produces as plain get/set pairs. QQ fills uid with the openid and
 * both names with the nickname. Weibo uses idstr, name and screen_name.
 */
package com.iflytek.lib.share;

/**
 * Account of a social platform after authorization.
 */
public class ShareAccountInfo {
	private String mUid;
	private String mName;
	private String mNickName;
	/**
	 * Small avatar URL: QQ figureurl_1, Weibo profile_image_url.
	 */
	private String mHeadImageUrl;
	/**
	 * Large avatar URL: QQ figureurl_2, Weibo avatar_large.
	 */
	private String mHeadLargeImageUrl;
	/**
	 * Token from the platform's authorization, copied when the account was built.
	 */
	private String mAccessToken;

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public String getHeadImageUrl() {
		return mHeadImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		mHeadImageUrl = headImageUrl;
	}

	public String getHeadLargeImageUrl() {
		return mHeadLargeImageUrl;
	}

	public void setHeadLargeImageUrl(String headLargeImageUrl) {
		mHeadLargeImageUrl = headLargeImageUrl;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}
}
