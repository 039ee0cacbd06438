/*
 * Wraps a prebuilt protobuf request to unsubscribe from MV membership, sent by POST to the service
 * named below. It reduces the binary reply to a plain BaseResult carrying only retcode, retdesc
 * and tc.
 */
package com.iflytek.kuyin.bizuser.vip.mvvip;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.UnsubscribeMVVipRequestProtobuf;
import com.iflytek.kuyin.service.entity.UnsubscribeMVVipResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 退订MV会员服务
 */
public class UnsubscribeMVVipParams extends AbsPBRequestParams<UnsubscribeMVVipRequestProtobuf.UnsubscribeMVVipRequest> {

    public UnsubscribeMVVipParams(UnsubscribeMVVipRequestProtobuf.UnsubscribeMVVipRequest protoRequest) {
        super(protoRequest);
    }

    @Override
    public int getKuyinDomainKey() {
        return 5;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.pay.api.UnsubscribeMVVipApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] rawResponse) {
        UnsubscribeMVVipResponseProtobuf.UnsubscribeMVVipResponse response = null;
        try {
            response = UnsubscribeMVVipResponseProtobuf.UnsubscribeMVVipResponse.parseFrom(rawResponse);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // An unparseable reply yields null rather than a result object, which the caller has
            // to handle as a failure.
            return null;
        }

        // A plain BaseResult is enough because only the common status fields are copied out of the
        // reply.
        BaseResult result = new BaseResult();
        result.retcode = response.getRetcode();
        result.retdesc = response.getRetdesc();
        result.tc = response.getTc();
        return result;
    }
}
