package com.iflytek.lib.share.login;

import com.iflytek.lib.share.ShareAccountInfo;

/**
 * Result of a QQ (platform 1) or Weibo (platform 2) sign-in.
 */
public interface OnSocialPlatLoginListener {
	void onSocialPlatLoginSuccess(ShareAccountInfo accountInfo, int thirdPlatform);

	void onSocialPlatLoginFail(int thirdPlatform, boolean scope);
}
