/*
 * Describes the account-bind POST request: the service name, method and domain key 6 that the HTTP
 * layer uses. It also turns the protobuf response bytes into an RftokenResult. The ui value read
 * from the request's base request at construction is attached to that result, together with the
 * returned tokens and an absolute expiry time. Bytes that fail protobuf parsing give null.
 */
package com.iflytek.corebusiness.request.account;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.corebusiness.request.biz.RftokenResult;
import com.iflytek.kuyin.service.entity.AccountBindRequestProtobuf;
import com.iflytek.kuyin.service.entity.AccountBindResponseProtobuf;
import com.iflytek.kuyin.service.entity.ApiBaseRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.NumberUtil;

/**
 * 账号绑定业务请求参数类
 *
 *     class desc: 请求参数类--账号绑定
 */
public class AccountBindParams extends AbsPBRequestParams<AccountBindRequestProtobuf.AccountBindRequest> {

    /**
     * Copied from the request's base request so that parseResult can attach it to the token
     * result; it stays null if the model or its breq is null.
     */
    private String mUi;

    public AccountBindParams(AccountBindRequestProtobuf.AccountBindRequest protoBufModel) {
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
        return "com.iflytek.kuyin.service.api.common.account.api.BindApiService";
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
            AccountBindResponseProtobuf.AccountBindResponse pbResponse = AccountBindResponseProtobuf.AccountBindResponse
                    .parseFrom(resp);
            RftokenResult rftokenResult = new RftokenResult();
            rftokenResult.retcode = pbResponse.getRetcode();
            rftokenResult.retdesc = pbResponse.getRetdesc();
            rftokenResult.tc = pbResponse.getTc();
            rftokenResult.actk = pbResponse.getActk();
            rftokenResult.rftk = pbResponse.getRftk();
            rftokenResult.ep = pbResponse.getEp();
            long currentTime = System.currentTimeMillis();
            // ep is treated as seconds and turned into milliseconds; for example, ep "7200" gives
            // 7,200,000 ms, added to the current time to get validTime.
            long otherInterval = NumberUtil.parseLong(pbResponse.getEp()) * 1000;
            rftokenResult.validTime = currentTime + otherInterval;
            rftokenResult.ui = mUi;
            return rftokenResult;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Reached only after InvalidProtocolBufferException, so callers must handle a null result.
        return null;
    }
}
