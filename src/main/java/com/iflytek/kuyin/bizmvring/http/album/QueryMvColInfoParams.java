/*
 * Builds a protobuf request for a remote column-detail service, sent as GET under the service name
 * from getRequestName. When the reply arrives, parseResult decodes the bytes into a
 * QueryMvColInfoResult that holds the status fields, one MvColumnDetail and, when the reply
 * carries any, a list of MVColumnSimple wrappers. Bytes that fail to decode give a null result.
 */
package com.iflytek.kuyin.bizmvring.http.album;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.iflytek.kuyin.bizmvbase.model.MvColumnDetail;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.service.entity.MVColumnSimpleProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVColInfoResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;

public class QueryMvColInfoParams extends AbsPBRequestParams {
    public QueryMvColInfoParams(MessageLite messageLite) {
        super(messageLite);
    }

    @Override
    public int getKuyinDomainKey() {
        return 4;
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            // parseFrom throws InvalidProtocolBufferException on malformed bytes, which skips the
            // rest of the method and leads to the null return.
            QueryMVColInfoResponseProtobuf.QueryMVColInfoResponse response = QueryMVColInfoResponseProtobuf.QueryMVColInfoResponse.parseFrom(bytes);
            QueryMvColInfoResult result = new QueryMvColInfoResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            // Built on every successful parse, even when the reply has no data, because a protobuf
            // getter returns a default message rather than null.
            result.mvColumnDetail = new MvColumnDetail(response.getData());
            // With no columns in the reply, columnSimples keeps its default value instead of being
            // set to an empty list.
            if (ListUtils.isNotEmpty(response.getColsList())) {
                // Presized to the column count, e.g. 5 columns give a list that never needs to
                // grow.
                result.columnSimples = new ArrayList<>(response.getColsCount());
                for (MVColumnSimpleProtobuf.MVColumnSimple s : response.getColsList()) {
                    result.columnSimples.add(new MVColumnSimple(s));
                }
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Reached only when decoding failed, so callers must treat null as a failed parse.
        return null;
    }

    @Override
    public String getRequestName() {
        // Names the remote API that handles this request.
        return "com.iflytek.kuyin.service.api.mv.column.api.QueryMVColumnDetailApiService";
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
