package com.iflytek.lib.share;

import com.iflytek.lib.share.bean.ShareItem;

/**
 * One share platform. Channels: 0 WeChat friends, 1 moments, 2 Weibo, 3 QQ friends, 4 QZone.
 * Results go to the listener as OnSocialPlatShareListener codes.
 */
public interface IShareInvoker {
	void shareImage(ShareItem item, int sharePlatformType, OnSocialPlatShareListener listener);

	void shareWeb(ShareItem item, int sharePlatformType, OnSocialPlatShareListener listener);

	void shareAudio(ShareItem item, int sharePlatformType, OnSocialPlatShareListener listener);

	void shareVideo(ShareItem item, int sharePlatformType, OnSocialPlatShareListener listener);

	boolean supportAudio(int sharePlatformType);

	boolean supportVideo(int sharePlatformType);

	void destroy();
}
