/*
 * Requests a page of a user's DIY MVs as a protobuf GET and parses the reply into a
 * QueryMVListResult, copying its lresid cursor and hasmore flag. Malformed bytes give null, which
 * the list presenter handles as a failed request.
 */
package com.iflytek.kuyin.bizmvring.mvlist.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.QueryMVDiyHistoryRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVDiyHistoryResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * A user's DIY MVs, paged by the last id (lresid).
 */
public class QueryMVDiyHistoryParams extends AbsPBRequestParams<QueryMVDiyHistoryRequestProtobuf.QueryMVDiyHistoryRequest> {
    public QueryMVDiyHistoryParams(QueryMVDiyHistoryRequestProtobuf.QueryMVDiyHistoryRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            QueryMVDiyHistoryResponseProtobuf.QueryMVDiyHistoryResponse r =
                    QueryMVDiyHistoryResponseProtobuf.QueryMVDiyHistoryResponse.parseFrom(bytes);
            // The constructor wraps each protobuf MV in an MVSimple and copies the status fields;
            // only the paging fields are set here.
            QueryMVListResult result = new QueryMVListResult(r.getRetcode(), r.getRetdesc(), r.getTc(), r.getDataList());
            result.lresid = r.getLresid();
            result.hasmore = r.getHasmore();
            return result;
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.QueryMVDiyHistoryApiService";
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public int getKuyinDomainKey() {
        // Domain key 5, while the other list calls shown in this package return 4.
        return 5;
    }
}
