/*
 * Builds a typed protobuf request for the service named by getRequestName and sends it as GET.
 * parseResult turns the reply into an MvDiyListResult carrying the status fields, the lresid and
 * hasmore values, and one MVSimple wrapper for each item in the reply's list, kept in reply order.
 * Malformed reply bytes make parseResult return null.
 */
package com.iflytek.kuyin.bizmvring.http.diymvlist;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.service.entity.MVSimpleProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVDiyHistoryRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVDiyHistoryResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The type argument ties the constructor to QueryMVDiyHistoryRequest, so the wrong request message
 * cannot be passed in.
 */
public class QueryMvDiyListParams extends AbsPBRequestParams<QueryMVDiyHistoryRequestProtobuf.QueryMVDiyHistoryRequest> {

    public QueryMvDiyListParams(QueryMVDiyHistoryRequestProtobuf.QueryMVDiyHistoryRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            // Throws InvalidProtocolBufferException on malformed bytes, which is caught below and
            // ends in a null return.
            QueryMVDiyHistoryResponseProtobuf.QueryMVDiyHistoryResponse queryMVDiyHistoryResponse = QueryMVDiyHistoryResponseProtobuf.QueryMVDiyHistoryResponse.parseFrom(bytes);
            if (queryMVDiyHistoryResponse != null) {
                MvDiyListResult result = new MvDiyListResult();
                result.retcode = queryMVDiyHistoryResponse.getRetcode();
                result.retdesc = queryMVDiyHistoryResponse.getRetdesc();
                result.tc = queryMVDiyHistoryResponse.getTc();
                // lresid and hasmore are copied unchanged from the reply for the caller to use on
                // the next request.
                result.lresid = queryMVDiyHistoryResponse.getLresid();
                result.hasmore = queryMVDiyHistoryResponse.getHasmore();
                List<MVSimpleProtobuf.MVSimple> dataList = queryMVDiyHistoryResponse.getDataList();
                // An empty list leaves mMvSimpleList at its default value; otherwise each proto
                // item is wrapped, e.g. 3 items give a presized list of 3 MVSimple objects.
                if (!ListUtils.isEmpty(dataList)) {
                    result.mMvSimpleList = new ArrayList<>(dataList.size());
                    for (MVSimpleProtobuf.MVSimple mvSimple : dataList) {
                        result.mMvSimpleList.add(new MVSimple(mvSimple));
                    }
                }
                return result;
            }
        } catch (InvalidProtocolBufferException e) {
            // The stack trace is only printed; execution goes on to the null return.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getKuyinDomainKey() {
        return 5;
    }

    @Override
    public String getRequestName() {
        // Names the remote API that serves this list.
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.QueryMVDiyHistoryApiService";
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
