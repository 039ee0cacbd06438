/*
 * Loads, page by page, the MVs the current user set as call show, through QueryMVSetHistoryParams.
 * The request carries no user id, only the base parameters and the lresid cursor. The stats
 * location is fixed in the constructor, and change mode 0 is passed to the parent.
 */
package com.iflytek.kuyin.bizmvring.mvlist.presenter;

import android.content.Context;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.mvlist.request.QueryMVSetHistoryParams;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.kuyin.service.entity.QueryMVSetHistoryRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * The MVs the user set as call show, newest first (page 7: mine, 4: change-call-show tab).
 */
public class SetHistoryMVListPresenter extends AbstractChangeMVListPresenter {

    public SetHistoryMVListPresenter(Context context, MVListFragment fragment, StatsLocInfo locInfo, int fromPage,
                                     BaseFragment timerTaskHolder, IMvBroadcastInter mvBroadcastInter) {
        super(context, fragment, locInfo, fromPage, 0, timerTaskHolder, mvBroadcastInter);
        setLocInfo("0633", "设置历史", "");
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        // An empty lresid asks for the first page, on refresh or when no result exists yet.
        // Otherwise the last page's lresid, which QueryMVSetHistoryParams copied from the reply,
        // continues the list.
        return new QueryMVSetHistoryParams(QueryMVSetHistoryRequestProtobuf.QueryMVSetHistoryRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams("703"))
                .setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams())
                .setLresid(isRefresh || mListResult == null ? "" : mListResult.lresid).build());
    }
}
