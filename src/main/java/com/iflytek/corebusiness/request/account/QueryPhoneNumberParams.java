/*
 * Describes the POST request that looks up a phone number by access token: its service name,
 * method and domain key 6. The protobuf response is turned into a QueryPhoneNumberResult holding
 * the common status fields and the number in pno. Bytes that fail protobuf parsing give null.
 */
package com.iflytek.corebusiness.request.account;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.ApiBaseRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryPhoneNoByTokenRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryPhoneNoByTokenResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 根据access token 获取手机号码业务请求参数类
 *
 *     class desc: 请求参数类--根据access token 获取手机号码
 */
public class QueryPhoneNumberParams extends AbsPBRequestParams<QueryPhoneNoByTokenRequestProtobuf.QueryPhoneNoByTokenRequest> {

    private String mUi;

    /**
     * The protobuf model is handed to the base class, which holds the request body.
     */
    public QueryPhoneNumberParams(QueryPhoneNoByTokenRequestProtobuf.QueryPhoneNoByTokenRequest protoBufModel) {
        super(protoBufModel);

        if (protoBufModel != null) {
            ApiBaseRequestProtobuf.ApiBaseRequest baseRequest = protoBufModel.getBreq();
            if (baseRequest != null) {
                mUi = baseRequest.getUi();
            }
        }
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.account.api.QueryPhoneNoByTokenApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public int getKuyinDomainKey() {
        return 6;
    }

    @Override
    public BaseResult parseResult(byte[] resp) {
        try {
            QueryPhoneNoByTokenResponseProtobuf.QueryPhoneNoByTokenResponse pbResponse = QueryPhoneNoByTokenResponseProtobuf.QueryPhoneNoByTokenResponse
                    .parseFrom(resp);
            // Builds the result from the response's retcode, retdesc and tc, then copies the phone
            // number into pno.
            QueryPhoneNumberResult resultBean = new QueryPhoneNumberResult();
            resultBean.retcode = pbResponse.getRetcode();
            resultBean.retdesc = pbResponse.getRetdesc();
            resultBean.tc = pbResponse.getTc();
            resultBean.pno = pbResponse.getPno();
            return resultBean;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Null after a parse failure, so callers check for null before reading pno.
        return null;
    }
}
