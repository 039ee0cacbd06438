/*
 * Maps a share channel constant to a new invoker of that platform's class.
 */
package com.iflytek.lib.share;

import android.content.Context;

/**
 * Makes the invoker of a share channel; null for an unknown channel.
 */
public class SocialPlatShareFactory {

	public static IShareInvoker createShareInvoker(Context context, int shareChannel, int progressColor,
			int progressLayout) {
		switch (shareChannel) {
		// Friends and moments (or QQ friends and QZone) share one class, since every share call
		// passes the channel again.
		case ShareConstants.SHARE_TYPE_WXFRIENDS:
		case ShareConstants.SHARE_TYPE_WXCIRCLE:
			return new ShareToWechatInvoker(context);
		case ShareConstants.SHARE_TYPE_SINAWB:
			return new ShareToWBInvoker(context, progressColor, progressLayout);
		case ShareConstants.SHARE_TYPE_QQFRIENDS:
		case ShareConstants.SHARE_TYPE_QQZONE:
			return new ShareToQQInvoker(context);
		default:
			// Callers must check for null before sharing.
			return null;
		}
	}
}
