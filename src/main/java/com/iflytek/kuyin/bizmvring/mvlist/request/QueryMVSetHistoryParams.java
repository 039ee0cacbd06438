/*
 * Requests a page of the current user's call-show history as a protobuf GET and parses the reply
 * into a QueryMVListResult with its lresid cursor and hasmore flag. Bytes that fail to parse give
 * null. SetHistoryMVListPresenter builds the request and reads lresid back for the next page.
 */
package com.iflytek.kuyin.bizmvring.mvlist.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.QueryMVSetHistoryRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVSetHistoryResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * The MVs the user set as call show, newest first, paged by the last id (lresid).
 */
public class QueryMVSetHistoryParams extends AbsPBRequestParams<QueryMVSetHistoryRequestProtobuf.QueryMVSetHistoryRequest> {
    public QueryMVSetHistoryParams(QueryMVSetHistoryRequestProtobuf.QueryMVSetHistoryRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            QueryMVSetHistoryResponseProtobuf.QueryMVSetHistoryResponse r =
                    QueryMVSetHistoryResponseProtobuf.QueryMVSetHistoryResponse.parseFrom(bytes);
            QueryMVListResult result = new QueryMVListResult(r.getRetcode(), r.getRetdesc(), r.getTc(), r.getDataList());
            // Copied into the result so SetHistoryMVListPresenter can send it as the next
            // request's lresid; hasmore tells whether there is a next page.
            result.lresid = r.getLresid();
            result.hasmore = r.getHasmore();
            return result;
        } catch (InvalidProtocolBufferException e) {
            // A parse failure gives null rather than a result with an error code.
            return null;
        }
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.QueryMVSetHistoryApiService";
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
