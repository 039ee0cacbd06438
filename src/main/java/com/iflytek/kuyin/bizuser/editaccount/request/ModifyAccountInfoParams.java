/*
 * Wraps a modify-user-info protobuf request for the HTTP layer and turns the server's reply bytes
 * into a BaseResult that holds only the return code, the description and tc. The other overrides
 * supply the fixed POST method, the service name and the domain key sent with the request.
 */
package com.iflytek.kuyin.bizuser.editaccount.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.ModifyUserInfoRequestProtobuf;
import com.iflytek.kuyin.service.entity.ModifyUserInfoResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 *
 * 修改账户信息接口Params
 */
public class ModifyAccountInfoParams extends
        AbsPBRequestParams<ModifyUserInfoRequestProtobuf.ModifyUserInfoRequest> {

    public ModifyAccountInfoParams(ModifyUserInfoRequestProtobuf.ModifyUserInfoRequest breq) {
        super(breq);
    }

    @Override
    public BaseResult parseResult(byte[] bytes) {
        // Returns null rather than throwing when the bytes do not parse as a
        // ModifyUserInfoResponse, so callers must handle a null result.
        try {
            ModifyUserInfoResponseProtobuf.ModifyUserInfoResponse response =
                                        ModifyUserInfoResponseProtobuf.ModifyUserInfoResponse.parseFrom(bytes);
            BaseResult baseResult = new BaseResult();
            baseResult.retcode = response.getRetcode();
            baseResult.retdesc = response.getRetdesc();
            baseResult.tc = response.getTc();
            return baseResult;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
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
        return "com.iflytek.kuyin.service.api.common.account.api.ModifyUserInfoApiService";
    }
}
