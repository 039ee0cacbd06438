/*
 * Describes the account-unbind POST request: its service name, method and domain key 6. It parses
 * the protobuf response into a plain BaseResult holding only retcode, retdesc and tc. Bytes that
 * fail protobuf parsing give null instead of a result.
 */
package com.iflytek.corebusiness.request.account;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.AccountUnbindRequestProtobuf;
import com.iflytek.kuyin.service.entity.AccountUnbindResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 账号解绑业务请求参数类
 *
 *     class desc: 请求参数类--账号解绑
 */
public class AccountUnbindParams extends AbsPBRequestParams<AccountUnbindRequestProtobuf.AccountUnbindRequest> {

    public AccountUnbindParams(AccountUnbindRequestProtobuf.AccountUnbindRequest protoBufModel) {
        super(protoBufModel);
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.account.api.UnBindApiService";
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
            AccountUnbindResponseProtobuf.AccountUnbindResponse pbResponse = AccountUnbindResponseProtobuf.AccountUnbindResponse
                    .parseFrom(resp);
            // Only the three common status fields exist on this result, so callers can judge the
            // outcome only from them.
            BaseResult rftokenResult = new BaseResult();
            rftokenResult.retcode = pbResponse.getRetcode();
            rftokenResult.retdesc = pbResponse.getRetdesc();
            rftokenResult.tc = pbResponse.getTc();
            return rftokenResult;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Null after a parse failure, the same as the other parameter classes in this package.
        return null;
    }
}
