/*
 * Reads action, id and other query parameters from a uri and opens the matching page. It returns
 * false when the action is unknown or when a needed id or Router module is missing. Actions match
 * regardless of case.
 */
package com.iflytek.corebusiness.helper;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.lib.utility.NumberUtil;

/**
 * 外部链接 "&lt;scheme&gt;://query?action=..&..." 打开应用内页面：
 * webview(url[,title]) 网页（本应用服务器的页面在应用内打开，其他的用系统浏览器），mvdetail(id) 视频详情，usermain(id) 用户主页，vipcenter 会员中心，hometab(index) 首页Tab
 */
public class GotoSchemeActivityMgr {
    public static final String ACTION_WEBVIEW = "webview";
    public static final String ACTION_MV_DETAIL = "mvdetail";
    public static final String ACTION_USER_MAIN = "usermain";
    public static final String ACTION_VIP_CENTER = "vipcenter";
    public static final String ACTION_HOME_TAB = "hometab";
    public static final String[] ACTION_ARRAY = {ACTION_WEBVIEW, ACTION_MV_DETAIL, ACTION_USER_MAIN, ACTION_VIP_CENTER,
            ACTION_HOME_TAB};

    /**
     * @return 是否识别了action并做了跳转
     */
    public static boolean gotoSchemeActivity(Activity activity, Uri uri) {
        String action = uri.getQueryParameter("action");
        String id = uri.getQueryParameter("id");
        Router router = Router.getInstance();
        if (ACTION_WEBVIEW.equalsIgnoreCase(action)) {
            // Only a web page of the app's own server opens inside the app; any other goes to the
            // system browser.
            Uri page = Uri.parse(String.valueOf(uri.getQueryParameter("url")));
            // For example, an https url on the same host as AppConfig.SERVER_URL opens inside the
            // app, while another host or a non-http scheme goes to the browser. A missing url
            // parameter becomes the string "null", which has no host, so it is never treated as an
            // own page.
            boolean ownPage = ("http".equals(page.getScheme()) || "https".equals(page.getScheme()))
                    && AppConfig.SERVER_URL != null && TextUtils.equals(page.getHost(), Uri.parse(AppConfig.SERVER_URL).getHost());
            BannerHelper.openUrl(activity, uri.getQueryParameter("url"), uri.getQueryParameter("title"), ownPage);
        } else if (ACTION_MV_DETAIL.equalsIgnoreCase(action) && id != null && router.getMVRingImpl() != null) {
            router.getMVRingImpl().goMVDetail(activity, id);
        } else if (ACTION_USER_MAIN.equalsIgnoreCase(action) && id != null && router.getUserImpl() != null) {
            router.getUserImpl().goUserMainPage(activity, id);
        } else if (ACTION_VIP_CENTER.equalsIgnoreCase(action) && router.getUserImpl() != null) {
            router.getUserImpl().goVipCenterPage(activity, null, null);
        } else if (ACTION_HOME_TAB.equalsIgnoreCase(action) && router.getHomeImpl() != null) {
            // The index is parsed with 0 as the fallback value.
            router.getHomeImpl().goBackAndSwithHomeTab(activity, NumberUtil.parseInt(uri.getQueryParameter("index"), 0));
        } else {
            return false;
        }
        // webview counts as handled even when openUrl starts nothing, such as when no url is
        // given.
        return true;
    }
}
