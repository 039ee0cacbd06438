/*
 * Describes the recommended-user GET request and parses its protobuf response into a
 * QueryRecmUserResult, whose users list holds one User per returned entry.
 */
package com.iflytek.ringres.recommend.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.service.entity.QueryUserRecmRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserRecmResponseProtobuf;
import com.iflytek.kuyin.service.entity.UserSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryRecmUserParams extends AbsPBRequestParams<QueryUserRecmRequestProtobuf.QueryUserRecmRequest> {
    public QueryRecmUserParams(QueryUserRecmRequestProtobuf.QueryUserRecmRequest request) {
        super(request);
    }

    @Override
    public int getKuyinDomainKey() {
        return 0;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.column.api.QueryRecmUserApiService";
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            // Returns null when the bytes are not a valid response; the exception is only printed.
            QueryUserRecmResponseProtobuf.QueryUserRecmResponse recmResponse = QueryUserRecmResponseProtobuf.QueryUserRecmResponse.parseFrom(bytes);
            List<UserSimpleProtobuf.UserSimple> data = recmResponse.getDataList();
            QueryRecmUserResult result = new QueryRecmUserResult();
            // users is always created, so a response with no data yields an empty list rather than
            // null, unlike the ring parser; canCache then rejects such a result.
            result.users = new ArrayList<User>();
            if (ListUtils.isNotEmpty(data)) {
                for (UserSimpleProtobuf.UserSimple userSimple : data) {
                    User user = new User(userSimple);
                    result.users.add(user);
                }
            }
            // Only status and tc are copied; this response sets no paging fields.
            result.retdesc = recmResponse.getRetdesc();
            result.retcode = recmResponse.getRetcode();
            result.tc = recmResponse.getTc();
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }
}
