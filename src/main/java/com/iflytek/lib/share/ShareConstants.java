/*
 * Shared constants and process-wide settings for sharing and sign-in. They cover platform ids 0 to
 * 4, Weixin and QQ share modes, package-private result codes, broadcast action names and text
 * length limits. App credentials are public mutable statics that start empty and stay empty until
 * the matching init method is called. Weixin's own callback codes use different numbers from the
 * generic result codes from -3 on. For example, "not installed" is -3 in one set and -4 in the
 * other, so the two sets can't be compared directly.
 */
package com.iflytek.lib.share;

/**
 * 配置信息
 * 
 */
public class ShareConstants {

	// 记录分享平台类型
	public static final String KEY_SHARE_ID = "KEY_SHARE_ID";
	/**
	 * These five ids are consecutive from 0, one for each share target.
	 */
	public final static int SHARE_TYPE_WXFRIENDS = 0;// 微信好友
	public final static int SHARE_TYPE_WXCIRCLE = 1;// 朋友圈
	public final static int SHARE_TYPE_SINAWB = 2;// 新浪微博
	public final static int SHARE_TYPE_QQFRIENDS = 3;// QQ好友
	public final static int SHARE_TYPE_QQZONE = 4;// QQ空间

	// 分享类型
	public final static int WEIXIN_SHARE_FRIENDS = 0x01;// 分享给好友
	/**
	 * The Weixin and QQ mode constants reuse the same values 0x01 and 0x02, so a mode only means
	 * something once the platform is known.
	 */
	public final static int WEIXIN_SHARE_CIRCLE = 0x02;// 分享到朋友圈

	// 分享类型
	public final static int QQ_SHARE_FRIENDS = 0x01;// 分享给好友
	public final static int QQ_SHARE_QZONE = 0x02;// 分享到qq空间

	// 用于记录分享结果
	static final int SHARE_RESULT_OK = 0;// 成功
	static final int SHARE_RESULT_CANCEL = -1;// 用户取消
	static final int SHARE_RESULT_FAILED = -2;// 分享失败
	static final int SHARE_RESULT_UNINSTALL = -3;// 未安装
	static final int SHARE_RESULT_VERSION_LIMIT = -4;// 版本过低，不支持相应分享方式
	static final int SHARE_RESULT_NOSHARECONTENT = -5;// 未设置分享内容

	public final static String SHARE_ITEM_WEIXIN = "weixin";// 微信
	public final static String SHARE_ITEM_SINA_WEIBO = "sina_weibo";// 新浪微博
	public final static String SHARE_ITEM_QQ = "qq";// qq

	// 平台分享结果广播action
	public final static String ACTION_SHARE_SUCCESS = "sharesuccess";// 分享成功
	public final static String ACTION_SHARE_CANCEL = "sharecancel";// 用户取消
	public final static String ACTION_SHARE_ERROR = "shareerror";// 分享失败

	// 新浪微博appkey等配置信息
	public static String SINA_APP_KEY = "";
	public static String SINA_APP_SECRET = "";
	public static String SINA_REDIRECT_URL = "";
	/**
	 * The concatenation yields one comma-separated scope string with no spaces.
	 */
	public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/**
	 * Each call overwrites the previous values without checks, so passing null stores null.
	 */
	public static void initSinaWeiboConfig(String appKey, String appSecret,
			String redirectUrl) {
		SINA_APP_KEY = appKey;
		SINA_APP_SECRET = appSecret;
		SINA_REDIRECT_URL = redirectUrl;
	}

	/**
	 * Weixin credentials stay empty until initWeixinConfig runs.
	 */
	public static String WEIXIN_APP_ID = "";
	public static String WEIXIN_APP_KEY = "";

	public static void initWeixinConfig(String appId, String appKey) {
		WEIXIN_APP_ID = appId;
		WEIXIN_APP_KEY = appKey;
	}

	public static String QQ_APP_ID = "";

	public static void initQQConfig(String appId) {
		QQ_APP_ID = appId;
	}

	/**
	 * These are per-platform content length limits.
	 */
	public static final int WEIBOCONTENT_MAXNUMBER = 140;

	public static final int RENRENCONTENT_MAXNUMBER = 240;
	public static final int RENRENPHOTODES_MAXNUMBER = 255;

	public static final int KAIXINCONTENT_MAXNUMBER = 260;

	// 微信分享的回调码
	public final static int WEIXINSHARE_OK = 0;// 成功
	public final static int WEIXINSHARE_USER_CANCEL = -1;// 用户取消
	public final static int WEIXINSHARE_FAILED = -2;// 分享失败
	public final static int WEIXINSHARE_UNINSTALL = -4;// 未安装
	public final static int WEIXINSHARE_VERSION_LIMIT = -5;// 版本过低，不支持相应分享方式
	public final static int WEIXINSHARE_NOSHARECONTENT = -6;// 未设置分享内容
}
