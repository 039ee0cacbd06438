/*
 * Parses a work's detail reply into a QueryMvDetailResult: the status fields are always copied,
 * and an MvDetail is built only when the reply has data, so mvDetail stays null otherwise.
 * Unparseable bytes give null. The request itself goes as GET through MvBizParams.
 */
package com.iflytek.kuyin.bizmvbase.http.mvdetail;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.service.entity.QueryMVDetailRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVDetailResponseProtobuf;
import com.iflytek.lib.http.result.BaseResult;

/**
 * Queries one work's detail. Built with null only to read a detail fetched elsewhere (CDN copy).
 */
public class QueryMvDetailParams extends MvBizParams<QueryMVDetailRequestProtobuf.QueryMVDetailRequest> {

    /**
     * parseResult never touches the request, so reading reply bytes depends only on the data
     * passed in.
     */
    public QueryMvDetailParams(QueryMVDetailRequestProtobuf.QueryMVDetailRequest request) {
        super(request, "QueryMVDetailApiService", false);
    }

    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            QueryMVDetailResponseProtobuf.QueryMVDetailResponse response =
                    QueryMVDetailResponseProtobuf.QueryMVDetailResponse.parseFrom(data);
            QueryMvDetailResult result = status(new QueryMvDetailResult(), response.getRetcode(),
                    response.getRetdesc(), response.getTc());
            // Without this check the detail would be built from the message's default data instead
            // of staying null.
            if (response.hasData()) {
                result.mvDetail = new MvDetail(response.getData());
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }
}
