/*
 * Wraps a query-followed-users protobuf request and decodes the server reply into a
 * QueryTalentResult, the list result that the presenters later read px from for the next page.
 * Each UserSimple in the reply becomes a User, while the status fields, px and total are copied
 * across unchanged. The other overrides give the fixed POST method, the service name and the
 * domain key.
 */
package com.iflytek.kuyin.bizuser.fansandfollow.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.bizuser.talentrank.request.QueryTalentResult;
import com.iflytek.kuyin.service.entity.QueryStoreUserRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryStoreUserResponseProtobuf;
import com.iflytek.kuyin.service.entity.UserSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询用户关注
 */
public class QueryStoreUserParams extends
        AbsPBRequestParams<QueryStoreUserRequestProtobuf.QueryStoreUserRequest> {

    public QueryStoreUserParams(QueryStoreUserRequestProtobuf.QueryStoreUserRequest breq) {
        super(breq);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            // An unparsable reply has its stack trace printed and makes the method return null
            // instead of a result.
            QueryStoreUserResponseProtobuf.QueryStoreUserResponse response =
                    QueryStoreUserResponseProtobuf.QueryStoreUserResponse.parseFrom(bytes);
            if (response != null) {
                QueryTalentResult baseListResult = new QueryTalentResult();
                baseListResult.retcode = response.getRetcode();
                baseListResult.retdesc = response.getRetdesc();
                baseListResult.tc = response.getTc();
                baseListResult.px = response.getPx();
                baseListResult.total = response.getTotal();
                List<UserSimpleProtobuf.UserSimple> dataList = response.getDataList();
                // When the reply's list is empty, data is left at whatever QueryTalentResult
                // starts with, so a page of zero users brings no new list. With three UserSimple
                // entries, data becomes a new list of three User objects in the same order.
                if (!ListUtils.isEmpty(dataList)) {
                    baseListResult.data = new ArrayList<>();
                    for (UserSimpleProtobuf.UserSimple data : dataList) {
                        baseListResult.data.add(new User(data));
                    }
                }
                return baseListResult;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getKuyinDomainKey() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.simple.api.QueryStoreUserApiService";
    }
}
