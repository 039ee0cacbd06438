/*
 * Loads the MVs of one column page by page through MvNorColResParams. Each request carries the
 * column id and the px cursor taken from the last result. Change mode 0 is passed to the parent.
 */
package com.iflytek.kuyin.bizmvring.mvlist.presenter;

import android.content.Context;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.http.mvnormalcol.colres.MvNorColResParams;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.kuyin.service.entity.QueryMVColResRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * The MVs of one column, page by page (a rank list, the recommended tab of the change screen).
 */
public class ColumnMVListPresenter extends AbstractChangeMVListPresenter {
    private final String mColId;

    public ColumnMVListPresenter(Context context, MVListFragment fragment, StatsLocInfo locInfo, int fromPage,
                                 String colId, BaseFragment timerTaskHolder, IMvBroadcastInter mvBroadcastInter) {
        super(context, fragment, locInfo, fromPage, 0, timerTaskHolder, mvBroadcastInter);
        mColId = colId;
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        // The request is rebuilt on every call, so the cursor always matches the latest result. px
        // 0 asks for the first page, on refresh or before any result; after that, the px that
        // MvNorColResParams.parseResult copied from the reply is sent back. The base request
        // parameters carry the fixed code 500.
        return new MvNorColResParams(QueryMVColResRequestProtobuf.QueryMVColResRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams("500"))
                .setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams())
                .setPx(isRefresh || mListResult == null ? 0 : mListResult.px)
                .setId(mColId).build());
    }
}
