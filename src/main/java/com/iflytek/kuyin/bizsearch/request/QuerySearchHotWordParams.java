/*
 * Describes the hot-word request for the protobuf request layer: the server service name, the GET
 * method and domain key 6. parseResult decodes the response bytes into a QuerySearchHotWordResult.
 */
package com.iflytek.kuyin.bizsearch.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.kuyin.service.entity.QuerySearchHotWordRequestProtobuf;
import com.iflytek.kuyin.service.entity.QuerySearchHotWordResponseProtobuf;
import com.iflytek.kuyin.service.entity.RecommendWordProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;

/**
 * The search hot words (up to ps of them).
 */
public class QuerySearchHotWordParams extends AbsPBRequestParams<QuerySearchHotWordRequestProtobuf.QuerySearchHotWordRequest> {

    public QuerySearchHotWordParams(QuerySearchHotWordRequestProtobuf.QuerySearchHotWordRequest request) {
        super(request);
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.search.api.QuerySearchHotWordApiService";
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public int getKuyinDomainKey() {
        return 6;
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        // Copies retcode, retdesc and tc as the response holds them and turns each RecommendWord
        // into a Word, keeping the server's order. Bytes that don't parse as the response message
        // print the stack trace and give null, so a null result has to be handled.
        try {
            QuerySearchHotWordResponseProtobuf.QuerySearchHotWordResponse response = QuerySearchHotWordResponseProtobuf
                    .QuerySearchHotWordResponse.parseFrom(bytes);
            QuerySearchHotWordResult result = new QuerySearchHotWordResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            result.data = new ArrayList<>();
            for (RecommendWordProtobuf.RecommendWord word : response.getDataList()) {
                result.data.add(new Word(word));
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }
}
