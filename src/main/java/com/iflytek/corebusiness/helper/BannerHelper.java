/*
 * Turns a ColRes click into navigation by switching on its tp. Web types go to openUrl and in-app
 * jumps go to GotoSchemeActivityMgr. The other types go to the module implementations that Router
 * holds, each null-checked, so a missing module makes the click do nothing. GotoSchemeActivityMgr
 * also uses openUrl.
 */
package com.iflytek.corebusiness.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.lib.utility.system.CallSystemBrowserHelper;
import com.iflytek.lib.view.BaseFragmentActivity;

/**
 * banner与快捷入口的点击跳转：按栏目类型打开网页、用户主页、铃声或视频的栏目页；目标id为 tgid，网页为 lkurl
 */
public class BannerHelper {

    public static void clickBanner(Context context, ColRes colRes, StatsEntryInfo entryInfo) {
        if (context == null || colRes == null) {
            return;
        }
        Router router = Router.getInstance();
        // Types not listed fall to default and do nothing.
        switch (colRes.tp) {
            case ColRes.TYPE_COLUMN_WEBURL:
            case ColRes.TYPE_RES_LINK_MV_ACT:
                // Only OPEN_TYPE_INNER_BROWSER opens in the app; any other lkbtp value uses the
                // system browser.
                openUrl(context, colRes.lkurl, colRes.nm, colRes.lkbtp == ColRes.OPEN_TYPE_INNER_BROWSER);
                break;
            case ColRes.TYPE_JUMP_IN_APP:
                // The scheme manager needs an Activity, so a click from another context, or one
                // with no lkurl, opens nothing.
                if (colRes.lkurl != null && context instanceof android.app.Activity) {
                    GotoSchemeActivityMgr.gotoSchemeActivity((android.app.Activity) context, Uri.parse(colRes.lkurl));
                }
                break;
            case ColRes.TYPE_COLUMN_USER:
                if (router.getUserImpl() != null) {
                    router.getUserImpl().goUserMainPage(context, colRes.tgid);
                }
                break;
            case ColRes.TYPE_COLUMN_BANNER_LINK_ALBUM:
                if (router.getRingResImpl() != null) {
                    router.getRingResImpl().goRingAlbumDetail(context, colRes, entryInfo);
                }
                break;
            case ColRes.TYPE_COLUMN_BANNER_LINK_CATEGORY:
                if (router.getRingResImpl() != null) {
                    router.getRingResImpl().goRingCategoryDetail(context, colRes, entryInfo);
                }
                break;
            case ColRes.TYPE_COLUMN_BANNER_LINK_RANKTOP:
            case ColRes.TYPE_RECOMMEND_CHARGE_RING_LIST:
                if (router.getRingResImpl() != null) {
                    // The rank-top page takes a ColRes whose id is the target, so a fresh one
                    // carries tgid as its id plus the name; every other field stays at its
                    // default.
                    ColRes target = new ColRes();
                    target.id = colRes.tgid;
                    target.nm = colRes.nm;
                    router.getRingResImpl().goRingRankTopDetailFromMessage(context, target);
                }
                break;
            case ColRes.TYPE_RES_LINK_MV_DETAIL:
                if (router.getMVRingImpl() != null) {
                    router.getMVRingImpl().goMVDetail(context, colRes.tgid);
                }
                break;
            case ColRes.TYPE_RES_LINK_MV_ALBUM:
                if (router.getMVRingImpl() != null) {
                    // 5：视频栏目类型「主题」
                    router.getMVRingImpl().goMVAlbumDetail(context, colRes.nm, colRes.simg, colRes.tgid, 5);
                }
                break;
            case ColRes.TYPE_RES_LINK_MV_RANKTOP:
                if (router.getMVRingImpl() != null) {
                    router.getMVRingImpl().goMvRankTopDetail(context, colRes.tgid, colRes.nm, colRes.simg);
                }
                break;
            case ColRes.TYPE_RES_LINK_MV_CATEGORY:
                if (router.getMVRingImpl() != null) {
                    router.getMVRingImpl().goMvCategoryDetail(context, colRes.tgid, colRes.nm);
                }
                break;
            default:
                break;
        }
    }

    /**
     * inner 为true时在应用内网页打开，否则用系统浏览器
     */
    static void openUrl(Context context, String url, String title, boolean inner) {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (!inner) {
            CallSystemBrowserHelper.callBrowser(context, url);
            return;
        }
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        // The extras name the fragment to host and pass the url and title it shows.
        intent.putExtra("fragment_class_name", WebViewFragment.class.getName());
        intent.putExtra("key_webview_url", url);
        intent.putExtra("key_webview_title", title);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
