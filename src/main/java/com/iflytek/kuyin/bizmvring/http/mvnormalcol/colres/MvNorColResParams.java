/*
 * Requests one page of a column's MVs as a protobuf GET call and turns the reply into an
 * MVRingResult. The caller builds the request; ColumnMVListPresenter, for one, sets the column id
 * and the px of the last page. parseResult copies the reply's status fields, its paging cursor px,
 * total and hasmore, and wraps each protobuf MV in an MVSimple. A reply that does not parse yields
 * null instead of a result.
 */
package com.iflytek.kuyin.bizmvring.http.mvnormalcol.colres;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres.MVRingResult;
import com.iflytek.kuyin.service.entity.MVSimpleProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVColResRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVColResResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;

/**
 * The MVs of a column (QueryMVColResApiService), paged by px.
 */
public class MvNorColResParams extends AbsPBRequestParams<QueryMVColResRequestProtobuf.QueryMVColResRequest> {
    public MvNorColResParams(QueryMVColResRequestProtobuf.QueryMVColResRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            QueryMVColResResponseProtobuf.QueryMVColResResponse r = QueryMVColResResponseProtobuf.QueryMVColResResponse.parseFrom(bytes);
            MVRingResult result = new MVRingResult();
            result.retcode = r.getRetcode();
            result.retdesc = r.getRetdesc();
            result.tc = r.getTc();
            // The px read here is what the next page's request sends back, so it must come from
            // the reply just parsed.
            result.px = r.getPx();
            result.total = r.getTotal();
            result.hasmore = r.getHasmore();
            // Created before the loop, so a parsed reply with no MVs still gives an empty list and
            // getList never returns null for it.
            result.mvSimpleList = new ArrayList<>();
            for (MVSimpleProtobuf.MVSimple mv : r.getDataList()) {
                result.mvSimpleList.add(new MVSimple(mv));
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            // Malformed bytes give null; AbstractMVListPresenter.onLoadMoreResult treats a null
            // result as a failed request.
            return null;
        }
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.column.api.QueryMVColResApiService";
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public int getKuyinDomainKey() {
        return 4;
    }
}
