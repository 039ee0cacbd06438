/*
 * Describes the open-VIP protobuf request. It wraps the request message, names the target service,
 * uses POST, and turns the raw response bytes into an OpenMVVipResult.
 */
package com.iflytek.kuyin.bizmvbase.mvvip.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.OpenMVVipRequestProtobuf;
import com.iflytek.kuyin.service.entity.OpenMVVipResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class OpenMVVipParams extends AbsPBRequestParams<OpenMVVipRequestProtobuf.OpenMVVipRequest> {

    public OpenMVVipParams(OpenMVVipRequestProtobuf.OpenMVVipRequest protoReq) {
        super(protoReq);
    }

    /**
     * Copies data into contractUrl and copies retcode, retdesc and tc. If the bytes are not a
     * valid response message, the exception is printed and null is returned, so callers must
     * handle a null result.
     */
    @Override
    public BaseResult parseResult(byte[] response) {
        try {
            OpenMVVipResponseProtobuf.OpenMVVipResponse proto = OpenMVVipResponseProtobuf.OpenMVVipResponse.parseFrom(response);
            OpenMVVipResult result = new OpenMVVipResult();
            result.contractUrl = proto.getData();
            result.retcode = proto.getRetcode();
            result.retdesc = proto.getRetdesc();
            result.tc = proto.getTc();
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getKuyinDomainKey() {
        return 5;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.pay.api.OpenMVVipApiService";
    }

}
