/*
 * Wraps a device-binding request for the protobuf HTTP layer. It supplies the domain key, the HTTP
 * method and the service name the base class asks for, and turns the response bytes into a
 * BaseResult holding retcode, retdesc and tc.
 */
package com.iflytek.corebusiness.request.biz;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.BindDeviceCompatibleRequestProtobuf;
import com.iflytek.kuyin.service.entity.BindDeviceCompatibleResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 *
 * 绑定设备兼容接口
 *
 * 
 */

public class BindDeviceCompatibleParams extends AbsPBRequestParams<BindDeviceCompatibleRequestProtobuf.BindDeviceCompatibleRequest> {
    public BindDeviceCompatibleParams(BindDeviceCompatibleRequestProtobuf.BindDeviceCompatibleRequest pbParams) {
        super(pbParams);
    }

    @Override
    public BaseResult parseResult(byte[] pb) {

        // The result is created before parsing begins. A response that cannot be parsed therefore
        // still yields a BaseResult with retcode, retdesc and tc at their defaults, not null, so
        // callers must check those fields.
        BaseResult result = new BaseResult();

        try {
            BindDeviceCompatibleResponseProtobuf.BindDeviceCompatibleResponse response = BindDeviceCompatibleResponseProtobuf.BindDeviceCompatibleResponse.parseFrom(pb);

            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();

        } catch (InvalidProtocolBufferException e) {
            // Parse errors are only printed, and no exception reaches the caller.
            e.printStackTrace();
        }

        return result;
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
        return "com.iflytek.kuyin.service.api.ring.business.simple.api.BindDeviceCompatibleApiService";
    }

}
