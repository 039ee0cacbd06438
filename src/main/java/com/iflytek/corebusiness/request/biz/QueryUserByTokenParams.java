/*
 * Wraps a protobuf request that looks up the current user by token and converts the reply into a
 * QueryUserByTokenResult. It is sent by POST to QueryUserByTokenApiService under domain key 6.
 * parseResult fills the user from the response data along with retcode, retdesc and tc. Malformed
 * response bytes print their stack trace and yield null instead of a result.
 */
package com.iflytek.corebusiness.request.biz;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.service.entity.QueryUserByTokenRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserByTokenResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class QueryUserByTokenParams extends AbsPBRequestParams<QueryUserByTokenRequestProtobuf.QueryUserByTokenRequest> {

    public QueryUserByTokenParams(QueryUserByTokenRequestProtobuf.QueryUserByTokenRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            QueryUserByTokenResponseProtobuf.QueryUserByTokenResponse resp = QueryUserByTokenResponseProtobuf.QueryUserByTokenResponse.parseFrom(data);

            QueryUserByTokenResult result = new QueryUserByTokenResult();
            result.user = new User(resp.getData());
            result.retcode = resp.getRetcode();
            result.retdesc = resp.getRetdesc();
            result.tc = resp.getTc();

            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getKuyinDomainKey() {
        return 6;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.account.api.QueryUserByTokenApiService";
    }
}
