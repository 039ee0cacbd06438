/*
 * Wraps a query-fans protobuf request and decodes the server reply into a QueryTalentResult. It
 * copies the status fields, the px paging value and total, and turns each UserSimple into a User.
 * The other overrides fix the POST method, the fans service name and the domain key.
 */
package com.iflytek.kuyin.bizuser.fansandfollow.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.bizuser.talentrank.request.QueryTalentResult;
import com.iflytek.kuyin.service.entity.QueryFansRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryFansResponseProtobuf;
import com.iflytek.kuyin.service.entity.UserSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询用户粉丝
 */
public class QueryUserFansParams extends
        AbsPBRequestParams<QueryFansRequestProtobuf.QueryFansRequest> {

    public QueryUserFansParams(QueryFansRequestProtobuf.QueryFansRequest breq) {
        super(breq);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            // Returns null, after printing the stack trace, when the bytes do not parse as a
            // QueryFansResponse.
            QueryFansResponseProtobuf.QueryFansResponse response =
                    QueryFansResponseProtobuf.QueryFansResponse.parseFrom(bytes);
            if (response != null) {
                // QueryTalentResult also serves as the list result type for fans, so presenters
                // read the same fields here.
                QueryTalentResult baseListResult = new QueryTalentResult();
                baseListResult.retcode = response.getRetcode();
                baseListResult.retdesc = response.getRetdesc();
                baseListResult.tc = response.getTc();
                baseListResult.px = response.getPx();
                baseListResult.total = response.getTotal();
                List<UserSimpleProtobuf.UserSimple> dataList = response.getDataList();
                // data is only assigned when the reply lists at least one user; for an empty list
                // it stays at QueryTalentResult's own default. Users keep the reply's order.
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
        return "com.iflytek.kuyin.service.api.common.simple.api.QueryFansApiService";
    }
}
