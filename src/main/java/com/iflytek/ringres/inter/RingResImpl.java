/*
 * Serves the IRingRes navigation calls mostly by building an intent for BaseTitleFragmentActivity
 * that names the fragment to host and carries its arguments as extras. start() adds
 * FLAG_ACTIVITY_NEW_TASK when the context isn't an Activity. The album, category and rank detail
 * calls that take CDN URLs all open AlbumDetailFragment with the same extras, and the ColRes calls
 * first switch to the column's tgid. Search pages are returned as fragment instances rather than
 * started. goOpenRingVipPage opens the colour-ring web page for a result, and doColorringSetLog
 * turns that result into a stats event.
 */
package com.iflytek.ringres.inter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.H5UrlHelper;
import com.iflytek.corebusiness.inter.ringres.IRingRes;
import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.kuyin.bizringbase.colorring.ColorRingSetActivity;
import com.iflytek.kuyin.bizringbase.colorring.ColorringSetresultLog;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.ringres.album.AlbumDetailFragment;
import com.iflytek.ringres.category.CategoryListFragment;
import com.iflytek.ringres.myringlist.MyDiyRingFragment;
import com.iflytek.ringres.myringlist.MyDownloadRingFramgent;
import com.iflytek.ringres.myringlist.MyStoreRingFragment;
import com.iflytek.ringres.mvselringlist.MvBgmSelByColsListFragment;
import com.iflytek.ringres.order.UserOrderRingListFragment;
import com.iflytek.ringres.ranktop.RingRankTopListFragment;
import com.iflytek.ringres.search.RingSearchResultFragment;
import com.iflytek.ringres.search.RingSearchResultFroMvFragment;

import java.util.HashMap;

/**
 * The ring resource module as Router hands it out (IRingRes): ring columns (albums, categories,
 * rank lists), the ring search result page, the background-music column list, my DIY rings and the
 * colour-ring VIP page.
 */
public class RingResImpl implements IRingRes {
    private static final String TAG = "RingResImpl";

