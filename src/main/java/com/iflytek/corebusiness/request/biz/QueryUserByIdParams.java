/*
 * Wraps a protobuf user-by-id request and turns the service's reply bytes into a user result. The
 * request goes by POST to the account QueryUserApiService under domain key 6. parseResult builds a
 * User from the response data and copies retcode, retdesc and tc. Bytes that fail to parse give a
 * printed stack trace and a null result, which callers must handle.
 */
package com.iflytek.corebusiness.request.biz;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.service.entity.QueryUserRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * @ClassName: QueryUserByIdParams
 * @Description: 请求用户（使用userId）
 */
public class QueryUserByIdParams extends AbsPBRequestParams<QueryUserRequestProtobuf.QueryUserRequest> {

    public QueryUserByIdParams(QueryUserRequestProtobuf.QueryUserRequest mRequest) {
        super(mRequest);
    }

    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            QueryUserResponseProtobuf.QueryUserResponse resp = QueryUserResponseProtobuf.QueryUserResponse.parseFrom(data);

            // The token-query result type is reused here, so both user queries hand callers the
            // same user field.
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
        return "com.iflytek.kuyin.service.api.common.account.api.QueryUserApiService";
    }
}
