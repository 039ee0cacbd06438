/*
 * Builds the protobuf request that loads the rings of the column given to the presenter, one batch
 * per call. It fills the common base and ring request fields, sets the column id and the px to
 * continue from, and adds the operator node's province and ct when such a node is known. The base
 * presenter supplies mCol and mListResult and decides whether a call is a refresh.
 */
package com.iflytek.ringres.mvselringlist;

import android.content.Context;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.colres.QueryColRingsParams;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;
import com.iflytek.kuyin.service.entity.QueryColRingsRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class MvBgmSelByColsListPresenter extends AbstractMvBgmSelListPresenter {

    public MvBgmSelByColsListPresenter(Context context, ColRes col, int type, String locPageId, IRingListView ringListView, StatsLocInfo info) {
        super(context, col, type, locPageId, ringListView, info);
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        QueryColRingsRequestProtobuf.QueryColRingsRequest.Builder builder = QueryColRingsRequestProtobuf.QueryColRingsRequest.newBuilder();
        // The "106" argument and the ring request fields come from the shared helpers; this method
        // does not change them.
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("106"));
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        // mCol must be non-null here, because its id is read without a check.
        builder.setId(mCol.id);
        // px is 0 when isRefresh is set or no result exists yet. Otherwise the px from the last
        // result is sent.
        if (isRefresh || mListResult == null) {
            builder.setPx(0L);
        } else {
            builder.setPx(mListResult.px);
        }
        OperateNode node = UserBizInfo.getInstance().getOperateNode();
        // Without an operate node, the province and ct fields are left unset in the request.
        if (node != null) {
            builder.setP(node.province);
            // ct is stored on the node as text and converted through NumberUtil before it is sent.
            builder.setCt(NumberUtil.parseInt(node.ct));
        }
        return new QueryColRingsParams(builder.build());
    }
}
