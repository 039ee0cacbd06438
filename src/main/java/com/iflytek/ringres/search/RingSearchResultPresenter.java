/*
 * Runs the ring search results screen. It starts the first-page query under a freshly generated
 * session id, fetches further pages with the server's session id and page cursor, and sends rows
 * to the view after an optional ring-tag lookup and ad loading. Every returned ring id is mapped
 * to the stats parameters of the page it arrived in, so later per-item events can report the
 * search context. setSearchParams must run before requestFirstPage, because the requests, the
 * location info and the stats all read the fields it fills. The success, empty and failure paths
 * each record a stats event.
 */
package com.iflytek.ringres.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.H5UrlHelper;
import com.iflytek.corebusiness.inter.IDiyRing;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.corebusiness.stats.StatsSearchParams;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.kuyin.bizringbase.colorring.GetRingTagMgr;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.utility.system.ApnUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;
import com.iflytek.ringres.search.request.QuerySearchRingResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RingSearchResultPresenter extends AbstractRingPresenter<IRingSearchResultView> {
    /**
     * Holds the first-page result, with each later page merged into it. Its data, rws, hasmore,
     * ssid and px feed the view, the paging requests and the stats.
     */
    private QuerySearchRingResult mSearchRingResult;
    protected String mSearchWord;
    protected String mSinger;
    protected String mSong;
    protected String mFaultTolerant;
    protected String mSearchContentType;
    protected String mSearchString;
    /**
     * Session id of the latest first-page request that has answered. It is copied from mTmpSsid
     * inside the callbacks, so a request cancelled before it answers leaves the previous id in
     * place.
     */
    protected String mSsid;
    private String mTmpSsid;
    private RingSearchRequestHelper mSearchRequestHelper = new RingSearchRequestHelper();
    /**
     * Maps ring id to the stats context of the page that returned it. A successful refresh
     * rebuilds it, and paging only adds to it. An id that appears on two pages keeps the later
     * page's params.
     */
    private HashMap<String, StatsSearchParams> mStatsSearchParamsMap;


    public RingSearchResultPresenter(Context context, StatsEntryInfo statsEntryInfo, IRingSearchResultView iRingSearchResultView, StatsLocInfo statsLocInfo) {
        super(context, iRingSearchResultView, statsLocInfo);
        // Stored for the page-level result and error events, which pass it as the entry info.
        mStatsEntryInfo = statsEntryInfo;
    }

    /**
     * 第一次请求(首页数据)
     */
    @Override
    public void requestFirstPage(boolean isRefresh) {
        // Clears playback, downloads and expanded rows left from the previous result before the
        // list is replaced.
        stopPlayer();
        cancelDownload();
        shrinkItems();
        mBaseView.showWaitingDialog(dlgCancelListener, mContext.getString(R.string.lib_view_search_searching));
        // Each first-page request gets its own 32-character id: a 36-character UUID with its four
        // dashes removed.
        mTmpSsid = UUID.randomUUID().toString().replace("-", "");
        // A page cursor of 0 marks the first page. The content type string is parsed to an int for
        // the request.
        mRefreshRequest = mSearchRequestHelper.startRequest(mSearchWord, mSinger, mSong,
                mTmpSsid, mFaultTolerant, NumberUtil.parseInt(mSearchContentType),
                0L, getClientScene(), new RingSearchRequestHelper.OnRingSearchRequestListener() {
                    @Override
                    public void onResponse(BaseResult response) {
                        // Set in both callbacks, so the error events below also carry this
                        // attempt's session id.
                        mSsid = mTmpSsid;
                        mBaseView.dismissWaitingDialog();
                        if (null != response) {
                            if (response.requestSuccess()) {
                                mSearchRingResult = (QuerySearchRingResult) response;
                                // Non-empty data rebuilds the stats map and hands the rows to
                                // getCrRingTag. Empty data shows tip -4, yet the SS01005 result
                                // event below still fires.
                                if (ListUtils.isNotEmpty(mSearchRingResult.data)) {
                                    mIsRefresh = true;
                                    getCrRingTag(mSearchRingResult.data);
                                    if (!mSearchRingResult.hasmore) {
                                        mBaseView.onNoMore();
                                    }
                                    if (mStatsSearchParamsMap == null) {
                                        mStatsSearchParamsMap = new HashMap<>();
                                    } else {
                                        mStatsSearchParamsMap.clear();
                                    }
                                    // All items of this page share one params object, built from
                                    // the server's sort strategy and cache-hit values.
                                    StatsSearchParams statsSearchParams = new StatsSearchParams(mSsid, String.valueOf(mSearchRingResult.sortstg), String.valueOf(mSearchRingResult.rsrc), mSearchString);
                                    for (RingResItem ringResItem : mSearchRingResult.data) {
                                        mStatsSearchParamsMap.put(ringResItem.id, statsSearchParams);
                                    }
                                } else {
                                    mBaseView.onRefreshErrorTips(-4, null);
                                }
                                // Recorded for every successful response, including an empty one.
                                onGetResultEvent("SS01005", mSearchRingResult);
                            } else if (response.noMore()) {
                                mBaseView.onRefreshErrorTips(-4, null);
                                onSearchErrorEvent(response.retcode);
                            } else {
                                // A retcode that is neither success nor no-more goes through
                                // onRequestFailed with 200, so the view shows generic tip -1.
                                // Because the code is 200, that path skips its own error event,
                                // and the retcode is reported on the next line instead.
                                onRequestFailed(200, null);
                                onSearchErrorEvent(response.retcode);
                            }
                        } else {
                            // A null response also shows tip -1. Code 200 means no error event is
                            // recorded for it.
                            onRequestFailed(200, null);
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String message) {
                        mSsid = mTmpSsid;
                        mBaseView.dismissWaitingDialog();
                        // Only -2 gets its own tip. Every other failure code shows tip -1.
                        if (code == -2) {
                            mBaseView.onRefreshErrorTips(-2, null);
                        } else {
                            mBaseView.onRefreshErrorTips(-1, null);
                        }
                        if (code != 200) {
                            onSearchErrorEvent(String.valueOf(code));
                        }
                    }
                });
    }

    /**
     * The list passed in decides only whether tags are looked up. What reaches the view is always
     * mSearchRingResult.data, which holds the merged pages. If there is no tag manager, or
     * getRingTag returns false, the rows are pushed at once. If getRingTag returns true, the
     * lambda pushes them later.
     */
    protected void getCrRingTag(List<RingResItem> ringResItems) {
        GetRingTagMgr ringMgr = GetRingTagMgr.getInstance();
        // With an empty list nothing is pushed to the view from here; with no tag manager the list
        // is shown at once.
        if (ListUtils.isNotEmpty(ringResItems)) {
            if (null == ringMgr || !ringMgr.getRingTag(ringResItems, getScene(), () -> {
                // The list was non-empty on entry, so the -4 branch runs only if the list is
                // emptied before the callback fires.
                if (ListUtils.isNotEmpty(ringResItems)) {
                    if (supportAd()) {
                        loadRingListAd(mSearchRingResult);
                    } else {
                        mBaseView.onUpdateData(mIsRefresh, mSearchRingResult.data, mSearchRingResult.rws);
                        if (!mSearchRingResult.hasmore) {
                            mBaseView.onNoMore();
                        }
                    }
                } else {
                    mBaseView.onRefreshErrorTips(-4, null);
                }
            })) {
                if (supportAd()) {
                    loadRingListAd(mSearchRingResult);
                } else {
                    notificationResult(mSearchRingResult);
                }
            }
        }
    }

    @Override
    protected void notificationResult(BaseListResult radioListResult) {
        // The argument is ignored. The view always gets the full merged result held in
        // mSearchRingResult.
        mBaseView.onUpdateData(mIsRefresh, mSearchRingResult.data, mSearchRingResult.rws);
        if (!mSearchRingResult.hasmore) {
            mBaseView.onNoMore();
        }
    }

    /**
     * Cancelling the waiting dialog cancels the pending first-page request. removeListener sets
     * this to null, and a dialog shown after that gets a null cancel listener.
     */
    private DialogInterface.OnCancelListener dlgCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            cancelRefreshRequest();
        }
    };


    private void cancelRefreshRequest() {
        // The field is cleared after cancelling, so a second cancel does nothing.
        if (mRefreshRequest != null) {
            mRefreshRequest.cancel();
            mRefreshRequest = null;
        }
    }

    /**
     * searchWord must not be null. mSearchContentType is assigned before setLocInfo because
     * getLocName switches on it. A type outside "1" to "8" gives a null location name.
     */
    public void setSearchParams(SearchWord searchWord, String faultTolerant, String searchContentType) {
        this.mSearchWord = searchWord.w;
        this.mSinger = searchWord.sg;
        this.mSong = searchWord.song;
        this.mFaultTolerant = faultTolerant;
        this.mSearchContentType = searchContentType;
        this.mSearchString = searchWord.searchWord;
        setLocInfo("1104", getLocName(), mSearchContentType);
    }

    /**
     * Shows a result obtained outside this presenter, with no request made. Unlike a refresh, the
     * stats map is not cleared, so entries from earlier results stay. The params use whatever
     * mSsid currently holds.
     */
    public void setSearchRingResult(QuerySearchRingResult searchRingResult) {
        this.mSearchRingResult = searchRingResult;
        if (null != mSearchRingResult && ListUtils.isNotEmpty(mSearchRingResult.data)) {
            mBaseView.onUpdateData(true, mSearchRingResult.data, mSearchRingResult.rws);
            if (!mSearchRingResult.hasmore) {
                mBaseView.onNoMore();
            }
            if (mStatsSearchParamsMap == null) {
                mStatsSearchParamsMap = new HashMap<>();
            }
            StatsSearchParams statsSearchParams = new StatsSearchParams(mSsid, String.valueOf(mSearchRingResult.sortstg), String.valueOf(mSearchRingResult.rsrc), mSearchString);
            for (RingResItem ringResItem : mSearchRingResult.data) {
                mStatsSearchParamsMap.put(ringResItem.id, statsSearchParams);
            }
            onGetResultEvent("SS01005", mSearchRingResult);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void requestNextPage() {
        // Paging sends the session id the server returned with the first page, falling back to
        // mSsid when there is no result. The cursor is the merged result's px, or 0 when there is
        // no result.
        mMoreRequest = mSearchRequestHelper.startRequest(mSearchWord, mSinger, mSong,
                null != mSearchRingResult ? mSearchRingResult.ssid : mSsid, mFaultTolerant, NumberUtil.parseInt(mSearchContentType),
                null != mSearchRingResult ? mSearchRingResult.px : 0L, getClientScene(), new RingSearchRequestHelper.OnRingSearchRequestListener() {
                    @Override
                    public void onResponse(BaseResult response) {
                        if (null != response) {
                            if (response.requestSuccess()) {
                                QuerySearchRingResult moreResult = (QuerySearchRingResult) response;
                                // An empty page only ends paging and leaves the merged result
                                // unchanged.
                                if (ListUtils.isEmpty(moreResult.data)) {
                                    mBaseView.onNoMore();
                                } else {
                                    // false tells the view to append rather than replace.
                                    mIsRefresh = false;
                                    // The merge must come before getCrRingTag, because the rows it
                                    // pushes are read from mSearchRingResult. Tags are looked up
                                    // only for the new rows.
                                    mSearchRingResult.merge(response);
                                    getCrRingTag(moreResult.data);
                                    if (mStatsSearchParamsMap == null) {
                                        mStatsSearchParamsMap = new HashMap<>();
                                    }
                                    // Uses the locally generated mSsid, not the server's ssid used
                                    // for the request.
                                    StatsSearchParams statsSearchParams = new StatsSearchParams(mSsid, String.valueOf(moreResult.sortstg), String.valueOf(moreResult.rsrc), mSearchString);
                                    for (RingResItem ringResItem : moreResult.data) {
                                        mStatsSearchParamsMap.put(ringResItem.id, statsSearchParams);
                                    }
                                }
                                // The view gets px minus one. For example, after a merge that
                                // leaves px at 3, the view is given page 2. The stats events use
                                // the same offset.
                                mBaseView.setPageNum(mSearchRingResult.px - 1);
                                onGetResultEvent("SS01006", moreResult);
                            } else if (response.noMore()) {
                                mBaseView.onNoMore();
                                onSearchErrorEvent(response.retcode);
                            } else {
                                mBaseView.onLoadMoreErrorTips(-1, null);
                                onSearchErrorEvent(response.retcode);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String message) {
                        if (mBaseView != null) {
                            // Unlike the first page, both -1 and -2 show the network tip -2 here.
                            if (code == -2 ||
                                    code == -1) {
                                mBaseView.onLoadMoreErrorTips(-2, null);
                            } else {
                                mBaseView.onLoadMoreErrorTips(-1, null);
                            }
                        }
                        // The error event is recorded for every failure code here, including 200.
                        onSearchErrorEvent(String.valueOf(code));
                    }
                });
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        // Search requests are built by RingSearchRequestHelper, not from base-class request
        // params.
        return null;
    }

    protected String getClientScene() {
        // Scene value sent with every search request. Subclasses may override it.
        return "200";
    }

    @Override
    protected boolean supportAd() {
        // Because this returns true, getCrRingTag in this class always takes the ad path. Rows
        // then reach the view through onAdLoadSuccess or onAdLoadFailed rather than through
        // notificationResult.
        return true;
    }

    @Override
    protected String getBaiduAdPlaceId() {
        // Each ad network's placement id is read from string resources.
        return mContext.getString(R.string.biz_rb_baidu_ringlist_recomtab_ad_placeid);
    }

    @Override
    protected String getAppicAdPlaceId() {
        return mContext.getString(R.string.biz_rb_appic_ringlist_search_ad_placeid);
    }

    @Override
    protected String getAdMobAdPlaceId() {
        return mContext.getString(R.string.biz_rb_admob_ringlist_search_ad_placeid);
    }

    @Override
    protected String getAdYhlGdtAdPlaceId() {
        return mContext.getString(R.string.biz_rb_ylh_gdt_ringlist_search_ad_placeid);
    }

    @Override
    public void onAdLoadSuccess(int index) {
        // Both ad outcomes push the base class's mAdViewList, so rows are still shown when an ad
        // fails to load.
        mBaseView.onUpdateData(mIsRefresh, mAdViewList, mSearchRingResult.rws);
        if (!mSearchRingResult.hasmore) {
            mBaseView.onNoMore();
        }
    }

    @Override
    public void onAdLoadFailed(int adId, int errorCode, String errorMsg) {
        mBaseView.onUpdateData(mIsRefresh, mAdViewList, mSearchRingResult.rws);
        if (!mSearchRingResult.hasmore) {
            mBaseView.onNoMore();
        }
    }

    @Override
    public void onAdClicked(int adIndex) {
        super.onAdClicked(adIndex);
    }

    @Override
    public void clickViewItem(RingResItem itemR, int itemIndex, IPlayStatusChange playStatusChange) {
        // The index passed in is replaced by the item's position in the current result list. That
        // is -1 if the item is not there, and 0 if the list is empty or null.
        super.clickViewItem(itemR, ListUtils.isNotEmpty(getRingResItems()) ? getRingResItems().indexOf(itemR) : 0, playStatusChange);
    }

    @Override
    public void onPlayIndexChanged(IPlayResItem playInfo, int index, boolean isPlaying) {
        super.onPlayIndexChanged(playInfo, index, isPlaying);
        // Only the fragment implementation tracks the currently playing position.
        if (mBaseView instanceof RingSearchResultFragment) {
            ((RingSearchResultFragment) mBaseView).setCurPlayPosition(index);
        }
    }

    @Override
    public List<RingResItem> getRingResItems() {
        // Null until a first-page result or an injected result has been set.
        return null != mSearchRingResult ? mSearchRingResult.data : null;
    }

    /**
     * 查询搜索相关的运行时配置
     */
    public void queryRingSearchConfig() {
        // Queries a single runtime config key. GlobalConfigCenter handles the result.
        ArrayList<String> keys = new ArrayList<String>();
        keys.add("u.sc.fb");
        GlobalConfigCenter.getInstance().queryRuntimeConfig(mContext, keys);
    }

    /**
     * A null value becomes the text "null" through String.valueOf before it is encoded. UTF-8 is
     * always available to URLEncoder, so the fallback branch only returns the raw text.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public void gotoRingFeedBack() {
        Intent intent = new Intent(mContext, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", WebViewFragment.class.getName());
        intent.putExtra("key_webview_title", "铃声缺失反馈");
        intent.putExtra("key_webview_need_title_layout", false);
        // The feedback page URL comes from global config plus the base parameters. Each value
        // appended below is URL-encoded.
        StringBuilder url = new StringBuilder(H5UrlHelper.addBaseParams(GlobalConfigCenter.getInstance().getSearchFeedbackUrl(mContext)));
        url.append("&p=").append(encodeParam(UserMgr.getInstance().getPhoneNumber()));
        url.append("&w=").append(encodeParam(mSearchWord));
        url.append("&pm=").append(encodeParam(Build.MODEL));
        url.append("&handv=").append(encodeParam(Build.MANUFACTURER));
        url.append("&nettp=").append(encodeParam(ApnUtil.getNetworkTypeString(mContext)));
        url.append("&sysv=").append(encodeParam(Build.VERSION.RELEASE));
        OperateNode personalOperateNode = UserBizInfo.getInstance().getOperateNode();
        // Province and city are added only when the user's operate node is known.
        if (null != personalOperateNode) {
            url.append("&prov=").append(encodeParam(personalOperateNode.province));
            url.append("&city=").append(encodeParam(personalOperateNode.city));
        }
        url.append("&st=").append(encodeParam(mSearchContentType));
        intent.putExtra("key_webview_url", url.toString());
        // Marks the web page as opened from search feedback.
        intent.putExtra("key_webview_from", 10);
        mContext.startActivity(intent);
        // The feedback stats are recorded after the page is launched. The page number is included
        // only when a result exists, using the same px minus one offset as paging.
        Map<String, String> params = new HashMap<>();
        params.put("d_searchword", mSearchWord);
        params.put("d_stype", mSearchContentType);
        params.put("d_tab", "1");
        if (null != mSearchRingResult) {
            params.put("d_pageno", String.valueOf(mSearchRingResult.px - 1));
        }
        params.put("i_ssid", mSsid);
        StatsHelper.onOptEvent("SS01009", params);
    }

    public void gotoDiyRing() {
        IDiyRing idiyRing = Router.getInstance().getDiyRingImpl();
        if (null != idiyRing) {
            // The context is converted to its activity and cast to BaseActivity. The editor gets
            // entry location 1104, the same as this page's location info.
            idiyRing.startEditRing((BaseActivity) ContextHelper.converseActivityContext(mContext), 0, null, new StatsEntryInfo("1104", "", ""));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("d_diytype", "1");
        params.put("d_searchword", mSearchString);
        params.put("d_stype", mSearchContentType);
        if (null != mSearchRingResult) {
            params.put("d_pageno", String.valueOf(mSearchRingResult.px - 1));
        }
        params.put("d_locpage", "1104");
        params.put("d_locname", "铃声搜索结果页");

        StatsHelper.onOptEvent("SS01013", params);
    }

    /**
     * Records the result event with the returned ring ids joined by commas, so ids a, b and c give
     * "a,b,c" and empty data gives an empty string. Only the first related word is sent. The page
     * number is added only for the paging event SS01006, taken from the px of the result passed
     * in.
     */
    private void onGetResultEvent(String event, QuerySearchRingResult searchRingResult) {
        Map<String, String> params = new HashMap<>();
        params.put("d_searchword", mSearchString);
        params.put("d_stype", mSearchContentType);
        params.put("d_tab", "1");
        StringBuilder builder = new StringBuilder();
        if (ListUtils.isNotEmpty(searchRingResult.data)) {
            // Appends every id except the last with a trailing comma, then adds the last id alone,
            // so no trailing comma is left.
            for (int i = 0; i < searchRingResult.data.size() - 1; i++) {
                builder.append(searchRingResult.data.get(i).id + ",");
            }
            builder.append(searchRingResult.data.get(searchRingResult.data.size() - 1).id);
        }
        params.put("i_ringlist", builder.toString());
        if (ListUtils.isNotEmpty(searchRingResult.rws)) {
            params.put("i_rightword", searchRingResult.rws.get(0).w);
        }
        params.put("i_ssid", mSsid);
        params.put("d_sortstg", String.valueOf(searchRingResult.sortstg));
        params.put("d_ishitcache", String.valueOf(searchRingResult.rsrc));
        if ("SS01006".equals(event)) {
            params.put("d_pageno", String.valueOf(searchRingResult.px - 1));
        }
        StatsHelper.onOptPageEvent(event, params, null, null, null, mStatsEntryInfo);
    }

    /**
     * Records search failure event SS01007 with the error code. It runs for both response retcodes
     * and transport failure codes.
     */
    private void onSearchErrorEvent(String errorCode) {
        Map<String, String> params = new HashMap<>();
        params.put("d_searchword", mSearchString);
        params.put("d_stype", mSearchContentType);
        params.put("d_tab", "1");
        params.put("d_ec", errorCode);
        params.put("i_ssid", mSsid);
        StatsHelper.onOptPageEvent("SS01007", params, null, null, null, mStatsEntryInfo);
    }

    @Override
    public StatsSearchParams getStatsSearchParams(String ringId) {
        if (mStatsSearchParamsMap != null) {
            return mStatsSearchParamsMap.get(ringId);
        }
        return null;
    }

    private String getLocName() {
        String locName = null;
        // Maps content type codes "1" to "8" to location labels. Any other non-null code leaves
        // the result null.
        switch (mSearchContentType) {
            case "1":
                locName = "用户输入搜索词";
                break;
            case "2":
                locName = "个性化热搜词";
                break;
            case "3":
                locName = "非个性化热搜词";
                break;
            case "4":
                locName = "历史搜索";
                break;
            case "5":
                locName = "语音搜索";
                break;
            case "6":
                locName = "联想词";
                break;
            case "7":
                locName = "依然想搜";
                break;
            case "8":
                locName = "推荐标签词";
                break;
        }
        return locName;
    }

    public void removeListener() {
        dlgCancelListener = null;
    }

    @Override
    public void destroy() {
        // Base-class cleanup runs first, then the dialog cancel listener is dropped.
        super.destroy();
        removeListener();
    }
}