    /**
     * Sets the target class on the caller's intent, so extras put on it beforehand are kept.
     */
    private static void start(Context context, Class<?> fragment, Intent intent) {
        intent.setClass(context, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name", fragment.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The three CDN detail entries differ only in which interface method was called; each one
     * lands here with identical extras.
     */
    private static void goCdnColumn(Context context, String detailCdnUrl, String ringsCdnUrl, String title, StatsEntryInfo entryInfo) {
        start(context, AlbumDetailFragment.class, new Intent().putExtra(AlbumDetailFragment.KEY_DETAIL_CDN, detailCdnUrl)
                .putExtra(AlbumDetailFragment.KEY_RINGS_CDN, ringsCdnUrl).putExtra(AlbumDetailFragment.KEY_TITLE, title)
                .putExtra("statsentryinfo", entryInfo));
    }

    /** The column a banner or shortcut points to (its tgid). */
    private static ColRes target(ColRes colRes) {
        // Only id (taken from tgid) and nm are copied; the source's other fields don't reach the
        // opened page.
        ColRes col = new ColRes();
        col.id = colRes.tgid;
        col.nm = colRes.nm;
        return col;
    }

    @Override
    public void goRingAlbumDetail(Context context, String detailCdnUrl, String ringsCdnUrl, String title, StatsEntryInfo entryInfo) {
        goCdnColumn(context, detailCdnUrl, ringsCdnUrl, title, entryInfo);
    }

    @Override
    public void goRingCategoryDetail(Context context, String detailCdnUrl, String ringsCdnUrl, String title, StatsEntryInfo entryInfo) {
        goCdnColumn(context, detailCdnUrl, ringsCdnUrl, title, entryInfo);
    }

    @Override
    public void goRingRankDetail(Context context, String detailCdnUrl, String ringsCdnUrl, String title, StatsEntryInfo entryInfo) {
        goCdnColumn(context, detailCdnUrl, ringsCdnUrl, title, entryInfo);
    }

    @Override
    public void goRingAlbumDetail(Context context, ColRes colRes, StatsEntryInfo entryInfo) {
        // Passing the target means the page opens the column the banner points to, not the banner
        // column itself.
        start(context, AlbumDetailFragment.class, new Intent().putExtra(AlbumDetailFragment.KEY_COLRES, target(colRes))
                .putExtra("statsentryinfo", entryInfo));
    }

    @Override
    public void goRingCategoryDetail(Context context, ColRes colRes, StatsEntryInfo entryInfo) {
        CategoryListFragment.goToCategoryList(context, target(colRes), entryInfo);
    }

    @Override
    public void goRingRankTopDetailFromMessage(Context context, ColRes colRes) {
        // The column is passed as given, with no switch to its tgid.
        start(context, RingRankTopListFragment.class, new Intent().putExtra(RingRankTopListFragment.BUNDLE_ARG_RANK_TOP_COL_RES, colRes));
    }

    @Override
    public void goRingCommentPage(Context context, String ringId, long commentCount, boolean showInput) {
        // No ring comment page is part of this build.
        Logger.log().e(TAG, "no ring comment page for " + ringId);
    }

    @Override
    public void goTalentRank(Context context, int tab) {
        // The tab argument is not used; the user list opens with 1 and null, and only when the
        // user module is present. Otherwise the call does nothing.
        if (Router.getInstance().getUserImpl() != null) {
            Router.getInstance().getUserImpl().goUserList(context, 1, null);
        }
    }

    @Override
    public void goMvSelRingListPage(Context context, String colId, String locId, int diyType, boolean editOnRelease) {
        // The column carries only its id, so nm stays null on the opened page.
        ColRes col = new ColRes();
        col.id = colId;
        start(context, MvBgmSelByColsListFragment.class, new Intent().putExtra("key_col", col).putExtra("key_diy_type", diyType)
                .putExtra("key_edit_on_release", editOnRelease));
    }

    /**
     * tab: 0 colour rings (the bought ones), 1 downloaded rings, 2 DIY rings (where SaveRingWorkPresenter
     * lands after a post), 3 liked rings.
     */
    @Override
    public void goMyDiyRingPage(Context context, StatsEntryInfo entryInfo, int tab) {
        // Every other tab value, for example 2 or 5, opens MyDiyRingFragment.
        Class<?> page = tab == 0 ? UserOrderRingListFragment.class : tab == 1 ? MyDownloadRingFramgent.class
                : tab == 3 ? MyStoreRingFragment.class : MyDiyRingFragment.class;
        start(context, page, new Intent().putExtra("statsentryinfo", entryInfo));
    }

    @Override
    public ISearchResultBaseView getRingSearchResultFragment(StatsEntryInfo entryInfo) {
        RingSearchResultFragment fragment = new RingSearchResultFragment();
        Bundle args = new Bundle();
        args.putSerializable("statsentryinfo", entryInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No word given: the page searches the word of the search box, as the ring tab does.
     */
    @Override
    public ISearchResultBaseView getRingSearchResultForMvFragment(StatsEntryInfo entryInfo, int diyType) {
        return RingSearchResultFroMvFragment.createInstance(null, "1", entryInfo, diyType);
    }

    /**
     * The operator's colour-ring page (u.company.cr) with the session id; its result goes to task.
     */
    @Override
    public void goOpenRingVipPage(BaseActivity activity, String sid, ActivityResultTask task, int requestCode) {
        String url = GlobalConfigCenter.getInstance().getConfig(QuerySysConfigResult.KEY_COMPANY_COLORRING_URL);
        Intent intent = new Intent(activity, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", WebViewFragment.class.getName());
        // The sid is joined with "&" when the URL already has a query and with "?" otherwise; for
        // example, a URL ending "?a=1" becomes "?a=1&sid=X". H5UrlHelper then adds its base
        // parameters.
        intent.putExtra(WebViewFragment.KEY_WEBVIEW_URL, H5UrlHelper.addBaseParams(url + (url.contains("?") ? "&" : "?") + "sid=" + sid));
        // This BaseActivity overload takes the task, so the page's result is delivered to that
        // task.
        activity.startActivityForResult(intent, requestCode, task);
    }

    /**
     * Logs FT01004 from the colour-ring result log a colour-ring page handed back.
     */
    @Override
    public void doColorringSetLog(String sid, int resultCode, Intent data) {
        ColorringSetresultLog log = data != null ? (ColorringSetresultLog) data.getSerializableExtra(ColorRingSetActivity.KEY_SYNC_RESULTLOG) : null;
        // Nothing is logged unless the page returned RESULT_OK together with a result log.
        if (resultCode != Activity.RESULT_OK || log == null) {
            return;
        }
        // The event carries five fields of the result log plus the session id.
        HashMap<String, String> params = new HashMap<>();
        params.put("d_cropentype", log.d_cropentype);
        params.put("d_vipopentype", log.d_vipopentype);
        params.put("d_type", log.d_type);
        params.put("d_result", log.d_result);
        params.put("d_failreason", log.d_failreason);
        params.put("i_sid", sid);
        StatsHelper.onOptEvent("FT01004", params);
    }
}
