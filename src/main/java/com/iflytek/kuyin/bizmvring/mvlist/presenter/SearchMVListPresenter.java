/*
 * Runs an MV search for a query string, fetching result pages and logging search stats for each
 * response. A refresh request creates a new session id that later page requests and all search
 * events reuse, while next-page requests send the stored cursor px. The first-page request shows a
 * waiting dialog that the refresh callbacks dismiss. Each refresh or load-more outcome is reported
 * as either a result event or an error event. gotoDiyMV walks the user through login and phone
 * binding before opening the album DIY flow.
 */
package com.iflytek.kuyin.bizmvring.mvlist.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.inter.mvdiy.IDiyMV;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.mvlist.request.QueryMVListResult;
import com.iflytek.kuyin.bizmvring.mvlist.request.SearchMVParams;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.kuyin.service.entity.SearchMVRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SearchMVListPresenter extends AbstractMVListPresenter {
    /**
     * The query word, sent with each request and in every event. setSearchStr changes it without
     * resetting mSsid, which only changes on the next refresh.
     */
    private String mSearchStr;
    private String mMvSearchType;
    /**
     * Null until the first refresh request is built, so events sent before then carry a null
     * session id.
     */
    private String mSsid;

    public SearchMVListPresenter(Context context, MVListFragment fragment,
            StatsLocInfo statsEntryInfo, int fromPage, String searchStr, String mvSearchType,
            BaseFragment timerTaskHolder, IMvBroadcastInter mvBroadcastInter) {
        super(context, fragment, statsEntryInfo, fromPage, timerTaskHolder, mvBroadcastInter);
        mSearchStr = searchStr;
        mMvSearchType = mvSearchType;
    }

    public void setSearchStr(String searchStr) {
        mSearchStr = searchStr;
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        SearchMVRequestProtobuf.SearchMVRequest.Builder builder = SearchMVRequestProtobuf.SearchMVRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("600"));
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.setW(mSearchStr);
        // A refresh resets px to 0 and creates a 32-character hex session id by removing the four
        // hyphens from a random UUID. A next-page request keeps the id and sends the last result's
        // px.
        long px = 0;
        if (isRefresh) {
            mSsid = UUID.randomUUID().toString().replace("-", "");
        } else if (mListResult != null) {
            px = mListResult.px;
        }
        builder.setSsid(mSsid);
        builder.setPx(px);
        return new SearchMVParams(builder.build());
    }

    /**
     * mContext must be a BaseActivity on the login and bind paths, because it is cast to one
     * there. If the needed router implementation is null, the call does nothing.
     */
    public void gotoDiyMV() {
        // Without a phone number, a user who is not logged in goes to login, and a logged-in user
        // goes to phone binding. Each callback calls gotoDiyMV again only on RESULT_OK, so a
        // cancel ends the flow. After a login, the re-run may still lead to binding.
        if (!UserMgr.getInstance().hasPhoneNumber()) {
            if (!UserMgr.getInstance().isLogin()) {
                if(Router.getInstance().getUserImpl() != null) {
                    Router.getInstance().getUserImpl().goLogin((BaseActivity) mContext, true, 1, new ActivityResultTask() {
                        @Override
                        public void execute(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                gotoDiyMV();
                            }
                        }
                    });
                }
            } else {
                if(Router.getInstance().getUserImpl() != null) {
                    Router.getInstance().getUserImpl().goBindPhone((BaseActivity) mContext, false, false, 2, new ActivityResultTask() {
                        @Override
                        public void execute(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                gotoDiyMV();
                            }
                        }
                    });
                }
            }
        } else {
            IDiyMV diyMVImpl = Router.getInstance().getDiyMVImpl();
            if (diyMVImpl != null) {
                // Passes the current session id along with the fixed source values.
                diyMVImpl.goAlbumDiyMV(mContext,null, null, null, null, "1105", "视频铃声搜索结果页", mSsid);
            }
        }
    }


    @Override
    public void requestFirstPage(boolean showProgressBar) {
        // The dialog is dismissed in onRefreshResult and onRefreshFailed. The load-more callbacks
        // never show or dismiss it.
        mBaseView.showWaitingDialog(mContext.getString(R.string.lib_view_search_searching));
        super.requestFirstPage(showProgressBar);
    }

    @Override
    protected void onRefreshResult(BaseResult result) {
        mBaseView.dismissWaitingDialog();
        super.onRefreshResult(result);
        // A null result logs nothing. A non-null result that did not succeed reports its retcode
        // as the error code.
        if (result != null && result.requestSuccess()) {
            onGetMvSearchResultEvent("SS01005", (QueryMVListResult) mListResult);
        } else {
            if (result != null) {
                onSearchErrorEvent(result.retcode);
            }
        }
    }

    @Override
    protected void onRefreshFailed(int errorCode, String errorMsg) {
        mBaseView.dismissWaitingDialog();
        super.onRefreshFailed(errorCode, errorMsg);
        // The numeric code is logged as a string; for example, -2 becomes "-2".
        onSearchErrorEvent(String.valueOf(errorCode));
    }

    @Override
    protected void onLoadMoreResult(BaseResult result) {
        super.onLoadMoreResult(result);
        if (result != null && result.requestSuccess()) {
            onGetMvSearchResultEvent("SS01006", (QueryMVListResult) mListResult);
        } else {
            if (result != null) {
                onSearchErrorEvent(result.retcode);
            }
        }
    }

    @Override
    protected void onLoadMoreFailed(int errorCode, String errorMsg) {
        super.onLoadMoreFailed(errorCode, errorMsg);
        onSearchErrorEvent(String.valueOf(errorCode));
    }

    /**
     * 搜索 MV 列表的统计事件 1) 视频铃声搜索结果页 PV: SS01005 2) 视频铃声搜索结果页翻页 SS01006
     * 
     * @param eventId
     * @param listResult
     */
    public void onGetMvSearchResultEvent(String eventId, QueryMVListResult listResult) {
        Map<String, String> ext = new HashMap<>();
        ext.put("d_searchword", mSearchStr);
        ext.put("d_stype", mMvSearchType);
        ext.put("d_tab", "2");
        StringBuilder sb = new StringBuilder();
        // Joins the ids with commas and no trailing comma; for example, ids 7, 8 and 9 give
        // "7,8,9". A null or empty list gives an empty string. listResult itself must not be null.
        if (listResult.data != null && !listResult.data.isEmpty()) {
            for (int i = 0; i < listResult.data.size() - 1; i++) {
                sb.append(listResult.data.get(i).id + ",");
            }
            sb.append(listResult.data.get(listResult.data.size() - 1).id);
        }
        ext.put("i_ringlist", sb.toString()); // 返回列表
        ext.put("i_ssid", mSsid);
        if ("SS01006".equals(eventId)) {
            // Only the page-turn event carries a page number, which is px minus one; for example,
            // px 2 logs page 1.
            ext.put("d_pageno", String.valueOf(listResult.px-1)); // 列表翻页
        }
        StatsHelper.onOptPageEvent(eventId, ext, null, null, null, mStatsEntryInfo);
    }

    /**
     * 视频铃声搜索失败 SS01007
     */
    private void onSearchErrorEvent(String errCode) {
        // Uses the same word, type, tab and session keys as the result event, adding the error
        // code under d_ec.
        Map<String, String> ext = new HashMap<>();
        ext.put("d_searchword", mSearchStr);
        ext.put("d_stype", mMvSearchType);
        ext.put("d_tab", "2");
        ext.put("d_ec", errCode);
        ext.put("i_ssid", mSsid);
        StatsHelper.onOptPageEvent("SS01007", ext, null, null, null, mStatsEntryInfo);
    }
}
