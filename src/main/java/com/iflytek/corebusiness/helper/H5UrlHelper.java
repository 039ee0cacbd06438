/*
 * Appends AppConfig's AN, CHANNEL and VERSION_NAME, the uid and the current user's usid to an H5
 * url, each percent-encoded by Uri.encode.
 */
package com.iflytek.corebusiness.helper;

import android.net.Uri;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;

/**
 * H5页面地址的公共参数
 */
public class H5UrlHelper {

    /**
     * 加上客户端参数 an、cn、v、ui、usid，返回的地址总带有查询串，调用方可再以 "&" 追加参数
     */
    public static String addBaseParams(String url) {
        StringBuilder sb = new StringBuilder(url != null ? url : "");
        // Chooses ? or & by whether any ? is already present. For example, "a?x=1" becomes
        // "a?x=1&an=…", and a null url yields a bare query string starting with ?.
        sb.append(sb.indexOf("?") < 0 ? '?' : '&');
        sb.append("an=").append(Uri.encode(AppConfig.AN));
        sb.append("&cn=").append(Uri.encode(AppConfig.CHANNEL));
        sb.append("&v=").append(Uri.encode(AppConfig.VERSION_NAME));
        sb.append("&ui=").append(Uri.encode(AppConfig.getUid()));
        sb.append("&usid=").append(Uri.encode(UserMgr.getInstance().getUsId()));
        return sb.toString();
    }
}
