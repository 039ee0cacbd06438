/*
 * Requests a page of a user's collected MVs as a protobuf GET and turns the reply into a
 * QueryMVListResult with its lresid cursor and hasmore flag. Malformed bytes give null, which the
 * list presenter treats as a failed request.
 */
package com.iflytek.kuyin.bizmvring.mvlist.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.QueryMVStoreHistoryRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVStoreHistoryResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * MVs a user collected, paged by the last id (lresid).
 */
public class QueryMVStoreHistoryParams extends AbsPBRequestParams<QueryMVStoreHistoryRequestProtobuf.QueryMVStoreHistoryRequest> {
    /**
     * userId: whose collection, the same as the request's qdusid (which the server reads).
     */
    public QueryMVStoreHistoryParams(QueryMVStoreHistoryRequestProtobuf.QueryMVStoreHistoryRequest request, String userId) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            QueryMVStoreHistoryResponseProtobuf.QueryMVStoreHistoryResponse r =
                    QueryMVStoreHistoryResponseProtobuf.QueryMVStoreHistoryResponse.parseFrom(bytes);
            // The shared result type lets the collection list use the same paging fields and
            // user-info merge as the other MV lists.
            QueryMVListResult result = new QueryMVListResult(r.getRetcode(), r.getRetdesc(), r.getTc(), r.getDataList());
            // The next page is asked for by sending this lresid back; the collection presenter
            // sends an empty one for the first page.
            result.lresid = r.getLresid();
            result.hasmore = r.getHasmore();
            return result;
        } catch (InvalidProtocolBufferException e) {
            // A reply that does not parse returns null, so callers must check for it before
            // reading fields.
            return null;
        }
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.QueryMVStoreHistoryApiService";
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
