/*
 * Describes the POST request that sends a verification code by SMS: its service name, method and
 * domain key 6. Its response is reduced to a BaseResult holding only retcode, retdesc and tc.
 * Bytes that fail protobuf parsing give null.
 */
package com.iflytek.corebusiness.request.account;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.SendRandomCodeSmsRequestProtobuf;
import com.iflytek.kuyin.service.entity.SendRandomCodeSmsResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 获取验证码业务请求参数类
 *
 *     class desc: 请求参数类--获取验证码
 */
public class SendRandomCodeParams extends AbsPBRequestParams<SendRandomCodeSmsRequestProtobuf.SendRandomCodeSmsRequest> {

    public SendRandomCodeParams(SendRandomCodeSmsRequestProtobuf.SendRandomCodeSmsRequest protoBufModel) {
        super(protoBufModel);
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.simple.api.SendRandomCodeSmsApiService";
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
            SendRandomCodeSmsResponseProtobuf.SendRandomCodeSmsResponse pbResponse = SendRandomCodeSmsResponseProtobuf.SendRandomCodeSmsResponse
                    .parseFrom(resp);
            // No extra data is read from the response; success or failure shows only through the
            // status fields.
            BaseResult baseResult = new BaseResult();
            baseResult.retcode = pbResponse.getRetcode();
            baseResult.retdesc = pbResponse.getRetdesc();
            baseResult.tc = pbResponse.getTc();
            return baseResult;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Null is returned only when parseFrom throws InvalidProtocolBufferException.
        return null;
    }
}
