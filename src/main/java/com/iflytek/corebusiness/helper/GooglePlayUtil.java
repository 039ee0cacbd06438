/*
 * Compares AppConfig.CHANNEL with CHANNEL_GOOGLE_PLAY ignoring case, so "GooglePlay" also matches.
 */
package com.iflytek.corebusiness.helper;

import com.iflytek.corebusiness.config.AppConfig;

/**
 * Google Play 渠道包判断（该渠道不提供QQ登录等）
 */
public class GooglePlayUtil {
    public static final String CHANNEL_GOOGLE_PLAY = "googleplay";

    public static boolean isGoogleChannel() {
        return CHANNEL_GOOGLE_PLAY.equalsIgnoreCase(AppConfig.CHANNEL);
    }
}
