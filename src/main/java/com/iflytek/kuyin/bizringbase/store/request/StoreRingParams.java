/*
 * Builds a protobuf GET request that stores a ring. Its parser keeps only retcode, retdesc and tc
 * from the response, in a plain BaseResult, and returns null when the bytes are not a valid
 * StoreRingResponse.
 */
package com.iflytek.kuyin.bizringbase.store.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.StoreRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.StoreRingResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class StoreRingParams extends AbsPBRequestParams<StoreRingRequestProtobuf.StoreRingRequest> {

    public StoreRingParams(StoreRingRequestProtobuf.StoreRingRequest request) {
        super(request);
    }

    @Override
    public BaseResult parseResult(byte[] bResult) {
        StoreRingResponseProtobuf.StoreRingResponse response;
        try {
            response = StoreRingResponseProtobuf.StoreRingResponse.parseFrom(bResult);
            // No payload fields are copied, so callers can only check the status code and
            // description.
            BaseResult result = new BaseResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }
    @Override
    public int getKuyinDomainKey() {
        return 3;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.business.simple.api.StoreRingApiService";
    }
}
