/*
 * Describes the protobuf POST request that sets an MV and parses its reply into a SetMvResult.
 * Besides the common return code, description and tc, it copies the response's hasset flag into
 * hasSet. When parsing fails, it prints the stack trace and returns null, so callers must check
 * for null before reading any field.
 */
package com.iflytek.kuyin.bizmvbase.http.setmvshow;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.SetMVRequestProtobuf;
import com.iflytek.kuyin.service.entity.SetMVResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class SetMvParams extends AbsPBRequestParams<SetMVRequestProtobuf.SetMVRequest> {

    public SetMvParams(SetMVRequestProtobuf.SetMVRequest requestBody) {
        // Unlike the query and save requests, no cache mode is set here.
        super(requestBody);
    }

    @Override
    public int getKuyinDomainKey() {
        return 5;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.pay.api.SetMVApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] data) {
        try {
            SetMVResponseProtobuf.SetMVResponse response = SetMVResponseProtobuf.SetMVResponse.parseFrom(data);
            SetMvResult result = new SetMvResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            result.hasSet = response.getHasset();

            return result;

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }
}
