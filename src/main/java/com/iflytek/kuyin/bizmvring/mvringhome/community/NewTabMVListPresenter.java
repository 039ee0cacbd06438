/*
 * Builds the request for the paged list of new MVs that the parent list presenter sends.
 * createReqParams fills the common base and ring request fields, and for a load-more call also
 * passes the lresid of the last result as lid so the server continues from there.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.community;

import android.content.Context;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.http.newtab.QueryMVNewParams;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.kuyin.service.entity.QueryMVNewRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class NewTabMVListPresenter extends AbstractMVListPresenter {

    public NewTabMVListPresenter(Context context, MVListFragment mvListFragment,
                                 StatsLocInfo mCurrLoc, int columnId, BaseFragment baseFragment,
                                 IMvBroadcastInter mvBroadcastInter) {
        super(context, mvListFragment, mCurrLoc, columnId, baseFragment, mvBroadcastInter);
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        QueryMVNewRequestProtobuf.QueryMVNewRequest.Builder builder = QueryMVNewRequestProtobuf
                .QueryMVNewRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("504"));
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        // On refresh, or before any result has arrived, lid is left unset so the first page is
        // fetched; otherwise the previous result's lresid is sent back.
        if (!isRefresh && mListResult != null) {
            builder.setLid(((BaseListResult) mListResult).lresid);
        }
        return new QueryMVNewParams(builder.build());
    }
}
