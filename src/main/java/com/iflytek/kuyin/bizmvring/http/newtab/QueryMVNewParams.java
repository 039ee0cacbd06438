/*
 * Requests a page of the newest MVs as a protobuf GET and parses the reply into the shared
 * QueryMVListResult. The reply's lid is stored as lresid, the same cursor field the list
 * presenters read for the next page. hasmore tells whether another page exists, and bytes that
 * fail to parse give null.
 */
package com.iflytek.kuyin.bizmvring.http.newtab;

import com.iflytek.kuyin.bizmvring.mvlist.request.QueryMVListResult;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.QueryMVNewRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVNewResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * The newest MVs, paged by the last id (lid).
 */
public class QueryMVNewParams extends AbsPBRequestParams<QueryMVNewRequestProtobuf.QueryMVNewRequest> {
    public QueryMVNewParams(QueryMVNewRequestProtobuf.QueryMVNewRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            QueryMVNewResponseProtobuf.QueryMVNewResponse r =
                    QueryMVNewResponseProtobuf.QueryMVNewResponse.parseFrom(bytes);
            // The constructor wraps each protobuf MV in an MVSimple and copies the status fields;
            // only the paging fields are left to set here.
            QueryMVListResult result = new QueryMVListResult(r.getRetcode(), r.getRetdesc(), r.getTc(), r.getDataList());
            // This reply names its cursor lid, unlike the lresid of the other list calls; storing
            // it as lresid lets paging code use one field.
            result.lresid = r.getLid();
            result.hasmore = r.getHasmore();
            return result;
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.business.simple.api.QueryMVNewApiService";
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
