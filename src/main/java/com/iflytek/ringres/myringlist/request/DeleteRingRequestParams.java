/*
 * Describes the protobuf delete-ring call to the Kuyin service: the caller supplies a built
 * DeleteRingRequest, and the HTTP layer reads the method, service name and domain key from the
 * overrides below, then hands the raw reply to parseResult.
 */
package com.iflytek.ringres.myringlist.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.DeleteRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.DeleteRingResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class DeleteRingRequestParams extends AbsPBRequestParams<DeleteRingRequestProtobuf.DeleteRingRequest> {


    public DeleteRingRequestParams(DeleteRingRequestProtobuf.DeleteRingRequest requestbody) {
        super(requestbody);
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.business.simple.api.DeleteRingApiService";
    }

    @Override
    public BaseResult parseResult(byte[] binary) {
        try {
            DeleteRingResponseProtobuf.DeleteRingResponse response = DeleteRingResponseProtobuf.DeleteRingResponse.parseFrom(binary);
            BaseResult result = new BaseResult();
            if (response != null) {
                result.retcode = response.getRetcode();
                result.retdesc = response.getRetdesc();
                result.tc = response.getTc();
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getKuyinDomainKey() {
        return 3;
    }
}
