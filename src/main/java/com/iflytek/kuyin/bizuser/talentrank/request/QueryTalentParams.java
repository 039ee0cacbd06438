/*
 * Builds the talent-query protobuf request for the POST service named below and turns its binary
 * reply into a QueryTalentResult. The constructor receives the request object already built.
 * parseResult copies the status fields, the paging fields and the user list into the result that
 * the HTTP layer hands back.
 */
package com.iflytek.kuyin.bizuser.talentrank.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.service.entity.QueryTalentRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryTalentResponseProtobuf;
import com.iflytek.kuyin.service.entity.UserSimpleProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: QueryTalentParams
 * @Package com.iflytek.kuyin.bizuser.talentrank.request
 * @Description:创作达人参数
 */
public class QueryTalentParams extends AbsPBRequestParams<QueryTalentRequestProtobuf.QueryTalentRequest> {

    public QueryTalentParams(QueryTalentRequestProtobuf.QueryTalentRequest protoRequest) {
        super(protoRequest);
    }

    @Override
    public int getKuyinDomainKey() {
        return 0;
    }

    @Override
    public BaseResult parseResult(byte[] rawResponse) {
        QueryTalentResponseProtobuf.QueryTalentResponse response;
        try {
            // A malformed body ends parsing here and returns null instead of a result, so callers
            // must treat null as a failed parse.
            response = QueryTalentResponseProtobuf.QueryTalentResponse.parseFrom(rawResponse);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }

        QueryTalentResult result = new QueryTalentResult();
        result.retcode = response.getRetcode();
        result.retdesc = response.getRetdesc();
        result.tc = response.getTc();
        result.total = response.getTotal();
        result.px = response.getPx();
        List<UserSimpleProtobuf.UserSimple> userSimples = response.getDataList();
        // data stays unset when the reply carries no users; otherwise each non-null protobuf entry
        // becomes a User, so a reply of two entries with one null yields a list of one.
        if (ListUtils.isNotEmpty(userSimples)) {
            result.data = new ArrayList<>();
            for (UserSimpleProtobuf.UserSimple simple : userSimples) {
                if (simple != null) {
                    result.data.add(new User(simple));
                }
            }
        }
        return result;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.simple.api.QueryTalentApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
