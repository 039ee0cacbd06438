/*
 * Describes the recommended-word POST request and parses its protobuf response into a
 * QueryRecmWordResult holding one Word per entry.
 */
package com.iflytek.ringres.recommend.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.kuyin.service.entity.QueryWordRecmRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryWordRecmResponseProtobuf;
import com.iflytek.kuyin.service.entity.RecommendWordProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryRecmWordParams extends AbsPBRequestParams<QueryWordRecmRequestProtobuf.QueryWordRecmRequest> {
    public QueryRecmWordParams(QueryWordRecmRequestProtobuf.QueryWordRecmRequest request) {
        super(request);
    }

    @Override
    public int getKuyinDomainKey() {
        return 0;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.column.api.QueryRecmWordApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            // Malformed bytes make this return null after printing the exception.
            QueryWordRecmResponseProtobuf.QueryWordRecmResponse recmResponse = QueryWordRecmResponseProtobuf.QueryWordRecmResponse.parseFrom(bytes);
            List<RecommendWordProtobuf.RecommendWord> data = recmResponse.getDataList();
            QueryRecmWordResult result = new QueryRecmWordResult();
            // words is created before the loop, so an empty response gives an empty list, which
            // canCache then refuses.
            result.words = new ArrayList<Word>();
            if (ListUtils.isNotEmpty(data)) {
                for (RecommendWordProtobuf.RecommendWord word : data) {
                    Word item = new Word(word);
                    result.words.add(item);
                }
            }
            result.retcode = recmResponse.getRetcode();
            result.retdesc = recmResponse.getRetdesc();
            // tc is converted to text with String.valueOf before it is stored, unlike the ring and
            // user parsers, which assign it directly.
            result.tc = String.valueOf(recmResponse.getTc());
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }

    }
}
