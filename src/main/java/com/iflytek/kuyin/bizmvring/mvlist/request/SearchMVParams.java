/*
 * Wraps an MV search request and parses its protobuf reply into the same QueryMVListResult that
 * the ring-linked MV list uses. A search page and a ring-linked page therefore reach the list
 * presenter in one shape. Each result includes the paging cursor, total and has-more flag, and a
 * failed parse gives null.
 */
package com.iflytek.kuyin.bizmvring.mvlist.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.SearchMVRequestProtobuf;
import com.iflytek.kuyin.service.entity.SearchMVResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * MV search by words, paged by px.
 */
public class SearchMVParams extends AbsPBRequestParams<SearchMVRequestProtobuf.SearchMVRequest> {
    public SearchMVParams(SearchMVRequestProtobuf.SearchMVRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            SearchMVResponseProtobuf.SearchMVResponse r = SearchMVResponseProtobuf.SearchMVResponse.parseFrom(bytes);
            QueryMVListResult result = new QueryMVListResult(r.getRetcode(), r.getRetdesc(), r.getTc(), r.getDataList());
            // px, total and hasmore are set after construction because the constructor takes only
            // the code, description, tc and data list.
            result.px = r.getPx();
            result.total = r.getTotal();
            result.hasmore = r.getHasmore();
            return result;
        } catch (InvalidProtocolBufferException e) {
            // Bytes that are not a valid response give null; the caller has to read that as a
            // failure.
            return null;
        }
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.search.api.SearchMVApiService";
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
