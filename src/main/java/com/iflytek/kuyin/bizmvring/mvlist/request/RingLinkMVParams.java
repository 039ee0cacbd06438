/*
 * Wraps a query for the MVs tied to one ring and turns the protobuf reply into a
 * QueryMVListResult. Besides the code, description, tc field and data list, the result carries the
 * page cursor, total and has-more flag, which the list presenter needs to ask for the next page.
 * The request name, GET method and domain key 4 pick the service the request goes to.
 */
package com.iflytek.kuyin.bizmvring.mvlist.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.QueryAssociationMRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryAssociationMRingResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * MVs made with one ring, paged by px.
 */
public class RingLinkMVParams extends AbsPBRequestParams<QueryAssociationMRingRequestProtobuf.QueryAssociationMRingRequest> {
    public RingLinkMVParams(QueryAssociationMRingRequestProtobuf.QueryAssociationMRingRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            // Bytes that are not a valid response throw InvalidProtocolBufferException, which is
            // caught below.
            QueryAssociationMRingResponseProtobuf.QueryAssociationMRingResponse r = QueryAssociationMRingResponseProtobuf.QueryAssociationMRingResponse.parseFrom(bytes);
            QueryMVListResult result = new QueryMVListResult(r.getRetcode(), r.getRetdesc(), r.getTc(), r.getDataList());
            // The reply's px is the cursor for the following page; without it the next load-more
            // request could not continue after this page.
            result.px = r.getPx();
            result.total = r.getTotal();
            result.hasmore = r.getHasmore();
            return result;
        } catch (InvalidProtocolBufferException e) {
            // A reply that cannot be parsed gives null, not an exception, so callers must treat
            // null as a failed request.
            return null;
        }
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.QueryAssociationMRingApiService";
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
