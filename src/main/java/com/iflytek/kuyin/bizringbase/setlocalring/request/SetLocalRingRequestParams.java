/*
 * Wraps a SetLocalRingRequest protobuf message as HTTP request parameters for syncing a local
 * ring-setting record. It names the remote service, gives the domain key and the request method,
 * and turns the protobuf response bytes into a BaseResult.
 */
package com.iflytek.kuyin.bizringbase.setlocalring.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.SetLocalRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.SetLocalRingResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * @Title: 同步本地设置铃声记录请求参数
 */
public class SetLocalRingRequestParams extends AbsPBRequestParams<SetLocalRingRequestProtobuf.SetLocalRingRequest> {

    public SetLocalRingRequestParams(SetLocalRingRequestProtobuf.SetLocalRingRequest setLocalRingRequest) {
        super(setLocalRingRequest);
    }

    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.business.simple.api.SetLocalRingApiService";
    }

    public int getKuyinDomainKey() {
        return 3;
    }


    /**
     * Copies only retcode, retdesc and tc from the response into a new BaseResult; on malformed
     * bytes the exception is printed and null is returned, so callers must handle a null result.
     */
    public BaseResult parseResult(byte[] bytes) {
        try {
            SetLocalRingResponseProtobuf.SetLocalRingResponse response = SetLocalRingResponseProtobuf.SetLocalRingResponse.parseFrom(bytes);
            BaseResult ret = new BaseResult();
            ret.retcode = response.getRetcode();
            ret.retdesc = response.getRetdesc();
            ret.tc = response.getTc();
            return ret;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getRequestMethod() {
        // The request is sent with the GET method.
        return "GET";
    }
}
